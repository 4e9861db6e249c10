/*
 * Binds the activity_intro layout, whose root is a ConstraintLayout, to typed references for its
 * next button, bottom layout and ViewPager. Inflating leads to bind, which checks btn_next,
 * ly_bottom and view_pager in that order and throws a NullPointerException naming the first id it
 * can't find. Otherwise it builds an immutable binding whose root and rootView fields are the same
 * view.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;

public final class ActivityIntroBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final CustomTextView btnNext;

    @NonNull
    public final ConstraintLayout lyBottom;

    /**
     * Same object as root; bind casts the given view again and passes it as a separate argument.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ViewPager viewPager;

    private ActivityIntroBinding(@NonNull ConstraintLayout root,
            @NonNull CustomTextView btnNext, @NonNull ConstraintLayout lyBottom,
            @NonNull ConstraintLayout rootView, @NonNull ViewPager viewPager) {
        this.root = root;
        this.btnNext = btnNext;
        this.lyBottom = lyBottom;
        this.rootView = rootView;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root, not parent; parent only
        // provides layout params here.
        View root = inflater.inflate(R.layout.activity_intro, parent, false);
        // Needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityIntroBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_next;
            CustomTextView btnNext = ViewBindings.findChildViewById(rootView, id);
            if (btnNext == null) {
                break missingId;
            }

            id = R.id.ly_bottom;
            ConstraintLayout lyBottom = ViewBindings.findChildViewById(rootView, id);
            if (lyBottom == null) {
                break missingId;
            }

            // A root that is not a ConstraintLayout fails here with ClassCastException, before
            // view_pager is checked.
            ConstraintLayout rootViewLayout = (ConstraintLayout) rootView;
            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            return new ActivityIntroBinding((ConstraintLayout) rootView, btnNext, lyBottom,
                    rootViewLayout, viewPager);
        }
        // id still holds the last id tried, the one whose lookup returned null, so the message
        // names exactly that view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
