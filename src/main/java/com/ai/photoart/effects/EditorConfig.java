/*
 * Holds editor-wide constants: aspect-ratio values, decoded text, label and preference-key
 * strings, source-type and request codes, image size and quality limits, and share-target ids. The
 * only logic is in two methods. getRatioLabel maps a ratio float to its label by exact comparison.
 * buildShareItems turns the share ids into ShareItemModel entries with localized names and icons.
 * Decoded fields are computed once, when their enclosing type is initialized, while getRatioLabel
 * decodes its label on each call.
 */
package com.ai.photoart.effects;

import android.content.Context;
import android.os.Build;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.ShareItemModel;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.quametix.common.utils.ResourceUtils;

import java.util.ArrayList;

/**
 * Constants and helpers for ratios and sharing.
 */
public class EditorConfig {
    /**
     * The private constructor keeps the class from being instantiated; every member is static or a
     * nested type.
     */
    private EditorConfig() {
    }

    // Ratios
    public static final float ratioSquare = 1.0f;
    /**
     * Float division gives exact values here: ratio34 is 0.75, and ratio43 is about 1.333.
     */
    public static final float ratio34 = 3f / 4f;
    public static final float ratio43 = 4f / 3f;
    public static final float ratio45 = 4f / 5f;
    public static final float ratio54 = 5f / 4f;
    public static final float ratio916 = 9f / 16f;
    public static final float ratio169 = 16f / 9f;
    /**
     * Evaluates to 1.15 because the float divisor avoids integer division, which would give 1.
     * getRatioLabel has no branch for this value, so it maps to an empty string.
     */
    public static final float ratioWide = 23 / 20f;

    public static final String textA = StringDecoder.decode(
            "","");
    public static final String textF = StringDecoder.decode(
            "","");
    public static final String textB = StringDecoder.decode(
            "","");
    public static final String textJ = StringDecoder.decode(
            "","");
    public static final String textC = StringDecoder.decode(
            "","");
    public static final String textK = StringDecoder.decode(
            "","");
    public static final String textI = StringDecoder.decode(
            "","");
    public static final String textD = StringDecoder.decode(
            "","");
    public static final String textG = StringDecoder.decode(
            "","");
    public static final String textE = StringDecoder.decode(
            "","");
    public static final String textL = StringDecoder.decode(
            "","");
    public static final String textM = StringDecoder.decode(
            "","");
    public static final String textN = StringDecoder.decode(
            "","");
    public static final String textO = StringDecoder.decode(
            "","");
    public static final String textP = StringDecoder.decode(
            "","");

    /**
     * Members of an annotation type are implicitly public static final, so these labels are
     * reachable as EditorConfig.ratio.labelA and so on. They are decoded when the annotation type
     * is initialized.
     */
    public @interface ratio {
        String labelA = StringDecoder.decode(
                "","");
        String labelB = StringDecoder.decode(
                "","");
        String labelC = StringDecoder.decode(
                "","");
        String labelD = StringDecoder.decode(
                "","");
    }

    /**
     * Uses exact float equality, so the argument must match one of the ratio constants bit for
     * bit. For example, 0.75f matches ratio34, but 0.7501f or ratioWide fall through to the empty
     * string. Each matching branch decodes its label on every call rather than caching it.
     */
    public static String getRatioLabel(float ratioValue) {
        if (ratioSquare == ratioValue) return StringDecoder.decode("", "");
        if (ratio34 == ratioValue) return StringDecoder.decode("", "");
        if (ratio43 == ratioValue) return StringDecoder.decode("", "");
        if (ratio45 == ratioValue) return StringDecoder.decode("", "");
        if (ratio54 == ratioValue) return StringDecoder.decode("", "");
        if (ratio916 == ratioValue) return StringDecoder.decode("", "");
        if (ratio169 == ratioValue) return StringDecoder.decode("", "");
        return "";
    }

    /**
     * Plain int constants 1 to 4 inside an annotation type; nothing in this type limits which ints
     * callers pass.
     */
    public @interface sourceType {
        int sourceOne = 1;
        int sourceTwo = 2;
        int sourceThree = 3;
        int sourceFour = 4;
    }

    /**
     * Request codes 1001 to 1006 are distinct, so each identifies a single request when results
     * are matched by code.
     */
    public static final int requestPick = 1001;
    public static final int requestCamera = 1002;
    public static final int requestCrop = 1003;
    public static final int requestSave = 1004;
    public static final int requestShare = 1005;
    public static final int requestGallery = 1006;

    // Max image size
    public static final int maxImageSize = DeviceUtils.isApiLevelAtLeast(Build.VERSION_CODES.P) ? 1080 : 640;

    /**
     * Interface fields are implicitly public static final; these preference keys are decoded once,
     * when the interface is initialized.
     */
    public interface prefKey {
        String prefKeyA = StringDecoder.decode(
                "","");
        String prefKeyB = StringDecoder.decode(
                "","");
        String prefKeyC = StringDecoder.decode(
                "","");
        String prefKeyD = StringDecoder.decode(
                "","");
        String prefKeyE = StringDecoder.decode(
                "","");
        String prefKeyF = StringDecoder.decode(
                "","");
        String prefKeyG = StringDecoder.decode(
                "","");
    }

    // Share ids
    public static final int shareInstagram = 1;
    public static final int shareFacebook = 2;
    public static final int shareWhatsapp = 3;
    public static final int shareTwitter = 4;
    public static final int shareSnapchat = 5;
    /**
     * Zero marks the generic share entry, which buildShareItems places last.
     */
    public static final int shareOthers = 0;

    /**
     * Builds a new list on every call, in display order Instagram, Facebook, Snapchat, WhatsApp,
     * Twitter, then the generic entry. Positions do not follow the ids: Snapchat is id 5 but sits
     * at index 2, so look items up by id, not by index. Names come from string resources through
     * the given context.
     */
    public static ArrayList<ShareItemModel> buildShareItems(Context context) {
        ArrayList<ShareItemModel> shareItems = new ArrayList<>();
        shareItems.add(new ShareItemModel(shareInstagram,
                ResourceUtils.getString(context, R.string.share_instagram), R.drawable.ic_share_instagram));
        shareItems.add(new ShareItemModel(shareFacebook,
                ResourceUtils.getString(context, R.string.share_facebook), R.drawable.ic_share_facebook));
        shareItems.add(new ShareItemModel(shareSnapchat,
                ResourceUtils.getString(context, R.string.share_snapchat), R.drawable.ic_share_snapchat));
        shareItems.add(new ShareItemModel(shareWhatsapp,
                ResourceUtils.getString(context, R.string.share_whatsapp), R.drawable.ic_share_whatsapp));
        shareItems.add(new ShareItemModel(shareTwitter,
                ResourceUtils.getString(context, R.string.share_twitter), R.drawable.ic_share_twitter));
        shareItems.add(new ShareItemModel(shareOthers,
                ResourceUtils.getString(context, R.string.action_share), R.drawable.ic_share_others));
        return shareItems;
    }

    public static final int qualityDefault = 50;

    /**
     * Four int size limits, implicitly public static final because they are interface fields.
     */
    public interface SizeLimits {
        int thumbnailSize = 60;
        int previewSize = 70;
        int iconSize = 40;
        int maxSize = 50;
    }
}
