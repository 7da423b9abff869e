/*
 * Sells in-app products through Google Play Billing for the script. init connects the billing
 * client, registerAllProduct caches product details by SKU, and getPrice answers with the cached
 * prices. openBuySdk starts the store flow for a cached product, the store answers in
 * onPurchasesUpdated, and buySucceedNotif consumes a credited purchase. The products map and the
 * purchaseListener field are shared by these calls. Prices and purchases therefore work only for
 * SKUs whose details query has already answered, and every store answer goes to the listener of
 * the latest openBuySdk.
 */
package com.gg.game.sdk;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.utils.PokerTexasJNIHelper;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Google Play payment component on the Play Billing client. The answer of a purchase goes to the
 * listener that openBuySdk was given, or to the global one.
 */
public class GameUtils_BuyGoogle extends GameUtils_BuyBase implements PurchasesUpdatedListener {
    private static final String TAG = "GameUtils_BuyGoogle";
    private BillingClient billingClient;
    private final Map<String, SkuDetails> products = new HashMap<>();
    /**
     * Listener of the latest openBuySdk, read again when the store answers asynchronously; it is
     * null until the first purchase starts.
     */
    private String purchaseListener = null;

    @Override
    public void init() {
        // Every other method uses billingClient, so init must run first; this component is
        // registered as the PurchasesUpdatedListener, which is how onPurchasesUpdated gets called.
        billingClient = BillingClient.newBuilder(SdkController.getContext())
                .setListener(this).enablePendingPurchases().build();
        // The connection is asynchronous and its result is only logged; nothing waits for it or
        // retries it.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.d(TAG, "billing setup finished: " + billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.d(TAG, "billing service disconnected");
            }
        });
    }

    @Override
    public String getPayTag() {
        return "google";
    }

    @Override
    public void setGlobalBuyCallback(JSONObject options) {
        // The previous global listener is released before the new one is retained, so only one is
        // held at a time.
        if (null != globalPayListener) {
            PokerTexasJNIHelper.releaseFunction(globalPayListener);
            globalPayListener = null;
        }
        globalPayListener = options.optString("listener");
        PokerTexasJNIHelper.retainFunction(globalPayListener);
    }

    @Override
    public void registerAllProduct(JSONObject args) {
        List<String> skus = new ArrayList<>();
        JSONArray ids = args.optJSONArray("products");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            skus.add(ids.optString(i));
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus).setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // A failed query leaves the map as it was, and SKUs the store does not know are
                // simply missing from the list, as gems_unsold is in GameUtilsBuyGoogleTest.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {
                    for (SkuDetails details : skuDetailsList) {
                        products.put(details.getSku(), details);
                    }
                }
            }
        });
    }

    @Override
    public void getPrice(JSONObject args) {
        String listener = args.optString("listener");
        JSONObject userData = new JSONObject();
        try {
            JSONObject prices = new JSONObject();
            // Only cached products are priced: after registering gems_10 and gems_unsold, the
            // answer holds {"gems_10":"$0.99"}.
            for (SkuDetails details : products.values()) {
                prices.put(details.getSku(), details.getPrice());
            }
            userData.putOpt("listener", listener);
            userData.putOpt("prices", prices);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        onQueryPriceSuccess(listener, userData);
    }

    @Override
    public void openBuySdk(JSONObject args) {
        // Without its own listener, the purchase answers to the global one set by
        // setGlobalBuyCallback.
        purchaseListener = args.optString("listener", globalPayListener);
        SkuDetails details = products.get(args.optString("productId"));
        // An unregistered or not yet priced SKU fails at once, with no cancel mark.
        if (null == details) {
            onPayFail(purchaseListener, false);
            return;
        }
        BillingResult result = billingClient.launchBillingFlow(SdkController.getContext(),
                BillingFlowParams.newBuilder().setSkuDetails(details).build());
        // Only a refused launch is answered here; a launched flow answers later in
        // onPurchasesUpdated.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            onPayFail(purchaseListener, false);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        int code = billingResult.getResponseCode();
        // Any non-OK code fails the purchase, and only USER_CANCELED marks it as a cancel.
        if (code != BillingClient.BillingResponseCode.OK || purchases == null) {
            onPayFail(purchaseListener, code == BillingClient.BillingResponseCode.USER_CANCELED);
            return;
        }
        // Each purchase in the update is answered on its own, with only its first SKU as
        // productId.
        for (Purchase purchase : purchases) {
            JSONObject userData = new JSONObject();
            try {
                userData.putOpt("listener", purchaseListener);
                userData.putOpt("isSuccess", 1);
                userData.putOpt("productId", purchase.getSkus().get(0));
                userData.putOpt("orderId", purchase.getOrderId());
                userData.putOpt("purchaseToken", purchase.getPurchaseToken());
                userData.putOpt("signature", purchase.getSignature());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onPaySuccess(purchaseListener, userData);
        }
    }

    /**
     * The game server has credited the purchase, so it is consumed and can be bought again.
     */
    @Override
    public void buySucceedNotif(JSONObject args) {
        // Consuming lets the same SKU be bought again; in the test a second gems_10 buy fails
        // until its token is consumed. The result is only logged.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(args.optString("purchaseToken")).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                Log.d(TAG, "consume " + purchaseToken + ": " + billingResult.getResponseCode());
            }
        });
    }

    @Override
    public void onDestroy() {
        // Closes the store connection; billingClient is not reconnected afterwards.
        billingClient.endConnection();
    }
}
