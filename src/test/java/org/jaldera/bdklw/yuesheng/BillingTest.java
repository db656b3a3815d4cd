/*
 * Job 10: Google Play purchases through AppActivity.ReqPay and ConfirmPurchase.
 */
package org.jaldera.bdklw.yuesheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.util.Arrays;

import org.junit.Test;

/**
 * Each test starts the activity through GameTest, then either calls AppActivity's static pay entry
 * points as Lua would or calls its billing listener methods directly. Results are read from the
 * bridge calls, the latest dialog or the activity's log lines. The static held-purchase list in
 * the billing stub is the only outside state, and GameTest empties it before each test.
 */
public class BillingTest extends GameTest {
    @Test
    public void unknownGoodsAndUnpaidPurchase() {
        start();
        AppActivity.ReqPay("gem_1");
        idle();
        // A SKU with no known goods only shows a dialog.
        assertEquals("There is no goods", message(dialog()));

        AppActivity.ReqPay("gem_60");
        idle();
        // Starting a purchase sends nothing to Lua; only an update with a bought item does.
        assertTrue(lua("PaySuccess").isEmpty());
    }

    @Test
    public void onlyPurchasedItemsReachLua() {
        start();
        BillingResult ok = new BillingResult(BillingClient.BillingResponseCode.OK, "");
        // The pending item is dropped; the bought one reaches Lua as sku&&&package&&&token.
        activity.onPurchasesUpdated(ok, Arrays.asList(
                new Purchase("gem_300", "pkg", "pending-token", "order-1", Purchase.PurchaseState.PENDING),
                new Purchase("gem_60", "pkg", "token-2", "order-2", Purchase.PurchaseState.PURCHASED)));
        assertEquals(Arrays.asList("PaySuccess(gem_60&&&pkg&&&token-2)"), lua("PaySuccess"));
    }

    @Test
    public void heldPurchaseIsConfirmedConsumedAndRelaunched() {
        start();
        // A purchase already held makes ReqPay ask for confirmation showing that order id instead
        // of buying again.
        BillingClient.heldPurchases.add(
                new Purchase("gem_60", "pkg", "token-3", "order-3", Purchase.PurchaseState.PURCHASED));
        AppActivity.ReqPay("gem_60");
        idle();
        AlertDialog confirm = dialog();
        assertEquals("Please confirm your purchase before\norder-3", message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("PaySuccess(gem_60&&&pkg&&&token-3)"), lua("PaySuccess"));

        AppActivity.ConfirmPurchase("token-3");
        idle();
        // Confirming the token consumes the held purchase, which empties the list.
        assertTrue(BillingClient.heldPurchases.isEmpty());
        // the confirm makes the consumption launch the stored SKU's purchase again
        int launches = 0;
        for (String line : logs(AppActivity.TAG)) {
            launches += line.startsWith("launchBilling:") ? 1 : 0;
        }
        assertEquals(2, launches);
    }

    @Test
    public void disconnectedBillingOffersReconnect() {
        start();
        // Called directly to act as a lost connection; afterwards pay reports the failed
        // connection rather than buying.
        activity.onBillingServiceDisconnected();
        assertEquals("google service is disconnect", message(dialog()));
        AppActivity.ReqPay("gem_60");
        idle();
        assertEquals("Can not connect to google billing", message(dialog()));
    }
}
