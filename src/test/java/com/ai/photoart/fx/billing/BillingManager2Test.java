/*
 * Runs BillingManager2 under Robolectric, where no Play Store billing service answers, so
 * connecting fails and purchases are never started. Recorder stands in as the PurchaseListener and
 * keeps what the assertions need. The second test bypasses the store by calling onPurchasesUpdated
 * directly with a purchase that carries an unverifiable signature, and expects it to be dropped
 * before listeners see it or anything is consumed.
 */
package com.ai.photoart.fx.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManager2Test {

    /**
     * updated stays null until onPurchasesUpdated is called, which lets a test tell "never called"
     * (null) from "called with nothing kept" (empty).
     */
    private static class Recorder implements BillingManager2.PurchaseListener {
        boolean ready;
        List<Purchase> updated;
        final List<String> consumed = new ArrayList<>();

        @Override public void onReady() { ready = true; }
        /**
         * Copies the list, so later changes to the caller's list do not change what the test
         * checks.
         */
        @Override public void onPurchasesUpdated(List<Purchase> purchases) { updated = new ArrayList<>(purchases); }
        @Override public void onPurchaseFailed(int responseCode, String debugMessage, List<Purchase> purchases) { }
        @Override public void onConsumed(String sku, int code) { consumed.add(sku); }
        @Override public void onAllPurchasesLoaded(List<Purchase> purchases) { }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutThePlayStoreNothingConnectsAndNothingIsBought() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        BillingManager2 billing = new BillingManager2(activity, Collections.singletonList("pack_20"), recorder);
        idle();
        // The code is no longer UNSET_CODE, so the connection attempt has finished, and it is not
        // 0, the billing library's OK code.
        assertNotEquals(BillingManager2.UNSET_CODE, billing.getBillingResponseCode());
        assertNotEquals(0, billing.getBillingResponseCode());
        assertFalse(recorder.ready);

        billing.buySku("pack_20", "inapp", activity);
        idle();
        // A purchase flow would start an activity; none does.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(recorder.updated);
    }

    @Test
    public void aPurchaseWhoseSignatureCannotBeVerifiedIsRefused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        BillingManager2 billing = new BillingManager2(activity, Collections.singletonList("pack_20"), recorder);
        // Purchase takes the JSON and its signature. This signature does not verify for the JSON.
        Purchase purchase = new Purchase(
                "{\"productId\":\"pack_20\",\"purchaseToken\":\"t1\",\"purchaseState\":0,\"acknowledged\":false}", "c2ln");
        // purchaseState 0 is read as PURCHASED, so any refusal has to come from the signature and
        // not from the state.
        assertEquals(Purchase.PurchaseState.PURCHASED, purchase.getPurchaseState());

        // Response code 0 is OK, leaving the signature check as the only thing that can drop the
        // purchase.
        billing.onPurchasesUpdated(BillingResult.newBuilder().setResponseCode(0).build(),
                Collections.singletonList(purchase));
        idle();
        // Empty rather than null: the listener was called, with the unverified purchase removed,
        // and nothing was consumed.
        assertTrue(recorder.updated.isEmpty());
        assertTrue(recorder.consumed.isEmpty());
    }
}
