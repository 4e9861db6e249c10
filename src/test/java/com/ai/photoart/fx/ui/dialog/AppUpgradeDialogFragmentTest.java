/*
 * Checks that a forced upgrade dialog hides its close button, and that it still hides it after the
 * hosting activity is recreated and the fragment manager restores the dialog.
 */
package com.ai.photoart.fx.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ai.art.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The upgrade dialog that the main screen shows when Remote Config asks for one. */
@RunWith(RobolectricTestRunner.class)
public class AppUpgradeDialogFragmentTest {

    private static int closeVisibility(FragmentActivity activity) {
        // Idling the main looper lets the pending fragment transaction commit and create the
        // dialog's view before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The first fragment is taken, since the dialog is the only one added to this bare
        // FragmentActivity.
        Fragment dialog = activity.getSupportFragmentManager().getFragments().get(0);
        return dialog.requireView().findViewById(R.id.btn_close).getVisibility();
    }

    @Test
    public void aForcedUpgradeStaysForcedWhenTheScreenIsRecreated() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        AppUpgradeDialogFragment.showUpgrade(controller.get().getSupportFragmentManager(), true);
        assertEquals(View.GONE, closeVisibility(controller.get()));
        // recreate() destroys the activity and rebuilds its fragments, so the forced state must
        // come back with the restored fragment, because showUpgrade is not called again.
        controller.recreate();
        assertEquals(View.GONE, closeVisibility(controller.get()));
    }
}
