/*
 * Defines a Binder IPC interface for a game tuning service with five int-returning calls covering
 * profiles, level, status and enabling. Stub.asInterface turns an IBinder into a usable object: a
 * local implementation when the binder lives in this process, or a Proxy that marshals each call
 * into a Parcel transaction. Every Proxy method follows the same pattern: it writes the descriptor
 * token and its argument, sends a blocking transaction with a fixed code, rethrows any exception
 * the remote side wrote, and reads back one int.
 */
package app.gameservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface GameTuningService extends IInterface {
    public int getProfile(int profileType) throws RemoteException;

    public int getStatus() throws RemoteException;

    public int setLevel(int levelId) throws RemoteException;

    public int setProfile(int profileType) throws RemoteException;

    public int setEnabled(boolean enabled) throws RemoteException;

    public static abstract class Stub extends Binder implements GameTuningService {

        /**
         * Returns null for a null binder; queryLocalInterface with the descriptor finds a
         * same-process object so calls skip marshalling, and any other binder is wrapped in a new
         * Proxy.
         */
        public static GameTuningService asInterface(IBinder service) {
            if (service == null) return null;
            IInterface iin = service.queryLocalInterface("com.enhance.gameservice.IGameTuningService");
            if (iin != null && iin instanceof GameTuningService) {
                return (GameTuningService) iin;
            }
            return new Proxy(service);
        }

        /**
         * Transaction codes are setProfile 1, getProfile 2, setLevel 3, getStatus 4 and setEnabled
         * 5, which do not follow the declaration order above; the remote side must use the same
         * codes and descriptor.
         */
        private static class Proxy implements GameTuningService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public int setProfile(int profileType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes before the arguments so the remote side can check the
                    // descriptor before reading them.
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(profileType);
                    // Flags 0 make this a blocking two-way call, so reply holds the result when
                    // transact returns.
                    mRemote.transact(1, data, reply, 0);
                    // Rethrows an exception the service wrote into the reply, before the int
                    // result is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Both parcels are recycled in finally, so they go back to the pool even when
                    // transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getProfile(int profileType) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(profileType);
                    mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setLevel(int levelId) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    data.writeInt(levelId);
                    mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getStatus() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int setEnabled(boolean enabled) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.enhance.gameservice.IGameTuningService");
                    // The boolean travels as an int, 1 for true and 0 for false.
                    data.writeInt(enabled ? 1 : 0);
                    mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
