/*
 * Stand-in for the device's game tuning service (a device is not rebuilt): a Binder that answers
 * the five transactions of GameTuningService from the state it keeps. It attaches no local
 * interface, so GameTuningService.Stub.asInterface wraps it in the Proxy as it would a remote one.
 */
package com.enhance.gameservice;

import android.os.Binder;
import android.os.Parcel;

public class GameTuningServiceBinder extends Binder {
    private static final String DESCRIPTOR = "com.enhance.gameservice.IGameTuningService";

    private int profile = 0;
    private int level = 0;
    private boolean enabled = false;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface(DESCRIPTOR);
        int result;
        switch (code) {
            case 1: // setProfile
            case 3: // setLevel
                int value = data.readInt();
                if (value < 0) {
                    reply.writeException(new IllegalArgumentException("negative value: " + value));
                    return true;
                }
                if (code == 1) {
                    profile = value;
                } else {
                    level = value;
                }
                result = value;
                break;
            case 2: // getProfile
                data.readInt();
                result = profile;
                break;
            case 5: // setEnabled
                enabled = data.readInt() != 0;
                // fall through: both answer whether the service is enabled
            case 4: // getStatus
                result = enabled ? 1 : 0;
                break;
            default:
                return false;
        }
        reply.writeNoException();
        reply.writeInt(result);
        return true;
    }
}
