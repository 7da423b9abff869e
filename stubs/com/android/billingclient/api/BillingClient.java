package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for Google Play Billing's BillingClient. There is no Play Store here, so it answers
 * unpaid: it knows no product, and a purchase it does start ends unpaid. Only a test's own calls
 * (addTestProduct, answerNextPurchase) give it a product with a price and let the next purchase be
 * paid or cancelled. A paid purchase stays owned until it is consumed.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static final Map<String, String> testPrices = new HashMap<>();
    private static int nextPurchaseCode = BillingResponseCode.ERROR;
    private final PurchasesUpdatedListener listener;
    private final Map<String, Purchase> owned = new HashMap<>();
    private boolean connected;

    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** For tests: the store sells sku at the formatted price. */
    public static void addTestProduct(String sku, String price) {
        testPrices.put(sku, price);
    }

    /** For tests: how the next purchase ends (OK pays, USER_CANCELED cancels). */
    public static void answerNextPurchase(int responseCode) {
        nextPurchaseCode = responseCode;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Succeeds at once on the calling thread and never calls onBillingServiceDisconnected; Play
     * Billing connects in the background and may fail or drop.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        connected = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public void endConnection() {
        connected = false;
    }

    /**
     * Answers on the calling thread before returning, while Play Billing answers later from its
     * own thread.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        if (!connected) {
            responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED), null);
            return;
        }
        List<SkuDetails> details = new ArrayList<>();
        for (String sku : params.skus) {
            if (testPrices.containsKey(sku)) {
                details.add(new SkuDetails(sku, testPrices.get(sku)));
            }
        }
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), details);
    }

    /**
     * Answers whether the purchase screen opened; how the purchase ends reaches the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.skuDetails.getSku();
        if (!connected) {
            return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED);
        }
        if (!testPrices.containsKey(sku)) {
            return new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE);
        }
        int code = nextPurchaseCode;
        nextPurchaseCode = BillingResponseCode.ERROR;
        for (Purchase purchase : owned.values()) {
            if (purchase.getSkus().contains(sku)) {
                code = BillingResponseCode.ITEM_ALREADY_OWNED;
            }
        }
        List<Purchase> purchases = null;
        if (code == BillingResponseCode.OK) {
            String orderId = "GPA." + UUID.randomUUID();
            String token = UUID.randomUUID().toString();
            Purchase purchase = new Purchase(sku, orderId, token, sign(sku + orderId + token));
            owned.put(token, purchase);
            purchases = Collections.singletonList(purchase);
        }
        Log.i(TAG, "purchase of " + sku + " ended with " + code);
        listener.onPurchasesUpdated(new BillingResult(code), purchases);
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        Purchase purchase = owned.remove(params.purchaseToken);
        responseListener.onConsumeResponse(new BillingResult(
                purchase != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED), params.purchaseToken);
    }

    /**
     * A plain SHA-256 digest, not an RSA signature from Google's key, so it does not verify
     * against the app's licence key.
     */
    private static String sign(String purchaseData) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(purchaseData.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
