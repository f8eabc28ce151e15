// Stand-in for the Naver Cafe community SDK (not served): it logs and keeps its settings and listeners,
// shows a plain floating widget with a "screenshot" and a "record" button, and opens the cafe's
// posting screen for a file.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Each setter and init only logs its value and stores it in one static map, so the settings change
 * nothing, and only the two widget listeners are ever called, on a button press. startWidget
 * removes any earlier widget and adds a row of two buttons to the activity's content. The record
 * button creates an empty cache file at once and reports its file URI, where the real widget
 * records the screen, and posting only starts an activity for a WRITE intent.
 */
public class Glink {
    private static final String TAG = "Glink";
    private static final Map<String, Object> kept = new HashMap<>();
    private static LinearLayout widget;

    public interface OnSdkStartedListener {
        void onSdkStarted();
    }

    public interface OnSdkStoppedListener {
        void onSdkStopped();
    }

    public interface OnClickAppSchemeBannerListener {
        void onClickAppSchemeBanner(String appScheme);
    }

    public interface OnJoinedListener {
        void onJoined();
    }

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    public interface OnPostedCommentListener {
        void onPostedComment(int articleId);
    }

    public interface OnVotedListener {
        void onVoted(int articleId);
    }

    public interface OnWidgetScreenshotClickListener {
        void onScreenshotClick();
    }

    public interface OnRecordFinishListener {
        void onRecordFinished(String uri);
    }

    private static void keep(String name, Object value) {
        Log.d(TAG, name + " " + value);
        kept.put(name, value);
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        keep("clientId", clientId);
        keep("clientSecret", clientSecret);
        keep("cafeId", cafeId);
    }

    public static void setUseVideoRecord(Activity activity, boolean use) {
        keep("useVideoRecord", use);
    }

    public static void setTransparentable(Activity activity, boolean transparent) {
        keep("transparentable", transparent);
    }

    public static void showWidgetWhenUnloadSdk(Activity activity, boolean show) {
        keep("showWidgetWhenUnloadSdk", show);
    }

    public static void setOnSdkStartedListener(OnSdkStartedListener listener) {
        keep("onSdkStarted", listener);
    }

    public static void setOnSdkStoppedListener(OnSdkStoppedListener listener) {
        keep("onSdkStopped", listener);
    }

    public static void setOnClickAppSchemeBannerListener(OnClickAppSchemeBannerListener listener) {
        keep("onClickAppSchemeBanner", listener);
    }

    public static void setOnJoinedListener(OnJoinedListener listener) {
        keep("onJoined", listener);
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        keep("onPostedArticle", listener);
    }

    public static void setOnPostedCommentListener(OnPostedCommentListener listener) {
        keep("onPostedComment", listener);
    }

    public static void setOnVotedListener(OnVotedListener listener) {
        keep("onVoted", listener);
    }

    public static void setOnWidgetScreenshotClickListener(OnWidgetScreenshotClickListener listener) {
        keep("onScreenshotClick", listener);
    }

    public static void setOnRecordFinishListener(OnRecordFinishListener listener) {
        keep("onRecordFinished", listener);
    }

    public static void syncGameUserId(Activity activity, String id) {
        keep("gameUserId", id);
    }

    public static void startWidget(final Activity activity) {
        Log.d(TAG, "startWidget");
        stopWidget(activity);
        widget = new LinearLayout(activity);
        Button screenshot = new Button(activity);
        screenshot.setText("screenshot");
        screenshot.setOnClickListener(view -> ((OnWidgetScreenshotClickListener) kept.get("onScreenshotClick")).onScreenshotClick());
        Button record = new Button(activity);
        record.setText("record");
        record.setOnClickListener(view -> {
            File file = new File(activity.getCacheDir(), "record" + System.currentTimeMillis() + ".mp4");
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.e(TAG, "record failed", e);
            }
            ((OnRecordFinishListener) kept.get("onRecordFinished")).onRecordFinished(Uri.fromFile(file).toString());
        });
        widget.addView(screenshot);
        widget.addView(record);
        activity.addContentView(widget, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static void stopWidget(Activity activity) {
        if (widget != null && widget.getParent() != null) {
            Log.d(TAG, "stopWidget");
            ((ViewGroup) widget.getParent()).removeView(widget);
        }
    }

    public static void startImageWrite(Activity activity, String uri) {
        write(activity, uri, "image/*");
    }

    public static void startVideoWrite(Activity activity, String uri) {
        write(activity, uri, "video/*");
    }

    private static void write(Activity activity, String uri, String type) {
        Log.d(TAG, "posting screen for " + uri);
        activity.startActivity(new Intent("com.naver.glink.WRITE").setDataAndType(Uri.parse(uri), type));
    }
}
