/*
 * Checks CreditView.updateCredit. The first call with 5 returns 0 and shows 5 at once, and
 * repeating the same value also returns 0. Later calls return new minus old: 3 after 5 gives -2,
 * and 7 after 3 gives 4. After such a change the text shows the new value only once the main
 * looper has been advanced by two seconds.
 */
package com.ai.photoart.fx.widget;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.widget.TextView;

import com.ai.art.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CreditViewTest {

    /** The credit badge shows the balance and reports each change as a cost (negative when spent). */
    @Test
    public void updateCreditShowsBalanceAndReturnsChange() {
        CreditView view = new CreditView(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        TextView credit = view.findViewById(R.id.tv_credit);

        assertEquals(0, view.updateCredit(5));
        assertEquals("5", credit.getText().toString());
        assertEquals(0, view.updateCredit(5));

        assertEquals(-2, view.updateCredit(3));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("3", credit.getText().toString());

        assertEquals(4, view.updateCredit(7));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("7", credit.getText().toString());
    }
}
