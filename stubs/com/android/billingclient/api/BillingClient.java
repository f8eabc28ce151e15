// Stand-in for Google Play Billing (not served). It answers unpaid: a purchase is made only when a
// test's own call to answerNextPurchase has set the store's next answer to OK.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class BillingClient {
    private static final String TAG = "BillingClient";
    private static int nextAnswer = BillingResponse.ERROR;
    private final PurchasesUpdatedListener listener;

    public interface BillingResponse {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /** For tests alone: the store's answer to the next purchase, ERROR again after it. */
    public static void answerNextPurchase(int responseCode) {
        nextAnswer = responseCode;
    }

    /**
     * Reports OK at once, on the caller's thread, without connecting; Play Billing connects to the
     * Play Store and answers asynchronously.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        stateListener.onBillingSetupFinished(BillingResponse.OK);
    }

    /**
     * Shows no purchase screen: it posts the answer set by answerNextPurchase, ERROR by default,
     * to the main looper.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        Log.d(TAG, "purchase screen for " + params.sku + " (" + params.type + "), account " + params.accountId);
        final int answer = nextAnswer;
        nextAnswer = BillingResponse.ERROR;
        new Handler(Looper.getMainLooper()).post(() -> listener.onPurchasesUpdated(answer,
                answer == BillingResponse.OK ? Collections.singletonList(purchase(params)) : null));
        return BillingResponse.OK;
    }

    private static Purchase purchase(BillingFlowParams params) {
        Map<String, Object> data = new HashMap<>();
        data.put("orderId", UUID.randomUUID().toString());
        data.put("productId", params.sku);
        data.put("purchaseTime", System.currentTimeMillis());
        data.put("purchaseToken", UUID.randomUUID().toString());
        data.put("obfuscatedAccountId", params.accountId);
        String json = new JSONObject(data).toString();
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes());
            return new Purchase(json, Base64.encodeToString(digest, Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
