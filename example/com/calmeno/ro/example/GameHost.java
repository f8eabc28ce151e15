/*
 * A Robolectric test that drives the game's activity from a script: play calls start, then run for
 * each line, and at the end pauses, stops and destroys the activity. run reads a line as one of
 * three things: an answer to the last screen started for a result, a click on a view found by its
 * text, or a Class.method call whose words become its String arguments, found by reflection. After
 * each step, settle records screens and dialogs in lastScreen, lastForResult and lastDialog, which
 * the next answer and GameSDKTest read. GameSDKTest uses start, run, shown and settle without
 * play.
 */
package com.calmeno.ro.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays the game and its engine: it starts the game's activity, runs the calls file named by
 * -Dcalls line by line, as the game's Lua calls GameSDK, and ends the activity. -DnoPlayServices
 * leaves Google Play services off the device.
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * Public so that tests can drive the lifecycle themselves, for example
     * pause().stop().restart().
     */
    public ActivityController<GameActivity> controller;
    public GameActivity activity;
    /**
     * The last screen started by any means; lastForResult is the last one with a request code of 0
     * or more, which the next answer line replies to.
     */
    public ShadowActivity.IntentForResult lastScreen;
    private ShadowActivity.IntentForResult lastForResult;
    /**
     * The dialog seen at the previous settle, so that a dialog still showing is printed only once.
     */
    private AlertDialog lastDialog;

    @Test
    public void play() throws Exception {
        // Sends Android Log output to standard output, interleaved with the "> " lines and the
        // replies.
        ShadowLog.stream = System.out;
        start();
        // The calls property must be set, and each line is trimmed before it is run.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")))) {
            run(line.trim());
            // Stops after the line that finishes the activity, such as GameSDK.exit, skipping any
            // lines after it.
            if (activity.isFinishing()) {
                System.out.println("activity finished");
                break;
            }
        }
        controller.pause().stop().destroy();
        settle();
    }

    public void start() throws InterruptedException {
        // messages is static and outlives a single run, so it is cleared here so that the last
        // message always comes from this run.
        ShadowJniCallback.messages.clear();
        // Without this package entry, google_login answers that Google Play Services is not
        // available, as GameSDKTest checks by deleting it.
        if (System.getProperty("noPlayServices") == null) {
            PackageInfo playServices = new PackageInfo();
            playServices.packageName = "com.google.android.gms";
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        }
        // Runs onCreate, onStart and onResume in order, then attaches the window so that views can
        // be found and clicked.
        controller = Robolectric.buildActivity(GameActivity.class).create().start().resume().visible();
        activity = controller.get();
        settle();
    }

    public void run(String line) throws Exception {
        // Blank lines and lines starting with # are skipped and not printed.
        if (line.isEmpty() || line.startsWith("#"))
            return;
        System.out.println("> " + line);
        // The limit of 2 keeps spaces inside JSON: "answer -1 {'id':'113'}" gives "answer" and "-1
        // {'id':'113'}".
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        if (words[0].equals("answer")) {
            // The first word is the result code (-1 is Activity.RESULT_OK, 0 is RESULT_CANCELED);
            // the optional rest is JSON for the extras.
            String[] answer = rest.split("\\s+", 2);
            Intent data = new Intent();
            if (answer.length > 1) {
                JSONObject extras = new JSONObject(answer[1]);
                // Integer values become int extras and everything else becomes a string extra, so
                // {'status':8} gives the int extra status = 8.
                for (String key : (Iterable<String>) extras::keys) {
                    Object value = extras.get(key);
                    if (value instanceof Integer)
                        data.putExtra(key, (int) value);
                    else
                        data.putExtra(key, String.valueOf(value));
                }
            }
            // An answer with no screen waiting for a result is dropped, and lastForResult is
            // cleared either way, so a second answer does nothing.
            if (lastForResult != null)
                shadowOf(activity).callOnActivityResult(lastForResult.requestCode, Integer.parseInt(answer[0]), data);
            lastForResult = null;
        } else if (words[0].equals("click")) {
            // Clicks the first view whose text contains rest; if no view matches, get(0) throws.
            shown(rest).get(0).performClick();
        } else {
            call(words[0], rest);
        }
        settle();
    }

    /**
     * name must hold a dot and is looked up under com.calmeno.ro, for example GameSDK.init; of
     * overloads, whichever public method getMethods lists first is used.
     */
    private void call(String name, String argument) throws Exception {
        int dot = name.lastIndexOf('.');
        Class<?> type = Class.forName("com.calmeno.ro." + name.substring(0, dot));
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name.substring(dot + 1)))
                continue;
            Class<?>[] parameters = method.getParameterTypes();
            // The argument is split into as many words as there are String parameters, the last
            // taking the remainder: two Strings and "a b c" give "a" and "b c".
            int strings = (int) Arrays.stream(parameters).filter(String.class::equals).count();
            String[] words = strings == 0 ? new String[0] : argument.split("\\s+", strings);
            Object[] arguments = new Object[parameters.length];
            for (int i = 0, word = 0; i < parameters.length; i++)
                arguments[i] = parameters[i] == String.class ? words[word++] : activity;
            Object target = Modifier.isStatic(method.getModifiers())
                    ? null : type.getMethod("getInstance").invoke(null);
            Object result = method.invoke(target, arguments);
            // Only non-void methods print a result, and a null result prints as "returned: null".
            if (method.getReturnType() != void.class)
                System.out.println("returned: " + result);
            return;
        }
        throw new NoSuchMethodException(name);
    }

    public ArrayList<View> shown(String text) {
        ArrayList<View> views = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /**
     * Runs the main looper, waits until the GL thread has delivered the game's messages, and
     * prints the screens started and the dialogs shown meanwhile.
     */
    public void settle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // The task joins the GL thread's queue behind earlier events, so once it has run they have
        // run too; after 10 seconds the wait ends without an error.
        CountDownLatch delivered = new CountDownLatch(1);
        Cocos2dxGLSurfaceView.getInstance().queueEvent(delivered::countDown);
        delivered.await(10, TimeUnit.SECONDS);
        // A plain startActivity arrives here with request code -1, so it sets lastScreen but not
        // lastForResult.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            System.out.println("screen: " + started.intent + " request " + started.requestCode);
            lastScreen = started;
            if (started.requestCode >= 0)
                lastForResult = started;
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Prints only a dialog that is newly seen and still showing.
        if (dialog != null && dialog != lastDialog && dialog.isShowing())
            System.out.println("dialog: " + shadowOf(dialog).getMessage());
        lastDialog = dialog;
    }
}
