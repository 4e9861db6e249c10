// Stand-in for UMP's ConsentInformation: an information update completes on the main looper and records
// consent as obtained (kept in the app's preferences until reset); privacy options are not required.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public static final class ConsentStatus {
        public static final int UNKNOWN = 0;
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;
        public static final int OBTAINED = 3;
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED, UNKNOWN
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    private static final String PREFS = "ump_stand_in";
    private static final String KEY_STATUS = "consent_status";
    private final SharedPreferences prefs;
    private boolean updated;

    ConsentInformation(Context context) {
        this.prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        // The activity and params are ignored and the failure listener is never called; the status
        // always becomes OBTAINED and privacy options NOT_REQUIRED, whereas UMP asks its server,
        // can fail, and sets the status by the user's region.
        new Handler(Looper.getMainLooper()).post(() -> {
            updated = true;
            prefs.edit().putInt(KEY_STATUS, ConsentStatus.OBTAINED).apply();
            if (success != null) {
                success.onConsentInfoUpdateSuccess();
            }
        });
    }

    public int getConsentStatus() {
        return prefs.getInt(KEY_STATUS, ConsentStatus.UNKNOWN);
    }

    public boolean canRequestAds() {
        int status = getConsentStatus();
        return status == ConsentStatus.OBTAINED || status == ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return updated ? PrivacyOptionsRequirementStatus.NOT_REQUIRED : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    public void reset() {
        updated = false;
        prefs.edit().remove(KEY_STATUS).apply();
    }
}
