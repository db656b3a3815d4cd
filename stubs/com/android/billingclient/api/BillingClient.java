/*
 * Stand-in for Google Play Billing (the store is not rebuilt): the store client. It sells a small catalogue, answers unpaid, and answers on the main looper as the store service would.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BillingClient {
    /** In-app SKU ids the store sells. */
    public static final List<String> CATALOGUE = Arrays.asList("gem_60", "gem_300", "gem_980");
    /** Purchases the store account holds and has not consumed; the stand-in itself adds none. */
    public static final List<Purchase> heldPurchases = new ArrayList<Purchase>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;

    public interface BillingResponseCode {
        int OK = 0;
        int USER_CANCELED = 1;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface SkuType {
        String INAPP = "inapp";
    }

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /** Binding to the store service takes a moment; setup then finishes OK. */
    public void startConnection(final BillingClientStateListener stateListener) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
            }
        }, 100);
    }

    /** Closes the client: answers it has not yet given are dropped. */
    public void endConnection() {
        handler.removeCallbacksAndMessages(null);
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> details = new ArrayList<SkuDetails>();
        for (String sku : params.getSkusList()) {
            if (CATALOGUE.contains(sku)) {
                details.add(new SkuDetails(sku));
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onSkuDetailsResponse(result(BillingResponseCode.OK, ""), details);
            }
        });
    }

    /** The flow starts; the store then answers unpaid, or already owned for a held SKU. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String sku = params.getSkuDetails().getSku();
        final BillingResult answer = findHeld(sku, null) != null
                ? result(BillingResponseCode.ITEM_ALREADY_OWNED, "")
                : result(BillingResponseCode.ERROR, "unpaid");
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(answer, null);
            }
        });
        return result(BillingResponseCode.OK, "");
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        return new Purchase.PurchasesResult(new ArrayList<Purchase>(heldPurchases));
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        Purchase held = findHeld(null, token);
        final BillingResult answer = held != null && heldPurchases.remove(held)
                ? result(BillingResponseCode.OK, "")
                : result(BillingResponseCode.ITEM_NOT_OWNED, "");
        handler.post(new Runnable() {
            @Override
            public void run() {
                responseListener.onConsumeResponse(answer, token);
            }
        });
    }

    private static Purchase findHeld(String sku, String token) {
        for (Purchase purchase : heldPurchases) {
            if (purchase.getSku().equals(sku) || purchase.getPurchaseToken().equals(token)) {
                return purchase;
            }
        }
        return null;
    }
}
