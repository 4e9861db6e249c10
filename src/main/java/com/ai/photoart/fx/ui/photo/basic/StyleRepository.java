/*
 * Loads style configuration lists (recommend, home recommend, business, faceme and avatar) as
 * RxJava streams that first emit the locally stored JSON and then a freshly downloaded copy. For a
 * given key, the local text comes from a private cache file if one exists, otherwise from the
 * app's assets. The remote text comes from a Retrofit GET of "{key}.json", and its body is written
 * back to the same cache file before it is emitted. Both strings pass through
 * distinctUntilChanged, a Gson parse into a typed list, a non-empty check and a version and
 * country filter, so a subscriber receives zero, one or two lists. Work runs on a shared
 * five-thread pool, and results are delivered on the Android main thread.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.Context;
import android.text.TextUtils;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.FeaturePrefs;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.api.ApiErrorInterceptor;
import com.ai.photoart.fx.beans.AiAvatarStyle;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.PhotoStyleBanner;
import com.ai.photoart.fx.beans.PhotoStyleBusiness;
import com.ai.photoart.fx.beans.PhotoStyleRecommend;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class StyleRepository {

    private static final String legacyPrefix = StringDecoder.decode("", "");

    /**
     * Directory name passed to Context.getDir by getCacheFile; every cached JSON file written or
     * read here lives in that private app directory.
     */
    private static final String CACHE_DIR = StringDecoder.decode("", "");

    /**
     * Each path key serves three roles: the Retrofit path segment, the base of the cache file name
     * and the base of the asset file name; a faceme business type string plays the same roles.
     */
    public static final String BUSINESS_PATH = StringDecoder.decode("", "");
    public static final String RECOMMEND_PATH = StringDecoder.decode("", "");
    public static final String HOME_RECOMMEND_PATH = StringDecoder.decode("", "");
    public static final String DEFAULT_PATH = StringDecoder.decode("", "");
    public static final String SPARE_PATH = StringDecoder.decode("", "");
    public static final String AVATAR_PATH = StringDecoder.decode("", "");

    /**
     * Appends a fixed suffix to the key. cacheResponse writes under this name and readStyleJson
     * reads under it, so changing the suffix stops existing cache files from being found.
     */
    private static String buildFileName(String businessType) {
        return businessType + StringDecoder.decode("", "");
    }

    /**
     * Holder class whose static initializer runs on the first access to service, which happens
     * inside fetchRemote, so the Retrofit and OkHttp objects are built once per process and only
     * when a download is first needed.
     */
    private static class RetrofitClient {

        private static final String PRIMARY_HOST = StringDecoder.decode("", "");

        private static final String BACKUP_HOST = StringDecoder.decode("", "");

        private static final StyleApi service;
        static {
            // Every request made through service passes through ApiErrorInterceptor.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new ApiErrorInterceptor())
                            .build());
            String primary;
            String backup;
            // The base URL pair is chosen from two FeaturePrefs checks that are read only once, at
            // class initialization; changing those prefs later does not rebuild service.
            if (FeaturePrefs.isFeatureLocked() && FeaturePrefs.isAutoSave(App.context())) {
                primary = "";
                backup = "";
            } else {
                primary = "";
                backup = "";
            }
            // The RxJava2 call adapter is what lets StyleApi.fetchStyleJson return an Observable.
            // Because that adapter is synchronous, the request runs on whichever thread subscribes
            // to it.
            service = builder.baseUrl(StringDecoder.decode(primary, backup))
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(StyleApi.class);
        }
    }
    
    /**
     * Shared by every getX stream through subscribeOn, so at most five of these pipelines read
     * files or wait on the network at the same time; further subscriptions queue for a thread.
     */
    private static final Executor IO_EXECUTOR = Executors.newFixedThreadPool(5);
    /**
     * concatWith subscribes to the download only after the local read completes, so the cached or
     * asset text is always emitted first. Example: if the cache holds text A and the server
     * returns A again, distinctUntilChanged drops the second copy and the subscriber gets one
     * list; if the server returns B, a second list follows, and B is already in the cache. If
     * there is no cache and no asset, the local read yields "", which parses to an empty list and
     * is filtered out. A failed download reaches onError after any local emission.
     */
    public static Observable<ArrayList<PhotoStyleRecommend>> getRecommendStyles() {
        return Observable.fromCallable(StyleRepository::readRecommendJson)
                .concatWith(fetchWithFallback(RECOMMEND_PATH))
                .distinctUntilChanged()
                .map(StyleRepository::parseRecommendStyles)
                .filter(StyleRepository::hasRecommendStyles)
                .map(StyleRepository::filterRecommendStyles)
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Same pipeline shape as getRecommendStyles, keyed by BUSINESS_PATH and parsed into business
     * entries.
     */
    public static Observable<ArrayList<PhotoStyleBusiness>> getBusinessStyles() {
        return Observable.fromCallable(StyleRepository::readBusinessJson)
                .concatWith(fetchWithFallback(BUSINESS_PATH))
                .distinctUntilChanged()
                .map(StyleRepository::parseBusinessStyles)
                .filter(StyleRepository::hasBusinessStyles)
                .map(StyleRepository::filterBusinessStyles)
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The caller's businessType is used directly as the cache name, the asset name and the remote
     * path segment, so each business type has its own cached file.
     */
    public static Observable<ArrayList<FacemeStyle>> getFacemeStyles(String businessType) {
        return Observable.fromCallable(() -> readFacemeJson(businessType))
                .concatWith(fetchWithFallback(businessType))
                .distinctUntilChanged()
                .map(StyleRepository::parseFacemeStyles)
                .filter(StyleRepository::hasFacemeStyles)
                .map(StyleRepository::filterFacemeStyles)
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Reuses parseRecommendStyles because the element type matches, but it reads, downloads and
     * caches under HOME_RECOMMEND_PATH, separately from getRecommendStyles.
     */
    public static Observable<ArrayList<PhotoStyleRecommend>> getHomeRecommendStyles() {
        return Observable.fromCallable(StyleRepository::readHomeRecommendJson)
                .concatWith(fetchWithFallback(HOME_RECOMMEND_PATH))
                .distinctUntilChanged()
                .map(StyleRepository::parseRecommendStyles)
                .filter(StyleRepository::hasHomeRecommendStyles)
                .map(StyleRepository::filterHomeRecommendStyles)
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Parses an asset holding a JSON array of strings and returns one element chosen uniformly at
     * random. A missing asset gives "", for which Gson returns null; that case, a parse failure
     * and an empty array all fall through to the fixed default value.
     */
    public static String pickRandomAssetValue(Context context) {
        try {
            String values = readAssetFile(context, StringDecoder.decode("", ""));
            ArrayList<String> urlList = new Gson().fromJson(values, new TypeToken<ArrayList<String>>(){}.getType());
            if (urlList != null && urlList.size() > 0) {
                Random random = new Random();
                return urlList.get(random.nextInt(urlList.size()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        return StringDecoder.decode("", "");
    }

    /**
     * Synchronous, local-only read on the caller's thread: there is no download and no version or
     * country filtering, and the result may be an empty list.
     */
    public static ArrayList<FacemeStyle> readFacemeStyles(String businessType) {
        String json = readStyleJson(businessType);
        return parseFacemeStyles(json);
    }
    
    public static Observable<ArrayList<AiAvatarStyle>> getAiAvatarStyles() {
        return Observable.fromCallable(StyleRepository::readAvatarJson)
                .concatWith(fetchWithFallback(AVATAR_PATH))
                .distinctUntilChanged()
                .map(StyleRepository::parseAvatarStyles)
                .filter(StyleRepository::hasAvatarStyles)
                .map(StyleRepository::filterAvatarStyles)
                .subscribeOn(Schedulers.from(IO_EXECUTOR))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Never returns null. Malformed or empty JSON gives an empty list, which hasAvatarStyles then
     * drops from the stream.
     */
    private static ArrayList<AiAvatarStyle> parseAvatarStyles(String json) {
        try {
            ArrayList<AiAvatarStyle> styles = new Gson().fromJson(json, new TypeToken<ArrayList<AiAvatarStyle>>(){}.getType());
            if (styles != null) {
                return styles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     * Runs before filterAvatarStyles, so an empty parse is suppressed. A non-empty list whose
     * entries are all filtered out still reaches subscribers as an empty list.
     */
    private static boolean hasAvatarStyles(ArrayList<AiAvatarStyle> result) throws Exception {
        return !result.isEmpty();
    }

    /**
     * Keeps entries whose version is at most 15 and whose excludeCountry list does not contain the
     * device's default-locale country in upper case. Example: a version 16 entry is dropped; a
     * version 15 entry with excludeCountry ["US"] is dropped on a device whose locale country is
     * "us"; the same entry is kept on a device whose locale country is "FR".
     */
    private static ArrayList<AiAvatarStyle> filterAvatarStyles(ArrayList<AiAvatarStyle> list) throws Exception {
        ArrayList<AiAvatarStyle> configList = new ArrayList<>();
        for (AiAvatarStyle config : list) {
            // 15 is the highest config version this code accepts; entries with a higher version
            // are skipped, not passed to the UI.
            if (15 >= config.getVersion()) {
                List<String> excludeCountry = config.getExcludeCountry();
                String country = Locale.getDefault().getCountry().toUpperCase();
                if (excludeCountry != null && excludeCountry.contains(country)) {
                    new StringBuilder().append(StringDecoder.decode("", ""))
                            .append(config.getStyleType());
                    continue;
                }
                configList.add(config);
            }
        }
        return configList;
    }

    /**
     * These one-line readers exist so fromCallable can take a method reference; each one delegates
     * to readStyleJson with its fixed key.
     */
    private static String readAvatarJson() throws Exception {
        return readStyleJson(AVATAR_PATH);
    }

    private static String readRecommendJson() throws Exception {
        return readStyleJson(RECOMMEND_PATH);
    }
    
    private static boolean hasRecommendStyles(ArrayList<PhotoStyleRecommend> result) throws Exception {
        return !result.isEmpty();
    }
    
    /**
     * Same version and country rules as filterAvatarStyles, applied to recommend entries.
     */
    private static ArrayList<PhotoStyleRecommend> filterRecommendStyles(ArrayList<PhotoStyleRecommend> list) throws Exception {
        ArrayList<PhotoStyleRecommend> configList = new ArrayList<>();
        for (PhotoStyleRecommend config : list) {
            if (15 >= config.getVersion()) {
                List<String> excludeCountry = config.getExcludeCountry();
                String country = Locale.getDefault().getCountry().toUpperCase();
                if (excludeCountry != null && excludeCountry.contains(country)) {
                    new StringBuilder().append(StringDecoder.decode("", ""))
                            .append(config.getBusinessType());
                    continue;
                }
                configList.add(config);
            }
        }
        return configList;
    }
    
    private static String readBusinessJson() throws Exception {
        return readStyleJson(BUSINESS_PATH);
    }
    
    private static boolean hasBusinessStyles(ArrayList<PhotoStyleBusiness> result) throws Exception {
        return !result.isEmpty();
    }
    
    /**
     * Same version ceiling and country exclusion, applied to business entries.
     */
    private static ArrayList<PhotoStyleBusiness> filterBusinessStyles(ArrayList<PhotoStyleBusiness> list) throws Exception {
        ArrayList<PhotoStyleBusiness> configList = new ArrayList<>();
        for (PhotoStyleBusiness config : list) {
            if (15 >= config.getVersion()) {
                List<String> excludeCountry = config.getExcludeCountry();
                String country = Locale.getDefault().getCountry().toUpperCase();
                if (excludeCountry != null && excludeCountry.contains(country)) {
                    new StringBuilder().append(StringDecoder.decode("", ""))
                            .append(config.getBusinessType());
                    continue;
                }
                configList.add(config);
            }
        }
        return configList;
    }
    
    private static String readFacemeJson(String businessType) throws Exception {
        return readStyleJson(businessType);
    }
    
    private static boolean hasFacemeStyles(ArrayList<FacemeStyle> result) throws Exception {
        return !result.isEmpty();
    }

    /**
     * Same rules again for faceme entries, so the result depends on the device locale at the
     * moment each emission is mapped.
     */
    private static ArrayList<FacemeStyle> filterFacemeStyles(ArrayList<FacemeStyle> list) throws Exception {
        ArrayList<FacemeStyle> configList = new ArrayList<>();
        for (FacemeStyle config : list) {
            if (15 >= config.getVersion()) {
                List<String> excludeCountry = config.getExcludeCountry();
                String country = Locale.getDefault().getCountry().toUpperCase();
                if (excludeCountry != null && excludeCountry.contains(country)) {
                    new StringBuilder().append(StringDecoder.decode("", ""))
                            .append(config.getBusinessType());
                    continue;
                }
                configList.add(config);
            }
        }
        return configList;
    }
    
    private static String readHomeRecommendJson() throws Exception {
        return readStyleJson(HOME_RECOMMEND_PATH);
    }
    
    private static boolean hasHomeRecommendStyles(ArrayList<PhotoStyleRecommend> result) throws Exception {
        return !result.isEmpty();
    }
    
    /**
     * Same rules for home recommend entries.
     */
    private static ArrayList<PhotoStyleRecommend> filterHomeRecommendStyles(ArrayList<PhotoStyleRecommend> list) throws Exception {
        ArrayList<PhotoStyleRecommend> configList = new ArrayList<>();
        for (PhotoStyleRecommend config : list) {
            if (15 >= config.getVersion()) {
                List<String> excludeCountry = config.getExcludeCountry();
                String country = Locale.getDefault().getCountry().toUpperCase();
                if (excludeCountry != null && excludeCountry.contains(country)) {
                    new StringBuilder().append(StringDecoder.decode("", ""))
                            .append(config.getBusinessType());
                    continue;
                }
                configList.add(config);
            }
        }
        return configList;
    }
    
    /**
     * ResponseBody.string() reads the whole body and can be consumed only once, so the text is
     * read a single time, cached, and then passed downstream as the same string. Caching happens
     * before any parsing, so whatever the server sent becomes the local copy for the next read.
     */
    private static String saveResponse(String businessType, ResponseBody response) throws Exception {
        String configJsonStr = response.string();
        cacheResponse(businessType, configJsonStr);
        return configJsonStr;
    }
    
    /**
     * Reports four parameter names paired by position with four values: the key, a fixed value,
     * the exception's simple class name and its message, which can be null. Because it is called
     * from doOnError, the error still propagates to the subscriber.
     */
    private static void logFetchError(String businessType, Throwable error) throws Exception {
        AnalyticsReporter.logEventWithLists(
                StringDecoder.decode("", ""),
                Arrays.asList(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", "")),
                Arrays.asList(businessType, StringDecoder.decode("", ""),
                        error.getClass().getSimpleName(),
                        error.getMessage()));
    }
    
    /**
     * The request path is the key plus ".json". With the synchronous call adapter, both the
     * request and saveResponse run on the IO_EXECUTOR thread that completed the local read.
     */
    private static ObservableSource<String> fetchRemote(String businessType, Integer data) throws Exception {
        return RetrofitClient.service.fetchStyleJson(businessType)
                .map(response -> saveResponse(businessType, response))
                .doOnError(error -> logFetchError(businessType, error));
    }

    /**
     * Returns "" without touching assets when the name is empty, and also returns "" when the
     * asset cannot be opened or read. The bytes are read in one call sized by available() and
     * decoded with the platform default charset.
     */
    private static String readAssetFile(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return "";
        }
        String json = "";
        try {
            InputStream is = context.getResources().getAssets().open(fileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Reads the file as UTF-8, line by line, and rejoins the lines with "\n". Example: "a\r\nb\n"
     * becomes "a\nb". That is harmless for JSON, but it means the returned text is not
     * byte-identical to the file. On IOException it returns "".
     */
    public static String readFileText(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        try {
            StringBuilder stringBuilder = new StringBuilder();
            // 文件输入流
            FileInputStream fileInputStream = new FileInputStream(filePath);
            // 字符输入流
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String mimeTypeLine;
            while ((mimeTypeLine = bufferedReader.readLine()) != null) {
                // The separator is added only between lines, so no leading or trailing newline
                // appears.
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(mimeTypeLine);
            }
            bufferedReader.close();
            inputStreamReader.close();
            return stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Always returns a path inside the private cache directory; the file itself may not exist yet,
     * which is why readStyleJson checks for it before reading.
     */
    public static File getCacheFile(String customizedJsonFileName) {
        File dir = App.context().getDir(CACHE_DIR, Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir.getAbsolutePath(), customizedJsonFileName);
    }

    /**
     * Same null-safe Gson pattern as the other parsers: any failure gives an empty list, never
     * null.
     */
    private static ArrayList<PhotoStyleBanner> parseBanners(String json) {
        try {
            ArrayList<PhotoStyleBanner> banners = new Gson().fromJson(json, new TypeToken<ArrayList<PhotoStyleBanner>>(){}.getType());
            if (banners != null) {
                return banners;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     * Returns an empty list for empty, malformed or JSON-null input, so the hasBusinessStyles
     * filter can call isEmpty without a null check.
     */
    private static ArrayList<PhotoStyleBusiness> parseBusinessStyles(String json) {
        try {
            ArrayList<PhotoStyleBusiness> configs = new Gson().fromJson(json, new TypeToken<ArrayList<PhotoStyleBusiness>>(){}.getType());
            if (configs != null) {
                return configs;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     * Also used directly by readFacemeStyles, where the caller receives the possibly empty list
     * without any filtering.
     */
    private static ArrayList<FacemeStyle> parseFacemeStyles(String json) {
        try {
            ArrayList<FacemeStyle> configList = new Gson().fromJson(json, new TypeToken<ArrayList<FacemeStyle>>(){}.getType());
            if (configList != null) {
                return configList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     * Shared by the recommend and home recommend pipelines.
     */
    private static ArrayList<PhotoStyleRecommend> parseRecommendStyles(String json) {
        try {
            ArrayList<PhotoStyleRecommend> styles = new Gson().fromJson(json, new TypeToken<ArrayList<PhotoStyleRecommend>>(){}.getType());
            if (styles != null) {
                return styles;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
    
    /**
     * The raw ResponseBody is returned, not a parsed object, so the exact server text can be
     * cached and compared by distinctUntilChanged.
     */
    public interface StyleApi {
        @GET("{businessType}.json")
        Observable<ResponseBody> fetchStyleJson(@Path("businessType") String businessType);
    }
    
    /**
     * Wrapping the call in just(0).flatMap delays fetchRemote, and with it RetrofitClient
     * initialization and the request, until subscription; inside concatWith, that means after the
     * local read finishes. Errors are not caught here.
     */
    public static Observable<String> fetchWithFallback(String businessType) {
        return Observable.just(0)
                .flatMap(data -> fetchRemote(businessType, data));
    }
    
    /**
     * An empty body is not written, so an empty response leaves the previous cache file in place.
     */
    private static void cacheResponse(String businessType, String configJsonStr) {
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                writeCacheFile(buildFileName(businessType), configJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * FileOutputStream truncates by default, so each write replaces the whole cached file instead
     * of appending to it.
     */
    private static void writeCacheFile(String jsonName, String configJsonStr) {
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                File file = getCacheFile(jsonName);
                FileOutputStream outputStream = new FileOutputStream(file);
                outputStream.write(configJsonStr.getBytes());
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    // Prefers the cached download, falls back to the bundled asset
    private static String readStyleJson(String businessType) {
        // The same name locates both the cache file and the bundled asset; the asset is looked up
        // under a fixed directory prefix followed by that name.
        String assertPath = buildFileName(businessType);
        File file = getCacheFile(assertPath);
        // Any existing cache file takes precedence over the asset, whatever its content, once a
        // download has stored one.
        if (FileUtils.isFileExists(file)) {
            return readFileText(file.getPath());
        }
        return readAssetFile(App.context(), StringDecoder.decode("", "") + assertPath);
    }
}
