package com.calmeno.ro;

/**
 * The way back into the game: its native side implements nativeSDKCallback, which GameSDK.callNative
 * calls on the GL thread.
 */
public class JniCallback {
    public static native void nativeSDKCallback(String result);
}
