// Stand-in for AppsFlyer's optional licence-verification add-on (com.appsflyer.lvl, not served). The real
// AppsFlyer SDK names it in a class the JVM verifies on the first logEvent, so without it AppsFlyer fails
// under Robolectric. The stand-in verifies nothing: every check answers a failure.
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {
    public interface resultListener {
        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        if (listener != null) {
            listener.onLvlFailure(new IllegalStateException("Licence verification is not available"));
        }
    }
}
