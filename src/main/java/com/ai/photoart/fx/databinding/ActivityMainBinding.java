/*
 * Binds the activity_main layout, rooted in a ConstraintLayout, to final typed fields for its
 * title bar, credit views, tab layout and ViewPager. Both inflate overloads end in bind, which
 * finds each child id in declaration order. The first null lookup breaks out of the labeled block,
 * and the resource name of that id goes into a NullPointerException. A binding therefore exists
 * only when all eight children are present, and its root and rootView fields name the same view.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CompactTabLayout;
import com.ai.photoart.fx.widget.CreditView;
import com.ai.photoart.fx.widget.CustomTextView;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ImageView btnGift;

    @NonNull
    public final ImageView btnProfile;

    @NonNull
    public final CustomTextView creditAnim;

    /**
     * If the view under credit_view has another class, the generic lookup's assignment in bind
     * throws ClassCastException rather than the NullPointerException used for absent ids.
     */
    @NonNull
    public final CreditView creditView;

    @NonNull
    public final FrameLayout lyTitle;

    /**
     * Same view as root, passed a second time by bind.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final CompactTabLayout tabLayout;

    @NonNull
    public final CustomTextView tvTitle;

    @NonNull
    public final ViewPager viewPager;

    private ActivityMainBinding(@NonNull ConstraintLayout root, @NonNull ImageView btnGift,
            @NonNull ImageView btnProfile, @NonNull CustomTextView creditAnim,
            @NonNull CreditView creditView, @NonNull FrameLayout lyTitle,
            @NonNull ConstraintLayout rootView, @NonNull CompactTabLayout tabLayout,
            @NonNull CustomTextView tvTitle, @NonNull ViewPager viewPager) {
        this.root = root;
        this.btnGift = btnGift;
        this.btnProfile = btnProfile;
        this.creditAnim = creditAnim;
        this.creditView = creditView;
        this.lyTitle = lyTitle;
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.tvTitle = tvTitle;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent: the root gets no parent layout params and is returned unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false keeps the return value the inflated root, which bind
        // needs; attaching, if asked for, happens in the next step.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        // parent must not be null here, since addView is called on it without a check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        int id;
        // Every break jumps past the return to the error path, leaving id at the lookup that
        // failed.
        missingId: {
            id = R.id.btn_gift;
            ImageView btnGift = ViewBindings.findChildViewById(rootView, id);
            if (btnGift == null) {
                break missingId;
            }

            id = R.id.btn_profile;
            ImageView btnProfile = ViewBindings.findChildViewById(rootView, id);
            if (btnProfile == null) {
                break missingId;
            }

            id = R.id.credit_anim;
            CustomTextView creditAnim = ViewBindings.findChildViewById(rootView, id);
            if (creditAnim == null) {
                break missingId;
            }

            id = R.id.credit_view;
            CreditView creditView = ViewBindings.findChildViewById(rootView, id);
            if (creditView == null) {
                break missingId;
            }

            id = R.id.ly_title;
            FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            // The cast sits between the ly_title and tab_layout lookups, so a non-ConstraintLayout
            // root raises ClassCastException even when a later id would also be missing.
            ConstraintLayout rootViewLayout = (ConstraintLayout) rootView;
            id = R.id.tab_layout;
            CompactTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The given view is cast once more for root; rootViewLayout already holds the same
            // reference.
            return new ActivityMainBinding((ConstraintLayout) rootView, btnGift, btnProfile,
                    creditAnim, creditView, lyTitle, rootViewLayout, tabLayout, tvTitle, viewPager);
        }
        // E.g. if btn_gift and btn_profile resolve but credit_anim does not, id equals
        // R.id.credit_anim here and its full resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
