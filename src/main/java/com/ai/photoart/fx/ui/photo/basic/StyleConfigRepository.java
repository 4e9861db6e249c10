/*
 * Loads three kinds of style lists from JSON: business entries, styles of a given type and
 * featured entries. Each loader first emits the local text, which is the previously downloaded
 * file in a private app directory or else a bundled asset, and then the response of
 * fetchStyleConfig, which also overwrites that cached file. Identical consecutive texts are
 * dropped, the text is parsed with Gson, empty results are skipped and entries with a version
 * above 15 are removed. The work runs on a shared five-thread pool, and results are delivered on
 * the Android main thread.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ai.photoart.effects.App;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.api.ApiErrorInterceptor;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.effects.FeaturePrefs;
import com.ai.photoart.fx.utils.FileUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Observable;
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
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

public class StyleConfigRepository {

    private static final String defaultJsonPrefix = StringDecoder.decode("", "");

    /**
     * Name passed to Context.getDir, so the cache lives in an app-private directory that is
     * created on demand.
     */
    private static final String cacheDirName = StringDecoder.decode("", "");

    /**
     * Used as the path segment of the download request and, through configFileName, as the base of
     * the cached and bundled file names, so one key ties the network copy to its local copy.
     */
    public static final String businessStylesType = StringDecoder.decode("", "");
    public static final String featuredStylesType = StringDecoder.decode("", "");

    /**
     * Shared by all three loaders through Schedulers.from, so at most five loads (file reads,
     * downloads and parsing) run at once, and any further ones wait in the pool's queue.
     */
    private static final Executor ioExecutor = Executors.newFixedThreadPool(5);

    /**
     * The Retrofit service is built only on the first access to service, which happens inside
     * fetchStyleConfig when a stream is subscribed. The base URL is chosen then and stays fixed
     * for the process, so later changes to the feature-lock or auto-save preferences do not switch
     * it.
     */
    private static class ApiClientHolder {
        private static final String primaryBaseUrl = StringDecoder.decode("", "");
        private static final String backupBaseUrl = StringDecoder.decode("", "");
        /**
         * The backup base URL is used only when the feature is locked and auto-save is on, and the
         * primary one otherwise. Responses come back as a raw ResponseBody, so the exact text can
         * be cached before it is parsed.
         */
        private static final StyleConfigApi service = new Retrofit.Builder()
                .client(new OkHttpClient.Builder().addInterceptor(new ApiErrorInterceptor()).build())
                .baseUrl(FeaturePrefs.isFeatureLocked()
                        && FeaturePrefs.isAutoSave(App.context()) ? backupBaseUrl : primaryBaseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build().create(StyleConfigApi.class);
    }

    /**
     * The request path is the business type followed by .json, resolved against the base URL
     * chosen in the holder.
     */
    public interface StyleConfigApi {
        @GET("{businessType}.json")
        Observable<ResponseBody> fetchStyleJson(@Path("businessType") String businessType);
    }

    /**
     * Builds a cold request, where just(0).flatMap delays touching the holder, and so creating the
     * client, until a subscriber arrives. On success the body text is cached and then emitted. On
     * failure an analytics event with the business type, the error class name and the message is
     * sent, and the error still reaches the subscriber after any local value the loaders already
     * emitted.
     */
    public static Observable<String> fetchStyleConfig(String businessType) {
        return Observable.just(0)
                .flatMap(retry -> ApiClientHolder.service.fetchStyleJson(businessType)
                        .map(responseBody -> {
                            // ResponseBody.string() reads the whole body and closes it, so it can
                            // be read only once; the same string is both cached and returned.
                            String bodyJsonStr = responseBody.string();
                            // 缓存
                            saveConfigCache(businessType, bodyJsonStr);
                            return bodyJsonStr;
                        })
                        .doOnError(error -> AnalyticsReporter.logEventWithLists(
                                StringDecoder.decode("", ""),
                                Arrays.asList(
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", ""),
                                        StringDecoder.decode("", "")
                                ),
                                Arrays.asList(
                                        businessType,
                                        StringDecoder.decode("", ""),
                                        error.getClass().getSimpleName(),
                                        error.getMessage()
                                )
                        )));
    }

    /**
     * Skips empty text so a blank response never replaces a usable cached file; any exception is
     * printed and swallowed.
     */
    private static void saveConfigCache(String businessType, String configJsonStr) {
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                String jsonName = configFileName(businessType);
                writeConfigFile(jsonName, configJsonStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes the whole file from the start rather than appending, so the cache holds only the
     * latest download.
     */
    private static void writeConfigFile(String jsonName, String configJsonStr) {
        if (!TextUtils.isEmpty(configJsonStr)) {
            try {
                final File configFile = getConfigFile(jsonName);
                FileOutputStream fileOutputStream = new FileOutputStream(configFile);
                fileOutputStream.write(configJsonStr.getBytes());
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns a File for the name inside the private cache directory without creating the file
     * itself, so callers still check whether it exists. The exists check and mkdirs only act if
     * the directory is missing after getDir.
     */
    public static File getConfigFile(String jsonName) {
        final File dirFiles = App.context().getDir(cacheDirName, Context.MODE_PRIVATE);
        if (!dirFiles.exists()) {
            dirFiles.mkdirs();
        }

        return new File(dirFiles.getAbsolutePath(), jsonName);
    }

    /**
     * The concatenation order matters: the local text comes first for a quick first result, then
     * the downloaded one. distinctUntilChanged compares the two strings, so a download equal to
     * the local copy yields only one list. A download that parses to an empty list, such as
     * malformed JSON, is filtered out, and the earlier list stays in effect.
     */
    public static Observable<ArrayList<ArtiStyleBusiness>> loadBusinessStyles() {
        return Observable.fromCallable(StyleConfigRepository::loadBusinessConfig)
                .concatWith(fetchStyleConfig(businessStylesType))
                .distinctUntilChanged()
                .map(StyleConfigRepository::parseBusinessStyles)
                .filter(StyleConfigRepository::hasBusinessItems)
                .map(StyleConfigRepository::filterBusinessByVersion)
                .subscribeOn(Schedulers.from(ioExecutor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same local-then-network flow, keyed by businessType, while styleType only picks
     * the bean class that parseStyles deserializes into.
     */
    public static Observable<ArrayList<BaseStyle>> loadStyles(String styleType, String businessType) {
        return Observable.fromCallable(() -> loadStyleJson(businessType))
                .concatWith(fetchStyleConfig(businessType))
                .distinctUntilChanged()
                .map(jsonStr -> parseStylesForType(styleType, jsonStr))
                .filter(StyleConfigRepository::hasStyleItems)
                .map(StyleConfigRepository::filterStylesByVersion)
                .subscribeOn(Schedulers.from(ioExecutor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Follows the same flow for the featured list, keyed by featuredStylesType.
     */
    public static Observable<ArrayList<ArtiStyleFeatured>> loadFeaturedStyles() {
        return Observable.fromCallable(StyleConfigRepository::loadFeaturedStyleJson)
                .concatWith(fetchStyleConfig(featuredStylesType))
                .distinctUntilChanged()
                .map(StyleConfigRepository::parseFeaturedStyles)
                .filter(StyleConfigRepository::hasFeaturedItems)
                .map(StyleConfigRepository::filterFeaturedByVersion)
                .subscribeOn(Schedulers.from(ioExecutor))
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A downloaded file wins over the bundled asset, so the asset is only the fallback before any
     * download has succeeded. Either read returns an empty string on failure, which later parses
     * to an empty list and is skipped.
     */
    private static String loadLocalConfig(String businessType) {
        String configJsonName = configFileName(businessType);
        File configFile = getConfigFile(configJsonName);
        String configJsonStr;
        if (FileUtils.exists(configFile)) {
            configJsonStr = StyleConfigRepository.readFileText(configFile.getPath());
        } else {
            configJsonStr = StyleConfigRepository.readAssetFile(App.context(), StringDecoder.decode("", "") + configJsonName);
        }
        return configJsonStr;
    }

    /**
     * Appends a fixed suffix to the key; the same name serves both the cache file and the asset
     * lookup under its prefix.
     */
    private static String configFileName(String businessType) {
        return businessType + StringDecoder.decode("", "");
    }

    private static String loadBusinessConfig() throws Exception {
        return loadLocalConfig(businessStylesType);
    }

    private static boolean hasBusinessItems(ArrayList<ArtiStyleBusiness> list) throws Exception {
        return !list.isEmpty();
    }

    /**
     * Keeps only entries whose version is at most 15 and leaves the input list untouched; for
     * example, versions 3 and 15 stay and 16 is dropped.
     */
    private static ArrayList<ArtiStyleBusiness> filterBusinessByVersion(ArrayList<ArtiStyleBusiness> list) throws Exception {
        ArrayList<ArtiStyleBusiness> filteredList = new ArrayList<>();
        for (ArtiStyleBusiness ele : list) {
            if (15 >= ele.getVersion()) {
                filteredList.add(ele);
            }
        }
        return filteredList;
    }

    private static String loadStyleJson(String businessType) throws Exception {
        return loadLocalConfig(businessType);
    }

    private static ArrayList<BaseStyle> parseStylesForType(String styleType, String rawData) throws Exception {
        return parseStyles(styleType, rawData);
    }

    private static boolean hasStyleItems(ArrayList<BaseStyle> list) throws Exception {
        return !list.isEmpty();
    }

    /**
     * Applies the same version ceiling of 15 as the business filter to the parsed styles of either
     * bean class.
     */
    private static ArrayList<BaseStyle> filterStylesByVersion(ArrayList<BaseStyle> list) throws Exception {
        ArrayList<BaseStyle> filteredList = new ArrayList<>();
        for (BaseStyle ele : list) {
            if (15 >= ele.getVersion()) {
                filteredList.add(ele);
            }
        }
        return filteredList;
    }

    private static String loadFeaturedStyleJson() throws Exception {
        return loadLocalConfig(featuredStylesType);
    }

    private static boolean hasFeaturedItems(ArrayList<ArtiStyleFeatured> list) throws Exception {
        return !list.isEmpty();
    }

    /**
     * Applies the same ceiling of 15 to featured entries, building a new list.
     */
    private static ArrayList<ArtiStyleFeatured> filterFeaturedByVersion(ArrayList<ArtiStyleFeatured> list) throws Exception {
        ArrayList<ArtiStyleFeatured> filteredList = new ArrayList<>();
        for (ArtiStyleFeatured ele : list) {
            if (15 >= ele.getVersion()) {
                filteredList.add(ele);
            }
        }
        return filteredList;
    }

    /**
     * Returns an empty string for an empty path or on any exception, such as a missing asset.
     */
    private static String readAssetFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        try {
            AssetManager assetManager = context.getResources().getAssets();
            InputStream is = assetManager.open(filePath);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer);
        } catch (Exception exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * 读取文件里面的文本
     *
     * @param filePath 文件的路径
     */
    public static String readFileText(String filePath) {
        // Lines are rejoined with \n only between them, so a trailing newline is dropped and \r\n
        // endings become \n; for example, a\r\nb\n yields a\nb. An empty path or an IOException
        // yields an empty string.
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }

        try {
            StringBuilder stringBuilder = new StringBuilder();
            FileInputStream fileInputStream = new FileInputStream(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, StandardCharsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String text;
            //分行读取
            while ((text = bufferedReader.readLine()) != null) {
                if (stringBuilder.length() > 0) {
                    stringBuilder.append("\n");
                }
                stringBuilder.append(text);
            }
            bufferedReader.close();
            inputStreamReader.close();
            return stringBuilder.toString();
        } catch (IOException exception) {
            exception.printStackTrace();
            return "";
        }
    }

    /**
     * Gson returns null for empty input, so an empty string yields a new empty list, as does
     * malformed JSON through the caught exception; callers never receive null.
     */
    private static ArrayList<ArtiStyleBusiness> parseBusinessStyles(String jsonStr) {
        try {
            Gson gson = new Gson();
            ArrayList<ArtiStyleBusiness> styleList = gson.fromJson(
                    jsonStr, new TypeToken<ArrayList<ArtiStyleBusiness>>() {
                    }.getType());
            if (null != styleList) {
                return styleList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    private static ArrayList<ArtiStyleFeatured> parseFeaturedStyles(String jsonStr) {
        try {
            Gson gson = new Gson();
            ArrayList<ArtiStyleFeatured> styleList = gson.fromJson(
                    jsonStr, new TypeToken<ArrayList<ArtiStyleFeatured>>() {
                    }.getType());
            if (null != styleList) {
                return styleList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * A styleType equal to the decoded constant selects FacemeStyle, and any other value,
     * including null, selects ArtiStyle. A null result or a parse exception falls back to an empty
     * list, as in the other parsers.
     */
    private static ArrayList<BaseStyle> parseStyles(String styleType, String jsonStr) {
        try {
            ArrayList<? extends BaseStyle> styleList;
            if (StringDecoder.decode("", "").equals(styleType)) {
                styleList = new Gson().fromJson(
                        jsonStr, new TypeToken<ArrayList<FacemeStyle>>(){}.getType());
            } else {
                styleList = new Gson().fromJson(
                        jsonStr, new TypeToken<ArrayList<ArtiStyle>>(){}.getType());
            }
            if (null != styleList) {
                return (ArrayList<BaseStyle>) styleList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
