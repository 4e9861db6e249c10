/*
 * Drives the settings screen under Robolectric through one long scenario. The screen is started
 * with SettingActivity.launch from a bare host activity, and then each entry is clicked and its
 * result checked. A result is either the next intent the shadow recorded or a dialog fragment
 * found in the fragment manager. All steps share one activity and the process-wide UserManager and
 * FirebaseAuth state, so their order matters. The account entry is checked signed out before the
 * sign-in, and the test signs out by hand at the end.
 */
package com.ai.photoart.fx.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ai.art.face.R;
import com.ai.photoart.fx.login.AccountDialogFragment;
import com.ai.photoart.fx.login.LoginDialogFragment;
import com.ai.photoart.fx.settings.LanguageSettingActivity;
import com.ai.photoart.fx.ui.billing.BillingActivity;
import com.ai.photoart.fx.users.UserManager;
import com.facebook.internal.FacebookInitProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;

/** The settings screen opens each of its entries. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs every task queued on the paused main looper, so posted UI work and fragment
     * transactions take effect before the next assertion.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles first because dialog fragments are added by committed transactions that only run on
     * the looper; then reports whether any attached fragment is an instance of type, so a subclass
     * also counts.
     */
    private static boolean shown(SettingActivity activity, Class<? extends Fragment> type) {
        idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return true;
        }
        return false;
    }

    @Test
    public void eachEntryOpensItsScreen() {
        // Creates the Facebook SDK's init provider by hand before the settings screen is built.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // Starts signed out so the account entry shows the sign-in text checked below.
        UserManager.getInstance().logout();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only records its start intent on the host's shadow; the controller then builds
        // SettingActivity from that same intent, so whatever launch puts in it reaches the screen.
        SettingActivity.launch(host);
        ActivityController<SettingActivity> controller =
                Robolectric.buildActivity(SettingActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        SettingActivity activity = controller.get();
        idle();
        assertEquals(View.GONE, activity.findViewById(R.id.btn_test).getVisibility());
        assertEquals("no privacy-options form is required here", View.GONE, activity.findViewById(R.id.ly_privacy_ump).getVisibility());

        activity.findViewById(R.id.ly_language).performClick();
        // Each getNextStartedActivity call takes the intent it returns off the shadow's queue, so
        // every check sees only the intent started by the click just before it.
        assertEquals(LanguageSettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_pro_card).getVisibility());
        activity.findViewById(R.id.ly_pro_card).performClick();
        assertEquals(BillingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // privacy policy and the version entry (store page) open outside intents (their addresses are hidden)
        activity.findViewById(R.id.ly_privacy).performClick();
        assertTrue((shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        activity.findViewById(R.id.ly_version).performClick();
        assertTrue((shadowOf(activity).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NO_HISTORY) != 0);

        // signed out, the account entry offers the sign-in; signed in, the account dialog
        assertEquals(activity.getString(R.string.log_in), ((TextView) activity.findViewById(R.id.tv_account)).getText().toString());
        activity.findViewById(R.id.ly_account).performClick();
        assertTrue(shown(activity, LoginDialogFragment.class));
        // Builds a token of three dot-separated segments whose middle one holds the sub and email
        // claims, encoded URL-safe without padding or line breaks as JWT segments are.
        int flags = Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP;
        String idToken = "e30." + Base64.encodeToString("{\"sub\":\"3003\",\"email\":\"s@t.u\"}"
                .getBytes(StandardCharsets.UTF_8), flags) + ".sig";
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(idToken, null));
        // UserManager is given the Firebase uid directly; the idle that follows lets the account
        // entry switch to its signed-in state before the second click.
        UserManager.getInstance().setUser(FirebaseAuth.getInstance().getCurrentUser().getUid());
        idle();
        activity.findViewById(R.id.ly_account).performClick();
        assertTrue(shown(activity, AccountDialogFragment.class));

        activity.findViewById(R.id.ly_rate_us).performClick();
        assertTrue(shown(activity, FiveRateTipDialogFragment.class));

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // Drives the finishing activity through the rest of its lifecycle so it does not stay
        // alive into later tests.
        controller.pause().stop().destroy();
        // signed out again for the next test (logout() itself trips over the hidden, colliding preference keys)
        FirebaseAuth.getInstance().signOut();
        UserManager.getInstance().isLogin = false;
    }
}
