/*
 * Stand-in for Google Play Billing (the store is not rebuilt): a purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public class Purchase {
    private final String sku;
    private final String packageName;
    private final String purchaseToken;
    private final String orderId;
    private final int purchaseState;

    public interface PurchaseState {
        int UNSPECIFIED_STATE = 0;
        int PURCHASED = 1;
        int PENDING = 2;
    }

    /**
     * The Play library parses a Purchase from JSON and a signature; here fields come directly.
     */
    public Purchase(String sku, String packageName, String purchaseToken, String orderId, int purchaseState) {
        this.sku = sku;
        this.packageName = packageName;
        this.purchaseToken = purchaseToken;
        this.orderId = orderId;
        this.purchaseState = purchaseState;
    }

    public String getSku() {
        return sku;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    @Override
    public String toString() {
        return "Purchase{sku=" + sku + ", orderId=" + orderId + ", state=" + purchaseState + "}";
    }

    /**
     * Unlike the Play library's, carries no response code.
     */
    public static class PurchasesResult {
        private final List<Purchase> purchasesList;

        PurchasesResult(List<Purchase> purchasesList) {
            this.purchasesList = purchasesList;
        }

        public List<Purchase> getPurchasesList() {
            return purchasesList;
        }
    }
}
