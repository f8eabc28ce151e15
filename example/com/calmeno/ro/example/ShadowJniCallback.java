package com.calmeno.ro.example;

import com.calmeno.ro.JniCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Plays the game's native side: it prints each message that reaches the game and keeps it.
 */
@Implements(JniCallback.class)
public class ShadowJniCallback {
    public static final List<String> messages = new CopyOnWriteArrayList<>();

    @Implementation
    protected static void nativeSDKCallback(String result) {
        System.out.println("game <- " + result);
        messages.add(result);
    }
}
