/*
 * Wraps a Play Billing client that connects, looks up product details, launches purchases, and
 * loads, verifies, consumes or acknowledges the user's purchases, reporting results through a
 * PurchaseListener. The constructor builds the client with this object as its purchase listener
 * and connects. A successful setup runs onServiceReady, which calls onReady and starts
 * owned-purchase queries for two product types. Client callbacks are posted to the main thread
 * through ThreadUtils before they touch shared state such as the purchases list, the product
 * details cache and finishedQueries. Consuming, querying and buying go through runWhenReady, which
 * starts a new connection first when the connected flag is false.
 */
package com.ai.photoart.fx.billing;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.InAppMessageParams;
import com.android.billingclient.api.InAppMessageResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.google.common.collect.ImmutableList;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.quametix.common.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Implements the three client callbacks itself, so purchase updates, product detail results and
 * acknowledgement results all arrive on this object and are routed from here.
 */
public class BillingManager2 implements PurchasesUpdatedListener, ProductDetailsResponseListener, AcknowledgePurchaseResponseListener {
    /**
     * Value held in billingResponseCode until the first setup callback stores a real code, so
     * getBillingResponseCode returns it before then.
     */
    public static final int UNSET_CODE = -1;
    private static final String LOG_TAG = StringDecoder.decode("", "");
    private static final String PUBLIC_KEY = StringDecoder.decode("",
    "");

    /**
     * Verified purchases collected by handlePurchase. processQueryResult clears it after reporting
     * both query results, and onPurchasesResult passes this same list to the listener.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    // Google Play服务库交互类
    private BillingClient billingClient;

    /**
     * Set true only by a successful setup callback and false on disconnect. runWhenReady reads it
     * to decide whether to run a task at once or connect first.
     */
    private boolean connected;

    /**
     * Product types whose owned-purchase query has finished in the current round; cleared once
     * both expected types are present.
     */
    private final List<String> finishedQueries = new ArrayList<>();
    /**
     * 查询sku详情返回时的监听
     */
    private ProductDetailsResponseListener skuDetailsListener;
    /**
     * Cache of details returned by product queries, searched by findProductDetails before a
     * purchase flow can start. Entries are added without duplicates and are not removed here.
     */
    private final List<ProductDetails> productDetails = new ArrayList<>();

    /** 正在处理中（处理商品状态）的商品id */
    private Set<String> handledTokens;

    /**
     * consumable sku list
     */
    private List<String> consumableSkus = new ArrayList<>();

    /** 最近一次连接响应码 */
    private int billingResponseCode = UNSET_CODE;

    /** 购买事件回调 */
    private final PurchaseListener listener;

    /**
     * 购买信息查询监听类
     */
    public interface PurchaseListener {

        void onReady();

        void onPurchasesUpdated(List<Purchase> purchases);

        void onPurchaseFailed(int responseCode, String debugMessage, List<Purchase> purchases);

        /**
         * 消耗商品结果回调，注意消耗失败的情况
         *
         * @param sku   消耗商品id
         * @param code  响应码
         */
        void onConsumed(String sku, int code);

        /**
         * 所有商品查询完成回调
         *
         * @param purchases 购买商品详情
         */
        void onAllPurchasesLoaded(List<Purchase> purchases);
    }

    public interface ConnectionListener {
        /**
         * 连接结果回调、注意处理失败状况
         *
         * @param responseCode 响应码
         */
        void onBillingStateChanged(int responseCode);
    }

    /**
     * 构造方法，初始化谷歌play服务
     *
     * @param context           上下文
     * @param consumableSkuList 可消费的sku列表
     * @param updatesListener   监听类
     */
    public BillingManager2(Context context, List<String> consumableSkuList,
                           PurchaseListener updatesListener) {
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // 初始化监听类、购买状态更新后会触发该监听类用于结果回调
        this.listener = updatesListener;
        // 初始化billingClient
        this.billingClient = BillingClient.newBuilder(context).enablePendingPurchases().setListener(this).build();

        // handlePurchase checks the first product id of each unacknowledged purchase against this
        // list to choose consuming over acknowledging.
        this.consumableSkus = consumableSkuList;
        StringDecoder.decode("", "");
        StringDecoder.decode("", "");
        // 启动和Google Play建立连接
        startConnection(this::onServiceReady);
    }
    /**
     * 处理购买信息：校验购买状态与签名，未确认的商品按类型消耗或确认，然后加入购买列表
     *
     * @param purchase 购买的商品
     */
    private void handlePurchase(Purchase purchase) {
        // Purchase state 1 is PURCHASED in the billing library. Pending or unspecified purchases
        // are logged and skipped, so they are neither acknowledged nor added to the list.
        if (purchase.getPurchaseState() != 1) {
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + purchase +
                    StringDecoder.decode("", ""));
            return;
        }
        // 使用公钥校验原始数据与签名是否匹配，防止本地篡改
        if (!verifySignature(purchase.getOriginalJson(), purchase.getSignature())) {
            LogUtils.info(LOG_TAG, StringDecoder.decode("", "") + purchase + StringDecoder.decode("", ""));
            return;
        }

        // 未确认的商品：可消耗的直接消耗、否则确认购买
        if (!purchase.isAcknowledged()) {
            // Only the first product id is checked, so a purchase listing several products is
            // classed by its first one.
            String sku = purchase.getProducts().get(0);
            if (consumableSkus.contains(sku)) {
                consumePurchase(purchase.getPurchaseToken(), sku);
            } else {
                // The result is delivered to onAcknowledgePurchaseResponse on this object.
                acknowledgePurchase(purchase.getPurchaseToken());
            }
        }
        new StringBuilder().append(StringDecoder.decode("", "")).append(purchase);
        // Added whether or not it was already acknowledged, and before any consume or acknowledge
        // request has completed.
        purchases.add(purchase);
    }

    // 消耗完成回调，所有失败都会回调该接口，内部需要处理各种失败状况
    private void notifyConsumed(String sku, BillingResult result) {
        if (listener != null) {
            listener.onConsumed(sku, result.getResponseCode());
        }
    }

    // 后台线程回调需要切换到主线程处理
    private void notifyConsumedAsync(String sku, BillingResult result,
                                     String purchaseToken) {
        ThreadUtils.runOnMainThread(() -> notifyConsumed(sku, result));
    }

    private void consumeAsync(final String purchaseToken, ConsumeResponseListener consumeListener) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // The result goes to the given listener, which consumePurchase builds to forward the sku
        // and code to the PurchaseListener on the main thread.
        billingClient.consumeAsync(params, consumeListener);
    }

    /**
     * 发起交易请求
     *
     * @param sku      商品sku
     * @param oldSkus  老商品sku
     * @param type     sku类型
     * @param activity 上下文
     */
    private void startBillingFlow(final ArrayList<String> oldSkus, final String sku,
                                  final Activity activity, final String type) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(oldSkus != null);
        // 从已查询的商品详情中查找
        ProductDetails productDetails = findProductDetails(sku);
        if (productDetails != null) {
            BillingFlowParams.ProductDetailsParams.Builder productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(productDetails);
            // When subscription offers exist, the first offer's token is used; products without
            // offers launch with no token.
            if (productDetails.getSubscriptionOfferDetails() != null && !productDetails.getSubscriptionOfferDetails().isEmpty()) {
                productDetailsParamsBuilder.setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken());
            }
            ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(productDetailsParamsBuilder.build());
            BillingFlowParams purchaseParams = BillingFlowParams
                    .newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .build();
            // Opens the Play purchase screen. The purchase result itself comes later through
            // onPurchasesUpdated, not from this return value.
            com.android.billingclient.api.BillingResult responseResult = billingClient.launchBillingFlow(activity, purchaseParams);
            new StringBuilder().append(StringDecoder.decode("", "")).append(responseResult.getResponseCode() == 0);

            // Reports the launch response code as an analytics parameter.
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), String.valueOf(responseResult.getResponseCode()));
        } else {
            // 商品详情尚未查询到时重新查询
            queryProducts(type, Collections.singletonList(sku), skuDetailsListener);
        }
    }

    /**
     * 初始化google play服务完成
     */
    private void onServiceReady() {
        if (listener != null) {
            listener.onReady();
        }
        StringDecoder.decode("", "");
        // Runs only for the constructor's connection; reconnects made by runWhenReady run their
        // own task instead of this one.
        queryPurchases();
    }

    // sku详情查询回调，缓存返回的商品详情并通知监听
    private void onSkuDetailsResponse(BillingResult billingResult, List productDetails) {
        // Only an OK result (code 0) updates the cache, while the listener below is told of
        // failures as well.
        if (billingResult.getResponseCode() == 0) {
            if (!productDetails.isEmpty()) {
                for (Object pd : productDetails) {
                    // contains relies on ProductDetails equality to skip entries already cached.
                    if (!this.productDetails.contains(pd)) {
                        this.productDetails.add((ProductDetails) pd);
                    }
                }
            }
        }
        if (this.skuDetailsListener != null) {
            this.skuDetailsListener.onProductDetailsResponse(billingResult, productDetails);
        }
    }

    /**
     * Handles purchase flow results that onPurchasesUpdated has already moved to the main thread.
     */
    private void onPurchasesResult(BillingResult billingResult, List purchasesList) {
        // On OK each purchase is verified and handled, then the listener gets the shared purchases
        // list, which can also hold purchases added earlier.
        if (billingResult.getResponseCode() == 0
                && purchasesList != null) {
            for (Object purchase : purchasesList) {
                handlePurchase((Purchase) purchase);
            }
            if (listener != null) {
                listener.onPurchasesUpdated(purchases);
            }
        } else if (billingResult.getResponseCode()
                == 1) {
            LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
            if (listener != null) {
                listener.onPurchaseFailed(1,
                        StringDecoder.decode("", ""), purchasesList);
            }
        } else {
            new StringBuilder().append(StringDecoder.decode("", "")).append(billingResult.getResponseCode()).append(StringDecoder.decode("", "")).append(billingResult.getDebugMessage());
            if (listener != null) {
                // Other codes are reported with text from responseCodeToString.
                listener.onPurchaseFailed(billingResult.getResponseCode(),
                        responseCodeToString(billingResult.getResponseCode()),
                        purchasesList);
            }
        }
    }

    /**
     * Handle a result from querying of a supplied purchase type.
     */
    private void processQueryResult(boolean success,
                                    List purchasesList, String itemType) {
        StringDecoder.decode("", "");
        // A failed query adds no purchases but still counts as finished, so the combined callback
        // is not held back.
        if (success && purchasesList != null) {
            for (Object purchase : purchasesList) {
                handlePurchase((Purchase) purchase);
            }
        }
        finishedQueries.add(itemType);
        // 两次查询都完成后汇总回调
        if (finishedQueries.contains(StringDecoder.decode("", ""))
                && finishedQueries.contains(
                StringDecoder.decode("", ""))) {
            // Example: one type's result arrives first and is recorded; when the other type's
            // result arrives, both are present and the listener gets purchases. The list is
            // cleared right after the callback returns, so a listener that keeps the reference
            // sees it emptied.
            if (listener != null) {
                listener.onAllPurchasesLoaded(purchases);
            }
            finishedQueries.clear();
            purchases.clear();
        }
    }

    /**
     * 查询商品详情
     *
     * @param skuList  sku列表
     * @param itemType sku类型
     */
    private void querySkuDetails(List skuList, String itemType) {
        // Builds one product entry per id, all with the same type; every skuList element must be a
        // String or the cast fails.
        ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (Object skuItem : skuList) {
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(((String) skuItem))
                    .setProductType(itemType)
                    .build());
        }
        QueryProductDetailsParams productDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();
        // Results return through onProductDetailsResponse on this object.
        billingClient.queryProductDetailsAsync(productDetailsParams, BillingManager2.this);
    }

    /**
     * 订阅商品查询结果回调
     *
     * @param billingResult 结果码
     * @param purchasesList 购买商品列表
     */
    private void onSubscriptionsQueried(BillingResult billingResult,
                                        List purchasesList) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(billingResult.getResponseCode());
        // Success means code 0. The type string passed here is what processQueryResult counts
        // toward completion.
        postQueryResult(billingResult.getResponseCode()
                == 0,
                StringDecoder.decode("", ""), purchasesList);
    }

    private void queryAllPurchases() {
        // billingClient is null after endConnection; in that case nothing is queried and no
        // combined callback fires.
        if (billingClient == null) {
            return;
        }
        // The first query runs without the feature check used for the second.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                        .setProductType(StringDecoder.decode("", "")).build(),
                this::onInAppPurchasesQueried);

        // When the feature check fails, the second type is posted as a failed result so the
        // combined callback still fires.
        if (isReady()) {
            billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(StringDecoder.decode("", "")).build(),
                    this::onSubscriptionsQueried);
        } else {
            // 不可查询时直接按查询失败处理
            postQueryResult(false, StringDecoder.decode("", ""), null);
        }
    }

    /**
     * 内购商品查询结果回调
     *
     * @param billingResult 结果码
     * @param purchasesList 购买商品列表
     */
    private void onInAppPurchasesQueried(BillingResult billingResult, List purchasesList) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(billingResult.getResponseCode());
        postQueryResult(billingResult.getResponseCode() == 0,
                StringDecoder.decode("", ""), purchasesList);
    }

    /**
     * Used as the callback for showInAppMessages; it only inspects the result code.
     */
    private static void logAcknowledgeResult(InAppMessageResult result) {
        if (result.getResponseCode() == 0) {
            StringDecoder.decode("", "");
        } else if (result.getResponseCode() == 1) {
            StringDecoder.decode("", "");
        } else {
            new StringBuilder().append(StringDecoder.decode("", "")).append(result.getResponseCode());
        }
    }

    /**
     * 在主线程通知查询结果
     *
     * @param success       查询是否成功
     * @param itemType      商品类型
     * @param purchasesList 商品列表
     */
    private void postQueryResult(final boolean success,
                                 final String itemType, final List<Purchase> purchasesList) {
        // processQueryResult then runs on the main thread, as the other client callbacks here do.
        ThreadUtils.runOnMainThread(
                () -> processQueryResult(success, purchasesList, itemType));
    }

    /**
     * @param signedData 原始数据
     * @param signature  原始数据签名
     * @return true表示当前用户对应的数据没有被篡改过，false表示数据被篡改过（数据不匹配）
     */
    private boolean verifySignature(String signedData, String signature) {
        try {
            // Checks the purchase JSON against its signature using the embedded public key; an
            // IOException counts as a failed check.
            return SignatureVerifier.verify(PUBLIC_KEY, signedData, signature);
        } catch (IOException e) {
            new StringBuilder().append(StringDecoder.decode("", "")).append(e);
        }
        return false;
    }

    /**
     * 初始化监听
     *
     * @param runnable 初始化完成后的任务
     */
    private void startConnection(Runnable runnable) {
        // 初始化谷歌play服务，返回当前连接的状态
        this.billingClient.startConnection(new BillingClientStateListener() {
            private void handleSetupResult(BillingResult billingResult,
                                           Runnable runnable) {
                StringDecoder.decode("", "");
                new StringBuilder().append(StringDecoder.decode("", "")).append(billingResult.getResponseCode());
                // Only a successful setup marks the client connected and runs the pending task. On
                // failure the task is dropped, and the code is stored either way for
                // getBillingResponseCode.
                if (billingResult.getResponseCode() == 0) {
                    connected = true;
                    if (runnable != null) {
                        runnable.run();
                    }
                }
                billingResponseCode = billingResult.getResponseCode();
            }

            // 子线程回调，需要切换到主线程
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                ThreadUtils.runOnMainThread(() -> handleSetupResult(billingResult, runnable));
            }

            // 连接断开，标记为未连接
            @Override
            public void onBillingServiceDisconnected() {
                // runWhenReady starts a new connection on the next request; nothing is retried
                // here.
                connected = false;
            }
        });
    }

    /**
     * 商品详情查询结果回调
     *
     * @param billingResult 响应码
     * @param list          商品列表
     */
    @Override
    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull List<ProductDetails> list) {
        // Product detail results are moved to the main thread before the cache and listener are
        // touched.
        ThreadUtils.runOnMainThread(() -> onSkuDetailsResponse(billingResult, list));
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult result, List<Purchase> purchases) {
        // Purchase flow results are moved to the main thread, like the other callbacks.
        ThreadUtils.runOnMainThread(() -> onPurchasesResult(result, purchases));
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(billingResult.getDebugMessage());
    }

    public void acknowledgePurchase(String purchaseToken) {
        com.android.billingclient.api.AcknowledgePurchaseParams params = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        // This object receives the acknowledgement result. The call does not go through
        // runWhenReady, so it does not connect first.
        billingClient.acknowledgePurchase(params, this);
    }

    /**
     * @return 功能检查返回OK时为true
     */
    public boolean isReady() {
        // Ready here means the checked feature returns OK (code 0), not that the client is
        // connected.
        int responseCode = billingClient.isFeatureSupported(StringDecoder.decode("", ""))
                .getResponseCode();
        if (responseCode != 0) {
            new StringBuilder().append(StringDecoder.decode("", "")).append(responseCode);
        }
        return responseCode == 0;
    }

    /**
     * 消耗商品，同一个token只处理一次，避免重复调用消耗接口
     *
     * @param purchaseToken 商品token
     * @param sku           商品id
     */
    public void consumePurchase(String purchaseToken, String sku) {
        // The set is created on first use. Tokens are never removed, so a token is sent to consume
        // at most once per manager, whatever its result.
        if (handledTokens == null) {
            handledTokens = new HashSet<>();
        } else if (handledTokens.contains(purchaseToken)) {
            LogUtils.info(LOG_TAG, StringDecoder.decode("", ""));
            return;
        }
        handledTokens.add(purchaseToken);

        final ConsumeResponseListener consumeListener = (billingResult, purchaseToken1) -> notifyConsumedAsync(sku, billingResult, purchaseToken1);

        // The consume request waits for a connection if needed, and its result reaches onConsumed
        // on the main thread.
        runWhenReady(() -> consumeAsync(purchaseToken, consumeListener));
    }

    /**
     * 未连接时先建立连接再执行
     *
     * @param runnable 功能任务
     */
    private void runWhenReady(Runnable runnable) {
        // When not connected, the task is handed to a new connection attempt and runs only if that
        // setup succeeds.
        if (connected) {
            runnable.run();
        } else {
            startConnection(runnable);
        }
    }

    /**
     * 断开连接
     */
    public void endConnection() {
        StringDecoder.decode("", "");
        // Only a ready client is ended and set to null; queryAllPurchases checks for that null.
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * 刷新商品，在某些操作过后需要重新调用一次换取最新有效数据
     */
    public void queryPurchases() {
        // Starts a new round of the two owned-purchase queries, connecting first if needed.
        runWhenReady(this::queryAllPurchases);
    }

    /**
     * 查询sku详情，可带有回调代理
     *
     * @param skuType  查询的sku类型
     * @param skuList  sku列表
     * @param listener 详情代理
     */
    public void queryProducts(
            final String skuType,
            final List<String> skuList,
            final ProductDetailsResponseListener listener) {
        // Replaces any earlier details listener. Later detail results, including queries started
        // from startBillingFlow, go to this one.
        skuDetailsListener = listener;
        runWhenReady(() -> querySkuDetails(skuList, skuType));
    }

    /**
     * 发起购买，可带有旧商品sku
     *
     * @param sku        购买的商品sku
     * @param oldSkus    老商品sku
     * @param payType    商品sku类型，商品详情未查询到时用于重新查询
     * @param activity   上下文
     */
    public void buySkuWithUpgrade(final String sku, final ArrayList<String> oldSkus,
                                  final String payType, final Activity activity) {
        runWhenReady(() -> startBillingFlow(oldSkus, sku, activity, payType));
    }

    /**
     * 启动购买界面
     *
     * @param sku        购买的商品sku
     * @param skuType    商品sku类型
     * @param activity   上下文
     */
    public void buySku(final String sku, final String skuType,
                       final Activity activity) {
        buySkuWithUpgrade(sku, null, skuType, activity);
    }

    /**
     * 同步订阅商品管理界面
     */
    public void showManageSubscriptions(Activity activity) {
        // 判断功能是否支持
        com.android.billingclient.api.BillingResult responseResult = billingClient.isFeatureSupported(StringDecoder.decode("", ""));
        new StringBuilder().append(StringDecoder.decode("", "")).append(responseResult.getResponseCode()).append(StringDecoder.decode("", "")).append(responseResult.getDebugMessage());
        // Only FEATURE_NOT_SUPPORTED (-2) returns here; other failure codes still try to show
        // messages.
        if (responseResult.getResponseCode() == -2) {
            // 不支持时直接返回
            return;
        }
        // Category 2 is the billing library's transactional in-app message category.
        InAppMessageParams params =
                InAppMessageParams.newBuilder()
                        .addInAppMessageCategoryToShow(2)
                        .build();
        billingClient.showInAppMessages(activity, params, BillingManager2::logAcknowledgeResult);
    }

    /**
     * Holds the code from the last setup callback, or UNSET_CODE before any has arrived.
     */
    public int getBillingResponseCode() {
        return billingResponseCode;
    }

    /**
     * 通过itemId 查询sku详情
     *
     * @param skuId sku id
     */
    public ProductDetails findProductDetails(String skuId) {
        try {
            // Matching ignores case. Returns null when nothing matches or the cache is empty. Any
            // exception, such as one from a null skuId, is printed and reported to Crashlytics
            // before null is returned.
            if (productDetails.size() > 0) {
                for (ProductDetails skuDetails : productDetails) {
                    if (skuId.equalsIgnoreCase(skuDetails.getProductId())) {
                        return skuDetails;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Maps the billing library response codes -3 through 8 to readable text for onPurchaseFailed;
     * any other code falls through to a default text.
     */
    private String responseCodeToString(int result) {
        if (result == -3) {
            return StringDecoder.decode("", "");
        } else if (result == -2) {
            return StringDecoder.decode("", "");
        } else if (result == -1) {
            return StringDecoder.decode("", "");
        } else if (result == 0) {
            return StringDecoder.decode("", "");
        } else if (result == 1) {
            return StringDecoder.decode("", "");
        } else if (result == 2) {
            return StringDecoder.decode("", "");
        } else if (result == 3) {
            return StringDecoder.decode("", "");
        } else if (result == 4) {
            return StringDecoder.decode("", "");
        } else if (result == 5) {
            return StringDecoder.decode("", "");
        } else if (result == 6) {
            return StringDecoder.decode("", "");
        } else if (result == 7) {
            return StringDecoder.decode("",
                    "");
        } else if (result == 8) {
            return StringDecoder.decode("", "");
        }
        return StringDecoder.decode("",
                "");
    }
}
