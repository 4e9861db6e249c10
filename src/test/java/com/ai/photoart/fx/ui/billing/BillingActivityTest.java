/*
 * Opens the paywall through BillingManager from a plain activity and confirms that both purchase
 * paths run without a billing service and change nothing. The subscription button leaves the user
 * without VIP and keeps the screen open. The credit pack dialog leaves the credit count as it was.
 * The BillingFragment is expected in the container, and the pack dialog is found as that
 * fragment's first child fragment.
 */
package com.ai.photoart.fx.ui.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.ai.art.face.R;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.users.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {

    private static void idle() {
        // Runs pending main-looper work so that fragment transactions and posted click handling
        // have finished before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void paywallAndCreditPackDialogOpenAndStayUnpaidWithoutBillingService() {
        AppCompatActivity from = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // "setting" is passed as the source, and only the target of the started intent is checked.
        BillingManager.getInstance().openBillingActivity(from, "setting");
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(BillingActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<BillingActivity> controller = Robolectric.buildActivity(BillingActivity.class, started).setup();
        BillingActivity paywall = controller.get();
        idle();
        Fragment page = paywall.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(page instanceof BillingFragment);
        // Read before any button is pressed, as the baseline that must still hold after the pack
        // purchase.
        int credits = UserManager.getInstance().getCreditNum();

        paywall.findViewById(R.id.btn_continue).performClick();
        idle();
        assertFalse(SettingsManager.hasVip(paywall));
        // With no billing service, the continue press must neither grant VIP nor close the
        // paywall.
        assertFalse(paywall.isFinishing());

        paywall.findViewById(R.id.tv_one_time_purchase).performClick();
        idle();
        // After the click, the pack dialog is the page's only child fragment, hence index 0.
        OneTimePurchaseDialog packs = (OneTimePurchaseDialog) page.getChildFragmentManager().getFragments().get(0);
        packs.getView().findViewById(R.id.btn_continue).performClick();
        idle();
        assertEquals(credits, UserManager.getInstance().getCreditNum());
        assertFalse(SettingsManager.hasVip(paywall));
        controller.destroy(); // the screens stop observing the app-wide credit and VIP state
    }
}
