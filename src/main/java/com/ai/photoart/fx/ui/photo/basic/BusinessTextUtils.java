/*
 * Resolves the display text of a business type in two stages. It first builds a string resource
 * name from decoded key parts and the type and looks it up in the app's resources. If that fails,
 * it falls back to the multilingual list held by the matching business in BusinessStyleStore. The
 * fallback picks the entry whose language equals the configured one, else the first entry, and
 * gives empty text when there is no list. Both public helpers take the same route and differ in
 * the key parts and the list they pass.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.Context;
import android.text.TextUtils;

import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.StyleMultiLangName;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.settings.SettingsManager;

import java.util.List;

public class BusinessTextUtils {

    //region Constants

    private static final String TAG = StringDecoder.decode("", "");

    //endregion Constants

    //region Nested Types

    public interface ResourceKeyParts {

        String KEY_PREFIX = StringDecoder.decode("", "");

        String KEY_INFIX = StringDecoder.decode("", "");

        String KEY_SEPARATOR = StringDecoder.decode("", "");

        String KEY_INTRO_SUFFIX = StringDecoder.decode("", "");

        String KEY_NAME_SUFFIX = StringDecoder.decode("", "");
    }

    //endregion Nested Types

    //region Public Helpers

    public static String getBusinessIntro(Context context, String businessType) {
        // When the business is not loaded, the resource lookup is still tried, with no fallback
        // list. The result is then either the resource string or empty text.
        ArtiStyleBusiness business = BusinessStyleStore.getInstance().findBusiness(businessType);
        if (business != null) {
            return resolveLocalizedString(context,
                    StringDecoder.decode("", ""),
                    businessType,
                    StringDecoder.decode("", ""),
                    business.getMultilangIntro());
        }

        return resolveLocalizedString(context,
                StringDecoder.decode("", ""),
                businessType,
                StringDecoder.decode("", ""),
                null);
    }

    public static String getBusinessName(Context context, String businessType) {
        // Same two-branch shape as getBusinessIntro, using the business's name list as the
        // fallback.
        ArtiStyleBusiness business = BusinessStyleStore.getInstance().findBusiness(businessType);
        if (business != null) {
            return resolveLocalizedString(context,
                    StringDecoder.decode("", ""),
                    businessType,
                    StringDecoder.decode("", ""),
                    business.getMultiLangName());
        }

        return resolveLocalizedString(context,
                StringDecoder.decode("", ""),
                businessType,
                StringDecoder.decode("", ""),
                null);
    }

    //endregion Public Helpers

    //region Internal Helpers

    public static String resolveLocalizedString(Context context,
                                                String keyInfix,
                                                String businessType,
                                                String keySuffix,
                                                List<StyleMultiLangName> fallbackList) {
        // Key layout is infix, separator, type, separator, suffix. An empty infix or suffix is
        // dropped together with its separator. For example, infix X, type T and suffix Y give X,
        // separator, T, separator, Y; with an empty infix the key starts at T.
        StringBuilder key = new StringBuilder();
        if (!TextUtils.isEmpty(keyInfix)) {
            key.append(keyInfix);
            key.append(StringDecoder.decode("", ""));
        }
        key.append(businessType);

        if (!TextUtils.isEmpty(keySuffix)) {
            key.append(StringDecoder.decode("", ""));
            key.append(keySuffix);
        }

        // getIdentifier returns 0 when the package has no resource of that name and type. The
        // lookup happens by name at run time, so a key that matches nothing quietly falls through
        // to the list.
        int stringResId = context.getResources().getIdentifier(key.toString(), StringDecoder.decode("", ""), context.getPackageName());
        if (stringResId != 0) {
            return context.getString(stringResId);
        }

        return pickLocalizedName(context, fallbackList);
    }

    public static String pickLocalizedName(Context context, List<StyleMultiLangName> styleMultiLangNameList) {
        // Returning here keeps get(0) below from failing on an empty list.
        if (styleMultiLangNameList == null || styleMultiLangNameList.isEmpty()) {
            return "";
        }

        // An unset language falls back to a decoded default code.
        String currentLang = SettingsManager.LanguageSettings.getLanguage(context);
        if (TextUtils.isEmpty(currentLang)) {
            currentLang = StringDecoder.decode("", "");
        }

        for (StyleMultiLangName item : styleMultiLangNameList) {
            // Null entries are skipped. The comparison is exact and case-sensitive, and the first
            // matching entry wins.
            if (item != null && currentLang.equals(item.getLang())) {
                return item.getName();
            }
        }

        // With no language match, the first entry's name is used whatever its language.
        return styleMultiLangNameList.get(0).getName();
    }

    //endregion Internal Helpers
}
