/*
 * Binds the activity_setting layout, whose root is a LinearLayout, to final typed references for
 * an ad container and banner, a back and a test button, and a set of row layouts and text views.
 * Both inflate overloads feed bind, which looks up sixteen child ids one by one in declaration
 * order. It stops at the first one not found and throws a NullPointerException naming it. A
 * successful bind passes the sixteen views plus the cast root to the private constructor. This
 * binding has no rootView field, so getRoot is the only way to reach the root.
 */
package com.ai.photoart.fx.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.widget.CustomTextView;
import com.vellaria.ad.manager.AdBannerView;

public final class ActivitySettingBinding implements ViewBinding {
    /**
     * Cast from the argument to bind at the constructor call, so a root that is not a LinearLayout
     * throws ClassCastException only after all sixteen lookups succeed.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * Found by R.id.ad_container like every other child; a missing container makes bind throw
     * rather than return a partial binding.
     */
    @NonNull
    public final FrameLayout adContainer;

    /**
     * An ad banner widget type; bind requires it like any other child, so the layout must always
     * contain banner_view.
     */
    @NonNull
    public final AdBannerView bannerView;

    @NonNull
    public final ImageView btnBack;

    /**
     * Declared as a plain TextView, unlike the CustomTextView fields, so the view under btn_test
     * may be any TextView subclass.
     */
    @NonNull
    public final TextView btnTest;

    @NonNull
    public final ImageView ivAccount;

    @NonNull
    public final LinearLayout lyAccount;

    @NonNull
    public final LinearLayout lyLanguage;

    @NonNull
    public final LinearLayout lyPrivacy;

    /**
     * Looked up by R.id.ly_privacy_ump, an id distinct from ly_privacy; both must be present for
     * bind to succeed.
     */
    @NonNull
    public final LinearLayout lyPrivacyUmp;

    @NonNull
    public final LinearLayout lyProCard;

    @NonNull
    public final LinearLayout lyRateUs;

    /**
     * Shares the id name ly_title with other layouts, but R.id.ly_title is searched only under
     * this binding's own root.
     */
    @NonNull
    public final FrameLayout lyTitle;

    @NonNull
    public final LinearLayout lyVersion;

    @NonNull
    public final CustomTextView tvAccount;

    @NonNull
    public final CustomTextView tvTitle;

    /**
     * The last child checked, so its absence is reported only after the fifteen earlier ids have
     * all been found.
     */
    @NonNull
    public final CustomTextView tvVersion;

    /**
     * Private; its seventeen arguments arrive with the root first, then the children in the same
     * order as bind's lookups.
     */
    private ActivitySettingBinding(@NonNull LinearLayout root, @NonNull FrameLayout adContainer,
            @NonNull AdBannerView bannerView, @NonNull ImageView btnBack, @NonNull TextView btnTest,
            @NonNull ImageView ivAccount, @NonNull LinearLayout lyAccount,
            @NonNull LinearLayout lyLanguage, @NonNull LinearLayout lyPrivacy,
            @NonNull LinearLayout lyPrivacyUmp, @NonNull LinearLayout lyProCard,
            @NonNull LinearLayout lyRateUs, @NonNull FrameLayout lyTitle,
            @NonNull LinearLayout lyVersion, @NonNull CustomTextView tvAccount,
            @NonNull CustomTextView tvTitle, @NonNull CustomTextView tvVersion) {
        this.root = root;
        this.adContainer = adContainer;
        this.bannerView = bannerView;
        this.btnBack = btnBack;
        this.btnTest = btnTest;
        this.ivAccount = ivAccount;
        this.lyAccount = lyAccount;
        this.lyLanguage = lyLanguage;
        this.lyPrivacy = lyPrivacy;
        this.lyPrivacyUmp = lyPrivacyUmp;
        this.lyProCard = lyProCard;
        this.lyRateUs = lyRateUs;
        this.lyTitle = lyTitle;
        this.lyVersion = lyVersion;
        this.tvAccount = tvAccount;
        this.tvTitle = tvTitle;
        this.tvVersion = tvVersion;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false makes the inflater return the inflated LinearLayout itself; parent
        // only shapes its layout params.
        View root = inflater.inflate(R.layout.activity_setting, parent, false);
        // Requires a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so its last value survives a break and names the missing
        // view.
        int id;
        missingId: {
            id = R.id.ad_container;
            // Each lookup is checked before the next starts; e.g. with ad_container missing, id
            // stays R.id.ad_container and the other fifteen ids are never searched.
            FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
            if (adContainer == null) {
                break missingId;
            }

            id = R.id.banner_view;
            AdBannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btn_test;
            TextView btnTest = ViewBindings.findChildViewById(rootView, id);
            if (btnTest == null) {
                break missingId;
            }

            id = R.id.iv_account;
            ImageView ivAccount = ViewBindings.findChildViewById(rootView, id);
            if (ivAccount == null) {
                break missingId;
            }

            id = R.id.ly_account;
            LinearLayout lyAccount = ViewBindings.findChildViewById(rootView, id);
            if (lyAccount == null) {
                break missingId;
            }

            id = R.id.ly_language;
            LinearLayout lyLanguage = ViewBindings.findChildViewById(rootView, id);
            if (lyLanguage == null) {
                break missingId;
            }

            id = R.id.ly_privacy;
            LinearLayout lyPrivacy = ViewBindings.findChildViewById(rootView, id);
            if (lyPrivacy == null) {
                break missingId;
            }

            id = R.id.ly_privacy_ump;
            LinearLayout lyPrivacyUmp = ViewBindings.findChildViewById(rootView, id);
            if (lyPrivacyUmp == null) {
                break missingId;
            }

            id = R.id.ly_pro_card;
            LinearLayout lyProCard = ViewBindings.findChildViewById(rootView, id);
            if (lyProCard == null) {
                break missingId;
            }

            id = R.id.ly_rate_us;
            LinearLayout lyRateUs = ViewBindings.findChildViewById(rootView, id);
            if (lyRateUs == null) {
                break missingId;
            }

            id = R.id.ly_title;
            FrameLayout lyTitle = ViewBindings.findChildViewById(rootView, id);
            if (lyTitle == null) {
                break missingId;
            }

            id = R.id.ly_version;
            LinearLayout lyVersion = ViewBindings.findChildViewById(rootView, id);
            if (lyVersion == null) {
                break missingId;
            }

            id = R.id.tv_account;
            CustomTextView tvAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvAccount == null) {
                break missingId;
            }

            id = R.id.tv_title;
            CustomTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.tv_version;
            CustomTextView tvVersion = ViewBindings.findChildViewById(rootView, id);
            if (tvVersion == null) {
                break missingId;
            }

            // Reached only after every lookup has returned non-null, which is why the constructor
            // can take all arguments as @NonNull.
            return new ActivitySettingBinding((LinearLayout) rootView, adContainer, bannerView,
                    btnBack, btnTest, ivAccount, lyAccount, lyLanguage, lyPrivacy, lyPrivacyUmp,
                    lyProCard, lyRateUs, lyTitle, lyVersion, tvAccount, tvTitle, tvVersion);
        }
        // Converts the failed id to its full package:type/entry name, which is appended to the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode("", "").concat(missingId));
    }
}
