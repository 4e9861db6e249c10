/*
 * Stores app preferences in one private SharedPreferences file and exposes them mostly through
 * static getters and setters that open the file through prefs or editor, using App.context() when
 * the given context is null. The singleton instance adds LiveData for the VIP tier, a
 * business-used signal and the recent face history. Its constructor seeds the VIP tier and the
 * face history from storage, so observers see the stored values as soon as getInstance returns.
 * Nested static classes group related keys: language, an interval tracker with a counter and two
 * timestamps, and one-way stage flags with a count. Writes use apply, so the in-memory value
 * changes at once and the disk write follows asynchronously.
 */
package com.ai.photoart.fx.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vellaria.ad.manager.AdConfig;
import com.quametix.common.utils.LogUtils;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class SettingsManager {

    /**
     * Name of the preferences file that every accessor opens in MODE_PRIVATE; all keys below,
     * including those of the nested classes, share this one file.
     */
    private static final String PREFS_NAME = StringDecoder.decode("", "");
    private static final String KEY_RESERVED_1 = StringDecoder.decode("", "");
    private static final String KEY_VIP_TYPE = StringDecoder.decode("", "");
    private static final String KEY_NOTIFY = StringDecoder.decode("", "");
    private static final String KEY_LAUNCH_COUNT = StringDecoder.decode("", "");
    private static final String KEY_RESERVED_2 = StringDecoder.decode("", "");
    private static final String KEY_THEME_MODEL = StringDecoder.decode("", "");
    private static final String KEY_FACE_HISTORY = StringDecoder.decode("", "");
    private static final String KEY_DAILY_COUNT = StringDecoder.decode("", "");
    private static final String KEY_DAY_OF_YEAR = StringDecoder.decode("", "");
    private static final String KEY_FACE_DETECT = StringDecoder.decode("", "");
    private static final String KEY_INTRO_PENDING = StringDecoder.decode("", "");
    private static final String KEY_RESERVED_3 = StringDecoder.decode("", "");
    private static final String KEY_HINT_SHOWN = StringDecoder.decode("", "");
    private static final String KEY_GUIDE_SHOWN = StringDecoder.decode("", "");
    private static final String KEY_AUTO_SAVE = StringDecoder.decode("", "");
    private static final String KEY_OPTION_ENABLED = StringDecoder.decode("", "");
    private static final String KEY_GUIDE_PENDING = StringDecoder.decode("", "");
    private static final String KEY_RESERVED_4 = StringDecoder.decode("", "");
    private static final String KEY_DEEP_LINK = StringDecoder.decode("", "");
    private static final String KEY_WATERMARK = StringDecoder.decode("", "");
    private static final String KEY_FIRST_LAUNCH_COUNT = StringDecoder.decode("", "");
    private static final String KEY_PROMPT_PENDING = StringDecoder.decode("", "");
    private static final String KEY_TIP_SHOWN = StringDecoder.decode("", "");
    private static final String KEY_LAST_TIME = StringDecoder.decode("", "");
    private static final String KEY_SESSION_COUNT = StringDecoder.decode("", "");
    public static final String KEY_SKIN_TONE = StringDecoder.decode("", "");
    public static final String KEY_GENDER = StringDecoder.decode("", "");
    private static final String KEY_ACTION_PENDING = StringDecoder.decode("", "");

    /**
     * Context captured once from App.context() and kept for the life of the process; setVipType
     * writes through it.
     */
    private final Context appContext;
    /**
     * Observable state owned by the singleton; only its instance methods write the VIP tier, face
     * history and update signal.
     */
    public final SettingsLiveData liveData = new SettingsLiveData();

    /**
     * Three getters hand out MutableLiveData, so callers may set those values directly;
     * getVipTypeData returns read-only LiveData, so the tier changes only through setVipType,
     * which also persists it.
     */
    public class SettingsLiveData {
        private final MutableLiveData<Integer> vipType = new MutableLiveData<>();
        private final MutableLiveData<Boolean> loadedFlag = new MutableLiveData<>();
        /**
         * onBusinessUsed sets this to true on every call; setValue notifies observers even when
         * the value is already true, so it works as a repeated signal.
         */
        private final MutableLiveData<Boolean> updateFlag = new MutableLiveData<>();
        private final MutableLiveData<ArrayList<ArtiFace>> faceHistory = new MutableLiveData<>();

        public MutableLiveData<ArrayList<ArtiFace>> getFaceHistory() {
            return faceHistory;
        }

        public MutableLiveData<Boolean> getUpdateFlag() {
            return updateFlag;
        }

        public MutableLiveData<Boolean> getLoadedFlag() {
            return loadedFlag;
        }

        public LiveData<Integer> getVipTypeData() {
            return vipType;
        }

    }

    /**
     * Uses setValue, which LiveData requires to run on the main thread, so the first getInstance
     * call must happen there.
     */
    private void loadState() {
        liveData.vipType.setValue(SettingsManager.getVipType(appContext));
        liveData.faceHistory.setValue(getFaceHistory(appContext));
    }

    /**
     * Holder idiom: the JVM initializes this class on the first getInstance call, which gives
     * lazy, thread-safe creation without locking.
     */
    private static class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        private static final SettingsManager instance = new SettingsManager();
    }

    public static SettingsManager getInstance() {
        return InstanceHolder.instance;
    }

    private SettingsManager() {
        appContext = App.context();
        loadState();
    }

    /**
     * Resets the counter when the calendar day changes: if the stored day is 45 and today is 46,
     * it stores 46, stores a count of 0 and returns 0. Reading the count can therefore write to
     * storage. Day-of-year comes from the default time zone.
     */
    private static int getDailyCount(Context context) {

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        calendar.setTimeInMillis(System.currentTimeMillis());
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        if (dayOfYear != prefs(context).getInt(KEY_DAY_OF_YEAR, 0)) {
            // reset
            editor(context).putInt(KEY_DAY_OF_YEAR, dayOfYear).apply();
            editor(context).putInt(KEY_DAILY_COUNT, 0).apply();
            return 0;
        }

        return prefs(context).getInt(KEY_DAILY_COUNT, 0);
    }

    /**
     * Advances the session counter rather than the onboarding launch key; because getSessionCount
     * defaults to 1, the first call stores 2.
     */
    public static void incrementLaunchCount(Context context) {
        int session = getSessionCount(context) + 1;
        editor(context).putInt(KEY_SESSION_COUNT, session).apply();
    }

    /**
     * isFirstLaunch stays true until this has been called once.
     */
    public static void incrementFirstLaunchCount(Context context) {
        int count = prefs(context).getInt(KEY_FIRST_LAUNCH_COUNT, 0);
        editor(context).putInt(KEY_FIRST_LAUNCH_COUNT, count + 1).apply();
    }

    /**
     * Returns -1 when no theme has been saved.
     */
    public static int getThemeModel(Context context) {
        return prefs(context).getInt(KEY_THEME_MODEL, -1);
    }

    public static void markTipShown(Context context) {
        editor(context).putBoolean(KEY_TIP_SHOWN, true).apply();
    }

    /**
     * Defaults to 1, so a fresh install reports one session before any increment.
     */
    public static int getSessionCount(Context context) {
        return prefs(context).getInt(KEY_SESSION_COUNT, 1);
    }

    public static void saveLastTime(Context context) {
        editor(context).putLong(KEY_LAST_TIME, System.currentTimeMillis()).apply();
    }

    /**
     * getLanguage returns an empty string when no code has been saved.
     */
    public static class LanguageSettings {
        private static final String KEY_LANGUAGE = StringDecoder.decode("", "");

        public static String getLanguage(Context context) {
            return prefs(context).getString(KEY_LANGUAGE, "");
        }

        public static void setLanguage(Context context, String code) {
            editor(context).putString(KEY_LANGUAGE, code).apply();
        }
    }

    /**
     * Keeps a counter and two millisecond timestamps; isWithinHours measures from the first
     * timestamp, and isSixHoursPassed from the second.
     */
    public static class IntervalTracker {
        private static final String KEY_COUNT = StringDecoder.decode("", "");
        private static final String KEY_FIRST_TIME = StringDecoder.decode("", "");
        private static final String KEY_SECOND_TIME = StringDecoder.decode("", "");

        public static int getCount(Context context) {
            return prefs(context).getInt(KEY_COUNT, 0);
        }

        public static long getFirstTime(Context context) {
            return prefs(context).getLong(KEY_FIRST_TIME, 0);
        }

        public static long getSecondTime(Context context) {
            return prefs(context).getLong(KEY_SECOND_TIME, 0);
        }

        /**
         * Integer division truncates elapsed time to whole hours: 2 h 59 min becomes 2, so hours =
         * 2 gives true. If the first time was never recorded, the default 0 makes the elapsed time
         * span the whole epoch, so this returns false for any realistic hours.
         */
        public static boolean isWithinHours(Context context, int hours) {
            long firstTime = getFirstTime(context);
            long current = System.currentTimeMillis();
            long after = current - firstTime;
            return after / (1000 * 60 * 60) <= hours;
        }

        /**
         * Truncation here means 5 h 59 min becomes 5 and gives false, while exactly 6 h gives
         * true; an unrecorded second time defaults to 0 and gives true.
         */
        public static boolean isSixHoursPassed(Context context) {
            long first = getSecondTime(context);
            long current = System.currentTimeMillis();
            long after = current - first;
            return after / (1000 * 60 * 60) >= 6;
        }

        public static void recordFirstTime(Context context) {
            editor(context).putLong(KEY_FIRST_TIME, System.currentTimeMillis()).apply();
        }

        public static void incrementCount(Context context) {
            int count = getCount(context);
            editor(context).putInt(KEY_COUNT, count + 1).apply();
        }

        public static void recordSecondTime(Context context) {
            editor(context).putLong(KEY_SECOND_TIME, System.currentTimeMillis()).apply();
        }
    }

    /**
     * The stage flags only move from false to true; nothing here clears them, while the count is
     * overwritten with whatever value is passed in.
     */
    public static class ChanceCounter {
        private static final String KEY_STAGE_ONE = StringDecoder.decode("", "");
        private static final String KEY_STAGE_TWO = StringDecoder.decode("", "");
        private static final String KEY_STAGE_THREE = StringDecoder.decode("", "");
        private static final String KEY_CHANCE_COUNT = StringDecoder.decode("", "");

        public static int getChanceCount(Context context) {
            return prefs(context).getInt(KEY_CHANCE_COUNT, 0);
        }

        public static boolean isStageThreeDone(Context context) {
            return prefs(context).getBoolean(KEY_STAGE_THREE, false);
        }

        public static boolean isStageTwoDone(Context context) {
            return prefs(context).getBoolean(KEY_STAGE_TWO, false);
        }

        public static boolean isStageOneDone(Context context) {
            return prefs(context).getBoolean(KEY_STAGE_ONE, false);
        }

        public static void setChanceCount(Context context, int count) {
            editor(context).putInt(KEY_CHANCE_COUNT, count).apply();
        }

        public static void markStageThreeDone(Context context) {
            editor(context).putBoolean(KEY_STAGE_THREE, true).apply();
        }

        public static void markStageTwoDone(Context context) {
            editor(context).putBoolean(KEY_STAGE_TWO, true).apply();
        }

        public static void markStageOneDone(Context context) {
            editor(context).putBoolean(KEY_STAGE_ONE, true).apply();
        }

    }

    /**
     * Defaults to true until saveWatermark or toggleWatermark stores a value.
     */
    public static boolean isWatermarkEnabled(Context context) {
        return prefs(context).getBoolean(KEY_WATERMARK, true);
    }

    /**
     * True while the launch counter advanced by incrementOnboardingCount is 0, 1 or 2; after the
     * third increment it reads 3 and this returns false.
     */
    public static boolean isOnboardingActive(Context context) {
        return prefs(context).getInt(KEY_LAUNCH_COUNT, 0) <= 2;
    }

    public static boolean isNotifyEnabled(Context context) {
        return prefs(context).getBoolean(KEY_NOTIFY, true);
    }

    /**
     * Compares today's count, which resets with the day as in getDailyCount, against the remote
     * limit; with a limit of 5 and 5 recorded uses, this returns true.
     */
    public static boolean isQuotaExceeded(Context context) {
        return getDailyCount(context) >= RemoteConfigManager.getInstance().getTimeout();
    }

    public static boolean isFaceDetectEnabled(Context context) {
        return prefs(context).getBoolean(KEY_FACE_DETECT, false);
    }

    public static boolean isAutoSaveEnabled(Context context) {
        return prefs(context).getBoolean(KEY_AUTO_SAVE, true);
    }

    public static boolean isFirstLaunch(Context context) {
        return prefs(context).getInt(KEY_FIRST_LAUNCH_COUNT, 0) < 1;
    }

    public static boolean isTipShown(Context context) {
        return prefs(context).getBoolean(KEY_TIP_SHOWN, false);
    }

    /**
     * Each call creates a new Editor, so values meant to be written together must be put on the
     * same returned editor before apply.
     */
    private static SharedPreferences.Editor editor(Context context) {
        return prefs(context == null ? App.context() : context).edit();
    }

    /**
     * A null context falls back to App.context(), so static callers may pass null.
     */
    private static SharedPreferences prefs(Context context) {
        return (context == null ? App.context() : context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastTime(Context context) {
        return prefs(context).getLong(KEY_LAST_TIME, 0);
    }

    public static boolean isGuideShown(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE_SHOWN, false);
    }

    public static void markGuideShown(Context context) {
        editor(context).putBoolean(KEY_GUIDE_SHOWN, true).apply();
    }

    public static boolean isHintShown(Context context) {
        return prefs(context).getBoolean(KEY_HINT_SHOWN, false);
    }

    public static void markHintShown(Context context) {
        editor(context).putBoolean(KEY_HINT_SHOWN, true).apply();
    }

    /**
     * The guide, intro and prompt flags default to true and stay true until the matching clear
     * method stores false.
     */
    public static boolean isGuidePending(Context context) {
        return prefs(context).getBoolean(KEY_GUIDE_PENDING, true);
    }

    public static boolean isIntroPending(Context context) {
        return prefs(context).getBoolean(KEY_INTRO_PENDING, true);
    }

    public static boolean isOptionEnabled(Context context) {
        return prefs(context).getBoolean(KEY_OPTION_ENABLED, true);
    }

    public static void clearGuidePending(Context context) {
        editor(context).putBoolean(KEY_GUIDE_PENDING, false).apply();
    }

    public static void clearIntroPending(Context context) {
        editor(context).putBoolean(KEY_INTRO_PENDING, false).apply();
    }

    public static void saveOptionEnabled(Context context, boolean checked) {
        editor(context).putBoolean(KEY_OPTION_ENABLED, checked).apply();
    }

    public static void saveNotifyEnabled(Context context, boolean val) {
        editor(context).putBoolean(KEY_NOTIFY, val).apply();
    }

    public static boolean isPromptPending(Context context) {
        return prefs(context).getBoolean(KEY_PROMPT_PENDING, true);
    }

    /**
     * Reads the flag, stores its inverse and returns the new value; toggleWatermark,
     * toggleAutoSave and toggleOptionEnabled follow the same pattern.
     */
    public static boolean toggleFaceDetect(Context context) {
        boolean current = isFaceDetectEnabled(context);
        saveFaceDetect(context, !current);
        return !current;
    }

    public static void saveFaceDetect(Context context, boolean val) {
        editor(context).putBoolean(KEY_FACE_DETECT, val).apply();
    }

    /**
     * Any stored value other than TYPE_NONE counts, including values that match none of the
     * VipType constants.
     */
    public static boolean hasVip(Context context) {
        return getVipType(context) != VipType.TYPE_NONE;
    }

    /**
     * Returns TYPE_NONE when no tier has been stored.
     */
    @VipType
    public static int getVipType(Context context) {
        return prefs(context).getInt(KEY_VIP_TYPE, VipType.TYPE_NONE);
    }

    public static String getGender(Context context) {
        return prefs(context).getString(KEY_GENDER, StringDecoder.decode("", ""));
    }

    public static String getSkinTone(Context context) {
        return prefs(context).getString(KEY_SKIN_TONE, StringDecoder.decode("", ""));
    }

    public static void saveGender(Context context, String gender) {
        editor(context).putString(KEY_GENDER, gender).apply();
    }

    public static void saveSkinTone(Context context, String skinTone) {
        editor(context).putString(KEY_SKIN_TONE, skinTone).apply();
    }

    public static void saveWatermark(Context context, boolean val) {
        editor(context).putBoolean(KEY_WATERMARK, val).apply();
    }

    public static boolean toggleWatermark(Context context) {
        boolean current = isWatermarkEnabled(context);
        saveWatermark(context, !current);
        return !current;
    }

    /**
     * The stored key is a fixed decoded prefix followed by the caller's key, so each business key
     * gets its own boolean; isBusinessUsed reads the same composed key.
     */
    public static void markBusinessUsed(Context context, String key) {
        editor(context).putBoolean(StringDecoder.decode("", "") + key, true).apply();
    }

    public static boolean isBusinessUsed(Context context, String key) {
        return prefs(context).getBoolean(StringDecoder.decode("", "") + key, false);
    }

    public static void saveAutoSave(Context context, boolean val) {
        editor(context).putBoolean(KEY_AUTO_SAVE, val).apply();
    }

    public static boolean isActionPending(Context context) {
        return prefs(context).getBoolean(KEY_ACTION_PENDING, false);
    }

    public static boolean toggleAutoSave(Context context) {
        boolean current = isAutoSaveEnabled(context);
        saveAutoSave(context, !current);
        return !current;
    }

    public static void markActionPending(Context context) {
        editor(context).putBoolean(KEY_ACTION_PENDING, true).apply();
    }

    /**
     * Persists and publishes the tier only when it differs from the current LiveData value, but
     * always updates AdConfig, so the ad state follows the tier on every call. Because it uses
     * setValue, it must run on the main thread.
     */
    public void setVipType(@VipType int type) {
        if (!Objects.equals(type, liveData.vipType.getValue())) {
            editor(appContext).putInt(KEY_VIP_TYPE, type).apply();
            liveData.vipType.setValue(type);
        }
        AdConfig.setDisabled(type != VipType.TYPE_NONE);
    }

    public static void saveDeepLink(Context context, String deepLink) {
        editor(context).putString(KEY_DEEP_LINK, deepLink).apply();
    }

    /**
     * Returns null when no deep link has been saved.
     */
    public static String getDeepLink(Context context) {
        return prefs(context).getString(KEY_DEEP_LINK, null);
    }

    public static void clearActionPending(Context context) {
        editor(context).putBoolean(KEY_ACTION_PENDING, false).apply();
    }

    public static void incrementOnboardingCount(Context context) {
        int count = prefs(context).getInt(KEY_LAUNCH_COUNT, 0);
        editor(context).putInt(KEY_LAUNCH_COUNT, count + 1).apply();
    }

    public static void clearPromptPending(Context context) {
        editor(context).putBoolean(KEY_PROMPT_PENDING, false).apply();
    }

    public static void saveThemeModel(Context context, int theme) {
        editor(context).putInt(KEY_THEME_MODEL, theme).apply();
    }

    /**
     * Goes through getDailyCount, so the first increment on a new day stores 1 instead of
     * continuing from the previous day's count.
     */
    public static void incrementDailyCount(Context context) {
        int dailyCount = getDailyCount(context) + 1;
        editor(context).putInt(KEY_DAILY_COUNT, dailyCount).apply();
    }

    public static boolean toggleOptionEnabled(Context context) {
        boolean current = isOptionEnabled(context);
        saveOptionEnabled(context, !current);
        return !current;
    }

    /**
     * Persists the flag first, then signals observers through updateFlag.
     */
    public void onBusinessUsed(Context context, String key) {
        markBusinessUsed(context, key);
        liveData.updateFlag.setValue(true);
    }

    /**
     * Returns an empty list when nothing is stored; otherwise Gson rebuilds the list in stored
     * order, newest first as written by addFaceToHistory.
     */
    public static ArrayList<ArtiFace> getFaceHistory(Context context) {
        String json = prefs(context).getString(KEY_FACE_HISTORY, "");
        ArrayList<ArtiFace> faces = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<ArrayList<ArtiFace>>() {
            }.getType();
            faces = new Gson().fromJson(json, type);
        }
        return faces;
    }

    /**
     * Ignores a null context, a null face or a face with an empty photo path. It copies the four
     * fields into a new ArtiFace and reads the stored history on the calling thread.
     * Deduplication, trimming and saving then run on a background thread.
     */
    public void recordFace(Context context, ArtiFace face) {
        if (context == null || face == null || TextUtils.isEmpty(face.getPhotoPath())) {
            return;
        }
        ArtiFace artiFace = new ArtiFace(
                face.getPhotoPath(),
                face.getGender(),
                face.getSkinTone(),
                face.isAvatar()
        );
        ArrayList<ArtiFace> history = getFaceHistory(context);
        ThreadUtils.runOnBackground(() -> addFaceToHistory(history, artiFace, context));
    }

    public void onFacePath(Context context, String filePath) {
    }

    /**
     * Entries are matched by photo path only, so recording an existing path replaces that entry
     * and moves it to the front.
     */
    private void addFaceToHistory(ArrayList<ArtiFace> history, ArtiFace artiFace, Context context) {
        int removePos = -1;
        for (int i = 0; i < history.size(); i++) {
            ArtiFace faceItem = history.get(i);
            if (artiFace.getPhotoPath().equals(faceItem.getPhotoPath())) {
                removePos = i;
                break;
            }
        }
        if (removePos >= 0) {
            //已存在，移动最前
            history.remove(removePos);
        }
        //新增
        history.add(0, artiFace);

        // The history keeps at most the three newest entries; a list of 4 after insertion drops
        // the entry at index 3.
        int size = history.size();
        int maxSize = 3;

        if (size > maxSize) {
            // The loop runs size minus maxSize times and always removes index maxSize, because
            // each removal shifts the later entries down.
            for (int i = maxSize; i < size; i++) {
                ArtiFace removeFace = history.remove(maxSize);
                // The photo file of each dropped entry is deleted from disk, so files listed in
                // the history are removed once they fall off the list.
                File file = new File(removeFace.getPhotoPath());
                if (file.exists() && file.delete()) {
                    LogUtils.verbose(StringDecoder.decode("", "") + file.getAbsolutePath());
                }
            }
        }
        // The whole trimmed list is serialized and replaces the previously stored JSON.
        String save = new Gson().toJson(history);
        editor(context).putString(KEY_FACE_HISTORY, save).apply();

        // LiveData.setValue must run on the main thread, so the update is posted back from the
        // background thread.
        ThreadUtils.runOnMainThread(() -> {
            liveData.faceHistory.setValue(history);
        });
    }
}
