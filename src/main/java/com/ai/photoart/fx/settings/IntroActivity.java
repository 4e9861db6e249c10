/*
 * Shows a three-page onboarding pager in which each page is an IntroItemFragment given one
 * business type. Setup starts the billing client and pads the bottom bar by the system's bottom
 * inset. The Next button moves forward one page with a lengthened scroll; on the last page it
 * clears the intro-pending state and opens MainActivity. Back presses are ignored, so the Next
 * button on the last page is the only way forward.
 */
package com.ai.photoart.fx.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ai.photoart.effects.MainActivity;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.billing.BillingManager;
import com.ai.photoart.fx.databinding.ActivityIntroBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;

import java.lang.reflect.Field;

public class IntroActivity extends BaseActivity {

    private ActivityIntroBinding binding;

    public static void start(Context context) {
        context.startActivity(new Intent(context, IntroActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityIntroBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Both calls read views from the binding, so they must come after it is inflated.
        setupInsets();
        setupViews();

    }

    private void setupInsets() {
        binding.rootView.setOnApplyWindowInsetsListener((v, insets) -> {
            // The bottom bar's padding follows the bottom system inset; for example, a 48px
            // navigation bar gives 48px of bottom padding. Returning the insets means they are not
            // consumed.
            binding.lyBottom.setPadding(0, 0, 0, insets.getSystemWindowInsetBottom());
            return insets;
        });
    }

    private void setupViews() {
        // The billing client is started with this activity when the intro opens.
        BillingManager.getInstance().initBillingClient(this);
        binding.btnNext.setOnClickListener(this::onNextClicked);
        binding.viewPager.setAdapter(new IntroFragmentAdapter(getSupportFragmentManager()));
    }

    private void onNextClicked(View view) {
        int currentItem = binding.viewPager.getCurrentItem();

        // Index 2 is the last of the adapter's three pages. On that page the intro ends; on any
        // earlier page the pager moves one page on, for example from 0 to 1.
        if (currentItem >= 2) {
            SettingsManager.clearIntroPending(this);
            MainActivity.startFromSplash(this);
        } else {
            currentItem++;
            scrollToPage(currentItem);
        }
    }

    private void scrollToPage(int position) {

        // The animated page change has to start first so that the scroller read below already
        // holds this scroll.
        binding.viewPager.setCurrentItem(position, true);

        // Access the ViewPager's scroller to set the scrolling duration
        try {
            // Reads the pager's private scroller field by reflection. If the field is missing or
            // not a Scroller, the pager keeps its default animation; any exception is only
            // printed.
            Field field = ViewPager.class.getDeclaredField(StringDecoder.decode(
                    "", ""));
            field.setAccessible(true);
            Object instance = field.get(binding.viewPager);
            if (instance instanceof Scroller) {
                Scroller scroller = (Scroller) instance;
                boolean finished = scroller.isFinished();
                int startX = scroller.getStartX();
                int startY = scroller.getStartY();
                int currentX = scroller.getCurrX();
                int currentY = scroller.getCurrY();
                int finalX = scroller.getFinalX();
                int finalY = scroller.getFinalY();

                // The scroll is restarted only if it has begun but not moved yet, so a scroll
                // already under way is left alone. It is restarted over the same distance with a
                // 600 ms duration; for example, startX 0 and finalX 1080 give dx 1080.
                if (!finished && startX == currentX && startY == currentY) {

                    int dx = finalX - startX;
                    int dy = finalY - startY;

                    int duration = 600;
                    scroller.startScroll(startX, startY, dx, dy, duration);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
    }

    private static class IntroFragmentAdapter extends FragmentStatePagerAdapter {

        public IntroFragmentAdapter(@NonNull FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Must stay in step with the last index, 2, that onNextClicked checks.
            return 3;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each position gets its own decoded business type; position 2 and any higher position
            // get the third one.
            if (position == 0) {
                return IntroItemFragment.newInstance(StringDecoder.decode(
                        "", ""));
            } else if (position == 1) {
                return IntroItemFragment.newInstance(StringDecoder.decode(
                        "", ""));
            } else {
                return IntroItemFragment.newInstance(StringDecoder.decode(
                        "", ""));
            }
        }
    }
}
