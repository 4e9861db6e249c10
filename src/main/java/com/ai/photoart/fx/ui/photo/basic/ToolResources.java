/*
 * Maps tool type strings to a preview drawable, intro and title text, a processing timeout and
 * several type checks, and resolves localized style names. Each mapper tests the type against
 * decoded constants in a fixed order and calls equals on the constant, so a null type matches
 * nothing and falls through to the default branch. For intro and title, a type that is not a
 * built-in tool falls back to a business found in PhotoStyleRepository. The text is then taken
 * from that business's multi-language list by pickLocalizedName, using the language from
 * SettingsManager.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;

import com.ai.art.face.R;
import com.ai.photoart.fx.beans.PhotoStyleBusiness;
import com.ai.photoart.fx.beans.StyleMultiLangName;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.settings.SettingsManager;
import com.quametix.common.utils.ResourceUtils;

import java.util.List;

public class ToolResources {

    private static final String languagePrefKey = StringDecoder.decode("", "");

    /**
     * Fields declared in an interface are implicitly public static final, so these keys are shared
     * values decoded once, when the interface is first initialized.
     */
    public interface ToolBusinessKeys {
        String enhanceBusinessKey = StringDecoder.decode("", "");
        String upscaleBusinessKey = StringDecoder.decode("", "");
        String removeBgBusinessKey = StringDecoder.decode("", "");
        String colorizeBusinessKey = StringDecoder.decode("", "");
        String beautyBusinessKey = StringDecoder.decode("", "");
        String removeObjectBusinessKey = StringDecoder.decode("", "");
        String compressBusinessKey = StringDecoder.decode("", "");
        String redrawBusinessKey = StringDecoder.decode("", "");
    }

    public interface ToolPathKeys {
        String enhancePathKey = StringDecoder.decode("", "");
        String upscalePathKey = StringDecoder.decode("", "");
        String removeBgPathKey = StringDecoder.decode("", "");
    }

    public interface ToolStyleKeys {
        String colorizeStyleKey = StringDecoder.decode("", "");
        String beautyStyleKey = StringDecoder.decode("", "");
        String removeObjectStyleKey = StringDecoder.decode("", "");
        String compressStyleKey = StringDecoder.decode("", "");
        String redrawStyleKey = StringDecoder.decode("", "");
    }

    /**
     * Unlike the decoded string keys, these are compile-time int constants (0 and 1), so their
     * values are inlined into the code that uses them.
     */
    public interface ToolIdConstants {
        int previewIdOne = 0;
        int previewIdTwo = 1;
    }

    public interface ToolOptionKeys {
        String primaryOptionKey = StringDecoder.decode("", "");
        String secondaryOptionKey = StringDecoder.decode("", "");
    }

    /**
     * Returns 0 for any type that matches none of the branches; 0 is never a valid resource id, so
     * callers must check it before using it as a drawable.
     */
    @DrawableRes
    public static int getToolIconRes(String type) {
        if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_enhance;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_upscale;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_remove_bg;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_colorize;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_smart_beauty;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_remove_object;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_compress;
        } else if (StringDecoder.decode("", "").equals(type)) {
            return R.drawable.img_tool_preview_enhance;
        }

        return 0;
    }

    /**
     * For a type that is none of the built-in tools, the intro comes from the business found by
     * PhotoStyleRepository, or is an empty string when no business is found.
     */
    public static String getToolIntro(Context activity, String type) {
        if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_enhance_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_hd_upscale_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_remove_bg_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_colorize_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_smart_beauty_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_remove_object_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_convert_compress_intro);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_redraw_intro);
        } else {
            PhotoStyleBusiness business = PhotoStyleRepository.getInstance().findBusiness(type);
            return null != business ? pickLocalizedName(activity, business.getMultilangIntro()) : "";
        }
    }

    /**
     * Uses the same dispatch as getToolIntro, but the fallback reads the business's multi-language
     * name list instead of its intro list.
     */
    public static String getToolTitle(Context activity, String type) {
        if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_enhance_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_hd_upscale_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_remove_bg_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_colorize_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_smart_beauty_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_remove_object_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_convert_compress_title);
        } else if (StringDecoder.decode("", "").equals(type)) {
            return ResourceUtils.getString(activity, R.string.tools_redraw_title);
        } else {
            PhotoStyleBusiness business = PhotoStyleRepository.getInstance().findBusiness(type);
            return null != business ? pickLocalizedName(activity, business.getMultiLangName()) : "";
        }
    }

    /**
     * Only ids 1 and 2 have their own names; every other id, including 0 and negative values, gets
     * the third name.
     */
    public static String getGenderNameForId(int id) {
        if (id == 1) {
            return StringDecoder.decode("", "");
        } else if (id == 2) {
            return StringDecoder.decode("", "");
        } else {
            return StringDecoder.decode("", "");
        }
    }

    /**
     * Types 1 to 4 each map to their own name, and any other value gets the default name.
     */
    public static String getIdNameForType(int type) {
        switch (type) {
            case 1:
                return StringDecoder.decode("", "");
            case 2:
                return StringDecoder.decode("", "");
            case 3:
                return StringDecoder.decode("", "");
            case 4:
                return StringDecoder.decode("", "");
            default:
                return StringDecoder.decode("", "");

        }
    }

    /**
     * Five types get 10 s and two get 5 s, while every other type, including null or unknown ones,
     * gets 15000 ms. Because the 10 s group is tested first, a type that appeared in both groups
     * would get 10 s.
     */
    public static long getToolTimeoutMillis(String type) {
        if (StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)) {
            // 10s
            return 10 * 1000L;
        } else if (StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)) {
            // 5s
            return 5 * 1000L;
        }

        return 15 * 1000L;
    }

    /**
     * Builds a string resource name from an optional label, the id and an optional styleType,
     * joined by decoded separators, and looks it up by name in the app package. With an empty
     * label and styleType, the name is just the id, and a null id is appended as the text null. A
     * bundled string wins; when getIdentifier returns 0, the name comes from the multi-language
     * list.
     */
    public static String getLocalizedName(Context context, String label, String id, String styleType,
                                          List<StyleMultiLangName> multiLangName) {
        StringBuilder codeBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(label)) {
            codeBuilder.append(label)
                    .append(StringDecoder.decode("", ""));
        }
        codeBuilder.append(id);
        if (!TextUtils.isEmpty(styleType)) {
            codeBuilder.append(StringDecoder.decode("", ""))
                    .append(styleType);
        }
        int stringId = context.getResources().getIdentifier(
                codeBuilder.toString(), StringDecoder.decode("", ""),
                context.getPackageName());
        return 0 != stringId ? context.getString(stringId) : pickLocalizedName(context, multiLangName);
    }

    /**
     * Returns an empty string for a null or empty list. Otherwise it returns the first non-null
     * entry whose language equals the setting, which falls back to a decoded default when empty.
     * With no match it returns the first entry's name; for example, a setting found in neither of
     * two entries yields the first entry's name.
     */
    public static String pickLocalizedName(Context context, List<StyleMultiLangName> multiLangName) {
        if (null == multiLangName || multiLangName.isEmpty()) {
            return "";
        } else {
            // 按设置的语言返回名字
            String lang = SettingsManager.LanguageSettings.getLanguage(context);
            if (TextUtils.isEmpty(lang)) {
                lang = StringDecoder.decode("", "");
            }
            for (StyleMultiLangName langName : multiLangName) {
                if (null != langName
                        && lang.equals(langName.getLang())
                ) {
                    return langName.getName();
                }
            }
            // 默认取第一个
            return multiLangName.get(0).getName();
        }
    }

    /**
     * The equals call is made on the constant, so a null or unknown type returns false.
     */
    public static boolean isEnhanceType(String type) {
        return StringDecoder.decode("", "").equals(type);
    }

    /**
     * True for either of two types, tested against the constants so that null returns false.
     */
    public static boolean isUpscaleOrEnhanceType(String type) {
        return StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type);
    }

    /**
     * True for any of four types; every other value, including null, returns false.
     */
    public static boolean isRestoreType(String type) {
        return StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type);
    }

    /**
     * True for any of three types; every other value, including null, returns false.
     */
    public static boolean isSingleImageType(String type) {
        return StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type)
                || StringDecoder.decode("", "").equals(type);
    }
}
