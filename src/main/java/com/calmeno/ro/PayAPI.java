/*
 * Sells in-app products through Play Billing. init builds a BillingClient with this object as its
 * purchase listener and starts the connection. pay opens the purchase screen for one product, and
 * onPurchasesUpdated turns the store's answer into JSON for GameSDK.callNative. The activity
 * arrives through LifeCycleProxy's onCreate and the account id through setClientInfo, and init
 * must run before pay, since pay uses billingClient.
 */
package com.calmeno.ro;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play in-app purchases. The constructor registers with LifeCycleProxy for the activity that
 * the purchase screen needs. Replies use act "pay", with code 0 for a purchase, -102 for cancel and
 * -100 for any other failure, as in GoogleAPI.
 */
public class PayAPI implements ILifeCycle, PurchasesUpdatedListener {
    private static String TAG = "PayAPI_LUA";
    private static PayAPI _api = null;
    /**
     * Stays null until onCreate runs; both the client builder in init and launchBillingFlow use
     * it.
     */
    private Activity _activity = null;
    private String clientInfo = null;
    private BillingClient billingClient;

    public PayAPI() {
        _api = this;
        LifeCycleProxy.getInstance().addListener(this);
    }

    public static PayAPI getInstance() {
        if (_api == null)
            _api = new PayAPI();
        return _api;
    }

    /**
     * The game's init params, sent with each purchase as its account id.
     */
    public void setClientInfo(String params) {
        clientInfo = params;
    }

    /**
     * The setup result and any disconnection are only logged, and pay does not wait for setup to
     * finish.
     */
    public void init() {
        Log.d(TAG, "init...");
        billingClient = BillingClient.newBuilder(_activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(int responseCode) {
                Log.d(TAG, "onBillingSetupFinished:" + responseCode);
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "onBillingServiceDisconnected");
            }
        });
    }

    /**
     * params is a JSON object whose "productid" names the product to buy. The store answers in
     * onPurchasesUpdated.
     */
    public void pay(String params) {
        try {
            // A missing productid gives "" and the flow still launches; malformed JSON only prints
            // a stack trace and sends the game no reply.
            String productId = new JSONObject(params).optString("productid");
            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setSku(productId)
                    .setType(BillingClient.SkuType.INAPP)
                    .setAccountId(clientInfo)
                    .build();
            billingClient.launchBillingFlow(_activity, flowParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {
        GameSDK.log(TAG, "onPurchasesUpdated=>" + responseCode);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", GameSDK.PLATFORM);
            jsonObject.put("act", "pay");
            // OK with null purchases counts as a failure, giving -100.
            if (responseCode == BillingClient.BillingResponse.OK && purchases != null) {
                // Only the first purchase in the list is reported to the game.
                Purchase purchase = purchases.get(0);
                jsonObject.put("code", 0);
                jsonObject.put("data", purchase.getOriginalJson());
                jsonObject.put("signature", purchase.getSignature());
                jsonObject.put("msg", "pay success");
            } else {
                boolean cancelled = responseCode == BillingClient.BillingResponse.USER_CANCELED;
                // USER_CANCELED gives -102 with the cancel message; any other code, such as ERROR,
                // gives -100 with the failure message.
                jsonObject.put("code", cancelled ? -102 : -100);
                jsonObject.put("msg", cancelled ? "支付取消" : "支付失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent even if building the JSON stopped part way, so each store answer yields one reply.
        GameSDK.callNative(jsonObject.toString());
    }

    @Override
    public void onCreate(Activity activity) {
        // Only stores the activity; the client is built later, in init.
        _activity = activity;
    }
}
