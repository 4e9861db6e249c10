/*
 * Tests the main screen against a catalogue that fillCatalogue puts into BusinessStyleStore before
 * each test: four businesses with three styles each, three of them shown on the home tabs. start
 * builds MainActivity and drains the main looper. layout measures the window so RecyclerView binds
 * items, and currentPage makes the ViewPager build its current fragment. The tests then read tabs,
 * click items and buttons, and check the next started activity through Robolectric's shadow. They
 * depend on the tab order b2 | b0 | featured | b1 that the catalogue produces.
 */
package com.ai.photoart.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.ui.billing.BillingActivity;
import com.ai.photoart.fx.ui.dialog.ExitDialogFragment;
import com.ai.photoart.fx.ui.home.ArtiHistoryActivity;
import com.ai.photoart.fx.ui.home.ArtiStyleListFragment;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The main screen: tabs from the catalogue, style taps, the history button and the exit dialog on back. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void fillCatalogue() {
        // as StyleConfigRepository would: three home businesses (one of them all pro) and one not on the home tabs
        BusinessStyleStore store = BusinessStyleStore.getInstance();
        // Filled before start() builds the activity, so the activity finds the catalogue when it
        // is set up.
        ArrayList<ArtiStyleBusiness> businesses = new ArrayList<>();
        for (String type : new String[]{"b0", "b1", "b2", "hidden"}) {
            ArtiStyleBusiness business = new ArtiStyleBusiness();
            business.setBusinessType(type);
            // Only "hidden" gets home false; the expected four tabs are featured plus b0, b1 and
            // b2.
            business.setHome(!type.equals("hidden"));
            businesses.add(business);
            ArrayList<BaseStyle> styles = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                ArtiStyle style = new ArtiStyle();
                style.setBusinessType(type);
                // Ids such as "b0-s0" to "b2-s2", so no two businesses share a style id.
                style.setStyleId(type + "-s" + i);
                // Only b1's three styles are pro; those of b0, b2 and hidden are free.
                style.setPro(type.equals("b1"));
                styles.add(style);
            }
            store.setStyles(type, styles);
        }
        store.setBusinesses(businesses);
    }

    private MainActivity start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs work the activity posted during setup before the test looks at its views.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void layout(View root) {
        // Without a measure and layout pass, RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition would return null.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment currentPage(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        layout(activity.getWindow().getDecorView());
        // instantiateItem gives the page object at the current position. finishUpdate lets the
        // adapter commit any pending fragment work, and idling runs it, so the fragment has a view
        // when it is returned. The cast assumes pages are fragments.
        Object page = pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        pager.getAdapter().finishUpdate(pager);
        shadowOf(Looper.getMainLooper()).idle();
        return (Fragment) page;
    }

    @Test
    public void tabsHoldFeaturedInTheMiddleAndEachHomeBusinessPagesToItsStyles() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        TabLayout tabs = activity.findViewById(R.id.tab_layout);

        // Featured + the three home businesses, alternately put before and after it
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, tabs.getTabCount());
        // Placing b0 before featured, b1 after and b2 before gives [b2, b0, featured, b1], so
        // featured sits at index 2.
        assertEquals(2, pager.getCurrentItem());
        // The tab's custom view carries tv_title_selected, which holds the tab's title.
        TextView featured = tabs.getTabAt(2).getCustomView().findViewById(R.id.tv_title_selected);
        assertEquals(activity.getString(R.string.featured), featured.getText().toString());

        // Position 1 is b0, whose styles are all free.
        pager.setCurrentItem(1, false);   // b2 | b0 | featured | b1
        assertEquals(1, tabs.getSelectedTabPosition());
        Fragment page = currentPage(activity);
        assertTrue(page instanceof ArtiStyleListFragment);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        layout(activity.getWindow().getDecorView());
        // Three items: the three styles set for b0.
        assertEquals(3, list.getAdapter().getItemCount());

        // a free style opens the photo picker for that style
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each test sees only what its
        // own click started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoSelectActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void proStyleWithoutVipOrCreditsOpensBilling() {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // Position 3 is b1, every one of whose styles is pro.
        pager.setCurrentItem(3, false);   // b1, the pro business
        Fragment page = currentPage(activity);
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        layout(activity.getWindow().getDecorView());
        // Nothing in this test grants VIP or credits, so tapping the first pro style is expected
        // to lead to billing.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Fails with a clear message before getComponent would throw on a null intent.
        assertNotNull(next);
        assertEquals(BillingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void historyButtonOpensHistory() {
        MainActivity activity = start();
        activity.findViewById(R.id.btn_profile).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArtiHistoryActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void backShowsExitDialogWhoseButtonsStayOrLeave() {
        MainActivity activity = start();
        // Back does not finish the activity; it shows ExitDialogFragment.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ExitDialogFragment dialog = exitDialog(activity);
        assertNotNull(dialog);
        assertFalse(activity.isFinishing());

        // stay: the dialog goes, the next back asks again
        dialog.getView().findViewById(R.id.btn_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog counts as gone once exitDialog finds no added instance.
        assertNull(exitDialog(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = exitDialog(activity);
        assertNotNull(dialog);

        dialog.getView().findViewById(R.id.btn_exit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // btn_exit finishes the activity itself, while btn_cancel only closes the dialog.
        assertTrue(activity.isFinishing());
    }

    private static ExitDialogFragment exitDialog(MainActivity activity) {
        // Only added fragments count, so a dialog still listed after removal is not taken for an
        // open one.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ExitDialogFragment && f.isAdded()) {
                return (ExitDialogFragment) f;
            }
        }
        return null;
    }
}
