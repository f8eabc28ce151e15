/*
 * Runs GameSDK's jobs through a GameHost that is started anew before each test and then sent
 * GameSDK.init with {'uid':'7'}, so every test begins with the init reply as the game's last
 * message. Tests feed calls, answers and clicks through host.run, then check the JSON that last
 * reached the game through ShadowJniCallback, the lines ShadowLog caught, or the screens and
 * dialogs GameHost recorded. Store and Adjust behaviour comes from the stub classes; for example,
 * a purchase succeeds only after BillingClient.answerNextPurchase(OK).
 */
package com.calmeno.ro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;

import com.android.billingclient.api.BillingClient;
import com.calmeno.ro.example.GameHost;
import com.calmeno.ro.example.ShadowJniCallback;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Each job as the game runs it, through GameHost. */
@RunWith(RobolectricTestRunner.class)
public class GameSDKTest {
    private final GameHost host = new GameHost();

    @Before
    public void start() throws Exception {
        host.start();
        // These init params also become PayAPI's account id, which the pay test reads back.
        host.run("GameSDK.init {'uid':'7'}");
    }

    private JSONObject received() throws Exception {
        List<String> messages = ShadowJniCallback.messages;
        // Parses the newest message as JSON and throws if the game has received nothing.
        return new JSONObject(messages.get(messages.size() - 1));
    }

    /** The last message that the game received holds these fields. */
    private void assertReceived(String fields) throws Exception {
        // Only the keys in fields are compared, so {'code':-100} matches a reply that also carries
        // msg; a missing key gives null from opt and fails, showing the whole message.
        JSONObject expected = new JSONObject(fields), message = received();
        for (String key : (Iterable<String>) expected::keys)
            assertEquals(message.toString(), expected.get(key), message.opt(key));
    }

    private static long logged(String tag, String text) {
        // Counts the log entries under tag whose message contains text anywhere.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.contains(text)).count();
    }

    @Test
    public void lifecycleReachesPartsThatRegisterAfterTheActivity() throws Exception {
        // GoogleAPI registered after setActivity: its onCreate built the client that onStart connected.
        assertEquals(1, logged("GoogleAPI_LUA", "onConnected"));
        // The proxy records each callback's name and marks any call whose first argument is not
        // the host's activity.
        List<String> calls = new ArrayList<>();
        // Registered after setActivity, so onCreate reaches it at once.
        LifeCycleProxy.getInstance().addListener((ILifeCycle) Proxy.newProxyInstance(ILifeCycle.class.getClassLoader(),
                new Class<?>[] {ILifeCycle.class}, (proxy, method, args) -> {
                    calls.add(method.getName() + (args[0] == host.activity ? "" : " without the activity"));
                    return null;
                }));
        // restart runs onRestart and onStart but no onResume, as the expected list shows.
        host.controller.pause().stop().restart();
        // A result with null data travels through GameActivity and GameSDK to every part.
        shadowOf(host.activity).callOnActivityResult(1, 0, null);
        // The onStart and onResume that ran before registration are absent from the list.
        assertEquals(Arrays.asList("onCreate", "onPause", "onStop", "onRestart", "onStart", "onActivityResult"), calls);
        // The second onConnected comes from GoogleAPI's onStart after the restart.
        assertEquals(2, logged("GoogleAPI_LUA", "onConnected"));
    }

    @Test
    public void init() throws Exception {
        assertReceived("{'act':'init','code':0,'msg':'init success'}");
    }

    @Test
    public void googleLogin() throws Exception {
        // Play services came after onCreate: onStart, then login, builds the client.
        Field client = GoogleAPI.class.getDeclaredField("mGoogleApiClient");
        client.setAccessible(true);
        // Reflection clears the private client so that the restart's onStart must build it again.
        client.set(GoogleAPI.getInstance(), null);
        host.controller.pause().stop().restart();
        client.set(GoogleAPI.getInstance(), null);
        host.run("GameSDK.google_login");
        // -1 is RESULT_OK, and the extra name comes back as nickname in the reply.
        host.run("answer -1 {'id':'113','email':'ann@example.com','name':'Ann'}");
        assertReceived("{'source':'google','code':0,'id':'113','email':'ann@example.com','nickname':'Ann'}");
        // The access token only has to be non-empty; its value is not fixed.
        assertFalse(received().getString("access_token").isEmpty());
    }

    @Test
    public void googleLoginCancelledFailedOrWithoutPlayServices() throws Exception {
        host.run("GameSDK.google_login");
        // 0 is RESULT_CANCELED, which gives -102.
        host.run("answer 0");
        assertReceived("{'source':'google','code':-102}");
        host.run("GameSDK.google_login");
        // An OK result carrying the int extra status 8 still counts as a failure, -100.
        host.run("answer -1 {'status':8}");
        assertReceived("{'code':-100}");
        // With the package gone, login fails at once with a message and shows a dialog, and no
        // screen is started.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        host.run("GameSDK.google_login");
        assertReceived("{'code':-100,'msg':'Google Play Services is not available'}");
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void facebookLogin() throws Exception {
        host.run("GameSDK.facebook_login");
        host.run("answer -1 {'id':'2048','email':'ann@example.com','token_for_business':'b7'}");
        assertReceived("{'source':'facebook','code':0,'id':'2048','email':'ann@example.com','token_for_business':'b7'}");
        // Fails with "the token is logged" if any FacebookAPI_LUA line contains a dash.
        assertEquals("the token is logged", 0, logged("FacebookAPI_LUA", "-"));
    }

    @Test
    public void facebookLoginCancelledOrFailed() throws Exception {
        host.run("GameSDK.facebook_login");
        host.run("answer 0");
        assertReceived("{'source':'facebook','code':-102}");
        host.run("GameSDK.facebook_login");
        host.run("answer -1 {'error':'denied'}");
        assertReceived("{'source':'facebook','code':-100}");
    }

    @Test
    public void payIsUnpaidUnlessTheStoreIsSetToPay() throws Exception {
        host.run("GameSDK.pay {'productid':'gem_100'}");
        // With no answer set, the billing stub answers ERROR, giving -100.
        assertReceived("{'act':'pay','code':-100}");
        // The answer holds for one purchase only, after which the stub returns to ERROR.
        BillingClient.answerNextPurchase(BillingClient.BillingResponse.OK);
        host.run("GameSDK.pay {'productid':'gem_100'}");
        assertReceived("{'act':'pay','code':0}");
        JSONObject data = new JSONObject(received().getString("data"));
        assertEquals("gem_100", data.getString("productId"));
        // The account id is the init params, set before the first pay.
        assertEquals("{'uid':'7'}", data.getString("obfuscatedAccountId"));
        assertFalse(received().getString("signature").isEmpty());
        BillingClient.answerNextPurchase(BillingClient.BillingResponse.USER_CANCELED);
        host.run("GameSDK.pay {'productid':'gem_100'}");
        assertReceived("{'act':'pay','code':-102}");
    }

    @Test
    public void logout() throws Exception {
        host.run("GameSDK.logout");
        assertReceived("{'act':'logout','code':0}");
    }

    @Test
    public void trackingSendsTheEventTokenAndNothingForMalformedJson() throws Exception {
        host.run("GameSDK.tracking {'eventtoken':'abc123'}");
        assertEquals(1, logged("Adjust", "would send event abc123"));
        // Malformed JSON and JSON without eventtoken both send nothing, so the count of "would
        // send" lines stays 1.
        host.run("GameSDK.tracking {eventtoken");
        host.run("GameSDK.tracking {}");
        assertEquals(1, logged("Adjust", "would send"));
    }

    @Test
    public void base64RoundTripAndLog() {
        // The encoding ends with a newline, and decodeString accepts it back.
        assertEquals("YWJj\n", GameSDK.encodeString("abc"));
        assertEquals("abc", GameSDK.decodeString("YWJj\n"));
        GameSDK.log("Lua", "level up");
        // GameSDK.log puts a run of '=' signs before the text.
        assertEquals(1, logged("Lua", "================level up"));
    }

    @Test
    public void cafeWidgetScreenshotAndPosting() throws Exception {
        host.run("GameSDK.show_float_button");
        host.run("click screenshot");
        // Clicking the button only asks the game for a screenshot; the game answers with
        // startImageWrite.
        assertReceived("{'act':'screenshot','msg':'require screenshot'}");
        host.run("GameSDK.startImageWrite file:///data/shot.png");
        assertEquals(Uri.parse("file:///data/shot.png"), host.lastScreen.intent.getData());
        assertEquals("image/*", host.lastScreen.intent.getType());
        host.run("click record");
        assertEquals("video/*", host.lastScreen.intent.getType());
        host.run("CafeAPI.syncGameId 1001");
        // The id reaches the cafe SDK and shows in its log.
        assertEquals(1, logged("Glink", "gameUserId 1001"));
        host.run("GameSDK.hide_float_button");
        // Once the button is hidden, no view with that text remains in the window.
        assertTrue(host.shown("screenshot").isEmpty());
    }

    @Test
    public void screenshotWritesAPngInTheFilesFolder() throws Exception {
        // screenshot returns a URI string for a file written into the activity's files folder.
        File file = new File(Uri.parse(CafeAPI.getInstance().screenshot(host.activity)).getPath());
        assertEquals(host.activity.getFilesDir(), file.getParentFile());
        // These are the first four bytes of every PNG file.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G'};
        assertArrayEquals(png, Arrays.copyOf(Files.readAllBytes(file.toPath()), 4));
    }

    @Test
    public void exitFinishesTheActivity() throws Exception {
        host.run("GameSDK.exit");
        // exit finishes the activity, which also makes GameHost.play stop reading lines.
        assertTrue(host.activity.isFinishing());
    }
}
