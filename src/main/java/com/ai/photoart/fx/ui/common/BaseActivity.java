/*
 * Rebuilds each activity's base context with the saved language, or the device default when none
 * is saved, and with a font scale capped at 1.15. It then wraps that context so any later override
 * configuration is replaced by this one. The home or up menu item is mapped to back navigation.
 */
package com.ai.photoart.fx.ui.common;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.ai.art.face.R;
import com.ai.photoart.fx.settings.SettingsManager;

import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    public boolean isAdLoaded = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        Resources res = newBase.getResources();
        Configuration configuration = res.getConfiguration();

        String language = SettingsManager.LanguageSettings.getLanguage(newBase);
        Locale locale;
        if (!TextUtils.isEmpty(language)){
            locale = Locale.forLanguageTag(language);
        }else {
            locale = Locale.getDefault();
        }

        //  fontScale
        DisplayMetrics metrics = res.getDisplayMetrics();
        // The user's font scale is scaledDensity divided by density; a system setting of 1.3 is
        // capped to 1.15, while 0.85 is kept as is.
        float fontScale = metrics.scaledDensity / metrics.density;
        float newFontScale = Math.min(fontScale, 1.15f);
        configuration.fontScale = newFontScale;
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        // This also sets the process-wide default locale list, not only this activity's
        // configuration.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        Context context = newBase.createConfigurationContext(configuration);

        Configuration finalConfiguration = configuration;
        super.attachBaseContext(new ContextThemeWrapper(context, R.style.Theme_AppCompat_Empty) {

            // control the configuration, no matter how ContextThemeWrapper change it
            @Override
            public void applyOverrideConfiguration(Configuration overrideConfiguration) {
                if (overrideConfiguration != null) {
                    // setTo overwrites the passed override in place with the locale and font scale
                    // built above, so whatever override arrives is applied as this configuration;
                    // a null override is passed through unchanged.
                    overrideConfiguration.setTo(finalConfiguration);
                }
                super.applyOverrideConfiguration(overrideConfiguration);
            }
        });
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both the platform home id and the app's own R.id.home are treated as back navigation.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
