package res;

/**
 * Attributes of com.vellaria.ad.view.NativeView and RatioAdImageView, pointing at the app's own
 * com.ai.art.face.R.styleable values.
 */
public final class R {

    private R() {
    }

    public static final class AdBannerStyleable {
        public static final int[] NATIVE_VIEW_ATTRS = com.ai.art.face.R.styleable.NativeView;
        public static final int layoutId = com.ai.art.face.R.styleable.NativeView_layoutId;
        public static final int refreshInterval = com.ai.art.face.R.styleable.NativeView_refreshInterval;
        public static final int loadImmediately = com.ai.art.face.R.styleable.NativeView_loadImmediately;
        public static final int autoRefresh = com.ai.art.face.R.styleable.NativeView_autoRefresh;
        public static final int useAdChoices = com.ai.art.face.R.styleable.NativeView_useAdChoices;
        public static final int fullWidth = com.ai.art.face.R.styleable.NativeView_fullWidth;
        public static final int placement = com.ai.art.face.R.styleable.NativeView_placement;
        public static final int closeViewId = com.ai.art.face.R.styleable.NativeView_closeViewId;
        public static final int skipIfShown = com.ai.art.face.R.styleable.NativeView_skipIfShown;
        public static final int showEntrance = com.ai.art.face.R.styleable.NativeView_showEntrance;

        public static final int[] RATIO_IMAGE_ATTRS = com.ai.art.face.R.styleable.RatioAdImageView;
        public static final int aspectRatio = com.ai.art.face.R.styleable.RatioAdImageView_aspectRatio;

        private AdBannerStyleable() {
        }
    }
}
