/*
 * Stand-in for the game's native (C++) library, which is not rebuilt: the four native methods
 * that the Java bridges declare. The callbacks log their call through android.util.Log (tag
 * GameNative), as the game's native code logs; the channel comes from the environment variable
 * GAME_CHANNEL, 0 when unset.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static void log_call(JNIEnv *env, const char *message) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "GameNative"),
                                (*env)->NewStringUTF(env, message));
}

JNIEXPORT void JNICALL Java_Ads_AdBanner_jniAdBannerWillDisplay(JNIEnv *env, jclass cls, jfloat height) {
    char message[64];
    snprintf(message, sizeof message, "jniAdBannerWillDisplay %g", height);
    log_call(env, message);
}

JNIEXPORT void JNICALL Java_Ads_AdBanner_jniAdBannerWillDismiss(JNIEnv *env, jclass cls) {
    log_call(env, "jniAdBannerWillDismiss");
}

JNIEXPORT void JNICALL Java_Analysis_Firebase_FirebaseConfig_jniFirebaseConfigUpdateCompleted(JNIEnv *env, jclass cls,
                                                                                                jboolean success) {
    log_call(env, success ? "jniFirebaseConfigUpdateCompleted true" : "jniFirebaseConfigUpdateCompleted false");
}

JNIEXPORT jint JNICALL Java_Analysis_ThinkingAnalytics_TAConstant_jniGetChannel(JNIEnv *env, jclass cls) {
    const char *channel = getenv("GAME_CHANNEL");
    return channel ? atoi(channel) : 0;
}
