/*
 * Gathers the AdBannerMultiModeView attribute array and its per-attribute indexes from the
 * imported R under constant names, so the banner view can read its XML attributes through one
 * holder.
 */
package v1;

import com.ai.art.face.R;

/**
 * Attributes of com.vellaria.ad.manager.AdBannerMultiModeView, pointing at the app's own
 * R.styleable.AdBannerMultiModeView.
 */
public final class AdResources {

    private AdResources() {
    }

    public static final class AdBannerStyleable {
        /**
         * This array is what obtainStyledAttributes takes; each constant below is an index into
         * the TypedArray that call returns, and means nothing with any other array.
         */
        public static final int[] ATTRS = R.styleable.AdBannerMultiModeView;
        public static final int ENTRANCE = R.styleable.AdBannerMultiModeView_entrance;
        public static final int PRIMARY_AD_ID = R.styleable.AdBannerMultiModeView_primaryAdId;
        public static final int PRIMARY_PLACEMENT = R.styleable.AdBannerMultiModeView_primaryPlacement;
        public static final int SECONDARY_AD_ID = R.styleable.AdBannerMultiModeView_secondaryAdId;
        public static final int SECONDARY_PLACEMENT = R.styleable.AdBannerMultiModeView_secondaryPlacement;
        public static final int FULL_WIDTH = R.styleable.AdBannerMultiModeView_fullWidth;
        public static final int AUTO_LOAD = R.styleable.AdBannerMultiModeView_autoLoad;
        public static final int CAN_SHOW_AD = R.styleable.AdBannerMultiModeView_canShowAd;

        private AdBannerStyleable() {
        }
    }
}
