package v1;

/**
 * The resource names the ad views (com.vellaria.ad.*) read, pointing at the app's own
 * com.ai.art.face.R values.
 */
public final class R {

    private R() {
    }

    public static final class id {
        public static final int ad_advertiser = com.ai.art.face.R.id.ad_advertiser;
        public static final int ad_body = com.ai.art.face.R.id.ad_body;
        public static final int ad_call_to_action = com.ai.art.face.R.id.ad_call_to_action;
        public static final int ad_headline = com.ai.art.face.R.id.ad_headline;
        public static final int ad_icon = com.ai.art.face.R.id.ad_icon;
        public static final int ad_main_image = com.ai.art.face.R.id.ad_main_image;
        public static final int ad_media = com.ai.art.face.R.id.ad_media;
        public static final int ad_price = com.ai.art.face.R.id.ad_price;
        public static final int ad_store = com.ai.art.face.R.id.ad_store;

        private id() {
        }
    }

    public static final class styleable {
        public static final int[] AdBannerView = com.ai.art.face.R.styleable.AdBannerView;
        public static final int AdBannerView_entrance = com.ai.art.face.R.styleable.AdBannerView_entrance;
        public static final int AdBannerView_adaptiveHeight = com.ai.art.face.R.styleable.AdBannerView_adaptiveHeight;
        public static final int[] AdRectBannerView = com.ai.art.face.R.styleable.AdRectBannerView;
        public static final int AdRectBannerView_entrance = com.ai.art.face.R.styleable.AdRectBannerView_entrance;

        private styleable() {
        }
    }
}
