/*
 * Wraps the Glink community SDK for the game. onCreate initializes the SDK with the activity,
 * turns on video recording, transparency and showing the widget when the SDK unloads, and installs
 * listeners. Most listeners only log; a screenshot tap in the widget goes to GameSDK.OnScreenshot,
 * and a finished recording goes to Glink.startVideoWrite. The widget, id-sync and image-write
 * methods pass the activity stored by onCreate, so they rely on onCreate having run first.
 * screenshot saves the current window as a PNG in app-private storage and returns its file URI.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.naver.glink.android.sdk.Glink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Registers itself as a listener with LifeCycleProxy, which GameSDK's lifecycle methods dispatch
 * through. GameSDK does not create it in its onCreate; it is created on the first startImageWrite
 * or float-button call.
 */
public class CafeAPI implements ILifeCycle {
    private static String TAG = "CafeAPI_LUA";
    private Activity _activity = null;
    private static CafeAPI _api = null;
    public CafeAPI() {
        // Each construction replaces the shared instance, so getInstance returns the most recently
        // constructed object.
        _api = this;
        LifeCycleProxy.getInstance().addListener(this);
    }
    public static CafeAPI getInstance() {
        if (_api == null)
            _api = new CafeAPI();
        return _api;
    }
    public void init() {
        Log.d(TAG, "init");
    }

    public void syncGameId(String idContent) {
        Glink.syncGameUserId(_activity, idContent);
    }

    public void startWidget() {
         Glink.startWidget(_activity);
    }

    public void stopWidget() {
        Glink.stopWidget(_activity);
    }

    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
        _activity = activity;
        Glink.init(activity, "YOUR_CLIENT_ID", "YOUR_CLIENT_SECRET", 0);
        Glink.setUseVideoRecord(activity, true);
        Glink.setTransparentable(activity, true);
        Glink.showWidgetWhenUnloadSdk(activity, true);

        Glink.setOnSdkStartedListener(new Glink.OnSdkStartedListener() {
            @Override
            public void onSdkStarted() {
                Log.d(TAG, "Cafe SDK started");
            }
        });

        Glink.setOnSdkStoppedListener(new Glink.OnSdkStoppedListener() {
            @Override
            public void onSdkStopped() {
                Log.d(TAG, "Cafe SDK stoped");
            }
        });

        Glink.setOnClickAppSchemeBannerListener(new Glink.OnClickAppSchemeBannerListener() {
            @Override
            public void onClickAppSchemeBanner(String s) {
                Log.d(TAG, "appscheme:"+s);
            }
        });

        Glink.setOnJoinedListener(new Glink.OnJoinedListener() {
            @Override
            public void onJoined() {
                Log.d(TAG, "cafe注册成功");
            }
        });
        Glink.setOnPostedArticleListener(new Glink.OnPostedArticleListener() {
            @Override
            public void onPostedArticle(int menuId, int imageCount, int videoCount) {
                String msg = String.format("成功上传文章。(from listener, 菜单: %d)"
                        , menuId
                );
                Log.d(TAG, msg);
            }
        });
        Glink.setOnPostedCommentListener(new Glink.OnPostedCommentListener() {

            @Override
            public void onPostedComment(int articleId) {
                String msg = String.format("成功上传回帖。(from listener, 文章: %d)"
                        , articleId
                );
                Log.d(TAG, msg);
            }
        });

        Glink.setOnVotedListener(new Glink.OnVotedListener() {

            @Override
            public void onVoted(int articleId) {
                String msg = String.format("完成投票。(from listener, 文章: %d)"
                        , articleId
                );
                Log.d(TAG, msg);
            }
        });

        // A tap on the widget's screenshot button posts an act "screenshot" message to the native
        // side; no capture is taken in this class at that point.
        Glink.setOnWidgetScreenshotClickListener(new Glink.OnWidgetScreenshotClickListener() {
            @Override
            public void onScreenshotClick() {
                // 回调至游戏的截屏操作.
                GameSDK.OnScreenshot();
            }
        });

        Glink.setOnRecordFinishListener(new Glink.OnRecordFinishListener() {
            @Override
            public void onRecordFinished(String uri) {
                // Uses the stored _activity rather than a parameter; it is the activity given to
                // the latest onCreate.
                Glink.startVideoWrite(_activity, uri);
            }
        });
    }

    /**
     * Only onCreate does work; the other lifecycle callbacks are empty, so nothing here reacts to
     * pause, stop or destroy.
     */
    public void onStart(Activity activity) {}

    public void onRestart(Activity activity) {}

    public void onPause(Activity activity) {}

    public void onResume(Activity activity) {}
    public void onStop(Activity activity) {}
    public void onDestroy(Activity activity) {}
    public void onNewIntent(Activity activity, Intent intent) {}

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    public void startImageWrite(String localUrl) {
        Glink.startImageWrite(_activity, localUrl);
    }

    public String screenshot(Activity activity ) {
        // Climbs from the content view to the root of the window's hierarchy, so the capture
        // covers the whole decor and not just the content area.
        View rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content).getRootView();
        // The drawing cache has to be enabled and built before getDrawingCache returns a bitmap of
        // the current frame.
        rootView.setDrawingCacheEnabled(true);

        rootView.buildDrawingCache(true);

        Bitmap screenshot = rootView.getDrawingCache(true);
        // For example, a call when currentTimeMillis is 12345 names the file screenshot12345.png;
        // the millisecond stamp keeps successive captures apart unless two fall in the same
        // millisecond.
        String filename = "screenshot"+ System.currentTimeMillis()+".png";
        String uri = null;
        try {
            // The file goes in the app's private files directory, and the returned value is its
            // file: URI string.
            File f= new File(activity.getFilesDir(), filename);
            f.createNewFile();
            uri = f.toURI().toString();
            OutputStream fout = new FileOutputStream(f);
            // PNG is lossless, so the quality value 100 does not change the output.
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.close();

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Turning the cache off releases the cached bitmap, so the next capture rebuilds it from
        // the current frame.
        rootView.setDrawingCacheEnabled(false);
        return uri;
    }
}
