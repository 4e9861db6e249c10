/*
 * Wraps the Play Billing purchase flow behind one shared instance. Each purchase method records
 * the entrance in utmSource, makes sure a BillingManager2 exists and asks it to buy a product id.
 * Results come back through the PurchaseListener callbacks implemented here. When the client
 * reports ready, product details for the credit and subscription lists replace the built-in
 * default prices and trial periods that the getters return until then. Purchase callbacks set the
 * VIP type in SettingsManager and report analytics and revenue, and successful consumption adds
 * credits through UserManager.
 */
package com.ai.photoart.fx.billing;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;

import com.ai.photoart.effects.App;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.billing.BillingActivity;
import com.ai.photoart.fx.ui.billing.OneTimePurchaseDialog;
import com.ai.photoart.fx.users.UserManager;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.vellaria.ad.manager.AdRevenueTracker;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance per process, so all screens share the same client, entrance and price tables.
 */
public class BillingManager implements BillingManager2.PurchaseListener {

    // consume
    public static final String CREDIT_PACK_1 = StringDecoder.decode("", "");
    public static final String CREDIT_PACK_2 = StringDecoder.decode("", "");
    public static final String CREDIT_PACK_3 = StringDecoder.decode("", "");

    // Subscription
    public static final String LIFETIME_SKU = StringDecoder.decode("", "");
    // Subscription
    public static final String YEARLY_TRIAL_SKU = StringDecoder.decode("", "");
    public static final String YEARLY_SKU = StringDecoder.decode("", "");
    public static final String MONTHLY_TRIAL_SKU = StringDecoder.decode("", "");
    public static final String MONTHLY_SKU = StringDecoder.decode("", "");

    public static final String EXTRA_SKU = StringDecoder.decode("", "");
    private static final String DEFAULT_SKU = StringDecoder.decode("", "");

    /**
     * Created lazily in getInstance under a lock on the class.
     */
    private static BillingManager instance = null;
    /**
     * Null until initBillingClient or ensureBillingClient runs, and null again after
     * releaseBillingClient; callbacks that find it null do nothing.
     */
    private BillingManager2 billingClient;

    // Purchase entrance, reported with analytics events
    private String utmSource;

    // consume
    private final List<String> creditSkus = Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    /**
     * Credits granted per consumed product id, read in onConsumed and the pack amount getters; an
     * id missing here grants nothing.
     */
    private final Map<String, Integer> creditAmounts = new HashMap<String, Integer>() {{
        put(StringDecoder.decode("", ""), 20);
        put(StringDecoder.decode("", ""), 50);
        put(StringDecoder.decode("", ""), 100);
    }};

    // Subscription
    private final List<String> subscriptionSkus = Arrays.asList(StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    /**
     * Fixed amounts used for revenue reporting and the float price getters; unlike displayPrices
     * they are never refreshed from the store.
     */
    private final Map<String, Float> prices = new HashMap<String, Float>() {{
        put(StringDecoder.decode("", ""), 1.99f);
        put(StringDecoder.decode("", ""), 3.99f);
        put(StringDecoder.decode("", ""), 7.99f);
        put(StringDecoder.decode("", ""), 2.99f);
        put(StringDecoder.decode("", ""), 4.99f);
        put(StringDecoder.decode("", ""), 4.99f);
        put(StringDecoder.decode("", ""), 29.99f);
        put(StringDecoder.decode("", ""), 29.99f);
    }};

    /**
     * Default price strings shown until handleProductDetails replaces an entry with the store's
     * formatted price.
     */
    private final Map<String, String> displayPrices = new HashMap<String, String>() {{
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }};

    /**
     * Default billing periods for the trial products, overwritten by free pricing phases from the
     * store and parsed by the trial-day getters.
     */
    private final Map<String, String> trialPeriods = new HashMap<String, String>() {{
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
        put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
    }};


    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static BillingManager getInstance() {
        if (instance == null) {
            synchronized (BillingManager.class) {
                if (instance == null) {
                    instance = new BillingManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the client only on the first call, so repeated calls keep the existing connection,
     * and clears any entrance left from an earlier purchase.
     */
    public void initBillingClient(Activity activity) {
        if (billingClient == null) {
            billingClient = new BillingManager2(activity, creditSkus, this);
        }
        utmSource = null;
    }

    /**
     * Ends the connection and drops the client; a later purchase or initBillingClient builds a new
     * one.
     */
    public void releaseBillingClient() {
        if (billingClient != null) {
            billingClient.endConnection();
            billingClient = null;
        }
    }

    /**
     * Starts the billing screen first, then logs the entrance it was opened from plus a plain
     * event.
     */
    public void openBillingActivity(@NonNull Context context, String from) {
        BillingActivity.start(context, from);
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), from);
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public void showOneTimePurchaseDialog(@NonNull FragmentManager manager, final String utm) {
        OneTimePurchaseDialog.showDialog(manager, utm, true);
    }

    //Subs

    public void purchaseMonthly(@NonNull final Activity activity, String utm, boolean isFreeTrail) {
        // utmSource is set before the purchase starts because the result arrives later in
        // onPurchasesUpdated, which reads it to decide whether to report the sale; each purchase
        // method below follows the same order.
        utmSource = utm;
        ensureBillingClient(activity);
        String sku = isFreeTrail ? MONTHLY_TRIAL_SKU : MONTHLY_SKU;
        billingClient.buySku(sku, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public void purchaseYearly(@NonNull final Activity activity, String utm, boolean isFreeTrail) {
        utmSource = utm;
        ensureBillingClient(activity);
        // The flag only chooses between the two monthly-style product ids; a trial product's store
        // offer can carry a free phase recorded in trialPeriods.
        String sku = isFreeTrail ? YEARLY_TRIAL_SKU : YEARLY_SKU;
        billingClient.buySku(sku, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public void purchaseLifetime(@NonNull final Activity activity, String utm) {
        utmSource = utm;
        ensureBillingClient(activity);
        String productId = LIFETIME_SKU;
        billingClient.buySku(productId, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    // Consume

    public void purchaseCreditPack1(@NonNull final Activity activity, String utm) {
        // Credit packs use the same buy call, but the credits themselves are added only later, in
        // onConsumed.
        utmSource = utm;
        ensureBillingClient(activity);
        String productId = CREDIT_PACK_1;
        billingClient.buySku(productId, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public void purchaseCreditPack2(@NonNull final Activity activity, String utm) {
        utmSource = utm;
        ensureBillingClient(activity);
        String sku = CREDIT_PACK_2;
        billingClient.buySku(sku, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    public void purchaseCreditPack3(@NonNull final Activity activity, String utm) {
        utmSource = utm;
        ensureBillingClient(activity);
        String productId = CREDIT_PACK_3;
        billingClient.buySku(productId, StringDecoder.decode("", ""), activity);
        if (!TextUtils.isEmpty(utm)) {
            AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), utm);
            StringDecoder.decode("", "");
            new StringBuilder().append(StringDecoder.decode("", "")).append(utm);
        }
        AnalyticsReporter.logEventSimple(StringDecoder.decode("", ""));
    }

    /**
     * Lets a purchase started after releaseBillingClient still get a client, built with the same
     * credit list as initBillingClient.
     */
    public void ensureBillingClient(Activity activity) {
        if (billingClient == null) {
            billingClient = new BillingManager2(activity, creditSkus, this);
        }
    }

    /**
     * Runs when BillingManager2 reports it is ready. Both product queries share one listener, so
     * handleProductDetails sorts results by which list each id belongs to. Owned purchases are
     * queried only while App has a current activity, and an exception there is printed and
     * swallowed.
     */
    @Override
    public void onReady() {
        StringDecoder.decode("", "");
        if (billingClient != null) {
            ProductDetailsResponseListener listener = (result, list) -> handleProductDetails(result, list);
            billingClient.queryProducts(StringDecoder.decode("", ""), creditSkus, listener);
            billingClient.queryProducts(StringDecoder.decode("", ""), subscriptionSkus, listener);
            try {
                if (App.getInstance().getCurrentActivity() != null) {
                    billingClient.queryPurchases();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles new purchase results: purchases not in the purchased state are skipped, and each
     * remaining one is classified by its first product id.
     */
    @Override
    public void onPurchasesUpdated(List<Purchase> purchases) {
        StringDecoder.decode("", "");
        if (billingClient == null || purchases == null || purchases.isEmpty()) {
            return;
        }

        for (Purchase purchase : purchases) {
            if (!isPurchased(purchase)) {
                continue;
            }
            String sku = getPurchaseSku(purchase);
            // A purchased subscription sets VIP type 2 whatever the entrance; the reporting below
            // runs only when utmSource is set.
            if (subscriptionSkus.contains(sku)) {
                SettingsManager.getInstance().setVipType(2);
                if (!TextUtils.isEmpty(utmSource)) {
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sku, utmSource);
                    AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + sku);
                    // Reported revenue is 70% of the fixed table price, for example 29.99 becomes
                    // about 20.99, not the store's price.
                    AdRevenueTracker.trackAdValue(null, prices.get(sku) * 0.7);
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(sku).append(" ").append(utmSource);
                    Map<String, Object> params = new HashMap<>();
                    params.put(StringDecoder.decode("", ""), prices.get(sku));
                    params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    params.put(StringDecoder.decode("", ""), sku);
                    AnalyticsReporter.logAppsFlyerEvent(StringDecoder.decode("", ""), params);
                }
            } else if (creditSkus.contains(sku)) {
                if (!TextUtils.isEmpty(utmSource)) {
                    AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", "") + sku, utmSource);
                    AnalyticsReporter.logEventSimple(StringDecoder.decode("", "") + sku);
                    AdRevenueTracker.trackAdValue(null, prices.get(sku) * 0.7);
                    StringDecoder.decode("", "");
                    new StringBuilder().append(StringDecoder.decode("", "")).append(sku).append(" ").append(utmSource);
                    Map<String, Object> params = new HashMap<>();
                    params.put(StringDecoder.decode("", ""), prices.get(sku));
                    params.put(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    params.put(StringDecoder.decode("", ""), sku);
                    AnalyticsReporter.logAppsFlyerEvent(StringDecoder.decode("", ""), params);
                }
            }
        }
    }

    /**
     * Only the first product id counts; a purchase with no products yields null, which matches
     * neither list and is ignored.
     */
    private String getPurchaseSku(Purchase purchase) {
        if (purchase == null || purchase.getProducts().size() <= 0)
            return null;

        return purchase.getProducts().get(0);
    }

    /**
     * Pending purchases fail this check, so they grant nothing until an update reports them as
     * purchased.
     */
    private boolean isPurchased(Purchase purchase) {
        return purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED;
    }

    /**
     * Only the failure message is logged; VIP and credit state stay as they are.
     */
    @Override
    public void onPurchaseFailed(int responseCode, String message, List<Purchase> purchases) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(message);
        AnalyticsReporter.logSingleParam(StringDecoder.decode("", ""), StringDecoder.decode("", ""), message);
    }

    /**
     * Response code 0 is the billing library's OK code; only then is the amount from creditAmounts
     * added, so a pack mapped to 50 adds 50 credits, and unknown ids add nothing.
     */
    @Override
    public void onConsumed(String sku, int responseCode) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(responseCode);

        if (responseCode == 0) {
            Integer amount = creditAmounts.get(sku);
            if (amount != null) {
                UserManager.getInstance().addCredit(amount);
            }
        }
    }

    /**
     * Rebuilds subscription status from the full list of owned purchases: a null or empty list
     * writes type 0, any purchased subscription writes type 2, and otherwise type 0 is written.
     * Without a client the call is ignored and the stored type stays.
     */
    @Override
    public void onAllPurchasesLoaded(List<Purchase> purchases) {
        if (billingClient == null) {
            return;
        }

        if (purchases == null || purchases.isEmpty()) {
            clearPremiumStatus();
            return;
        }

        // Starts true so a list holding only credit purchases or pending subscriptions still
        // clears VIP.
        boolean shouldClearSubscriptionStatus = true;
        for (Purchase purchase : purchases) {
            String sku = getPurchaseSku(purchase);
            if (isPurchased(purchase) && subscriptionSkus.contains(sku)) {
                SettingsManager.getInstance().setVipType(2);
                shouldClearSubscriptionStatus = false;
            }
        }

        if (shouldClearSubscriptionStatus) {
            clearPremiumStatus();
        }
    }

    private void clearPremiumStatus() {
        SettingsManager.getInstance().setVipType(0);
    }

    /**
     * The whole batch is ignored unless it holds at least one product and the response code is 0
     * (OK).
     */
    private void handleProductDetails(BillingResult result, List<ProductDetails> list) {
        if (list.isEmpty() || result.getResponseCode() != 0) {
            return;
        }

        for (ProductDetails details : list) {
            String sku = details.getProductId();

            // One-time products keep only their formatted price; a product without a one-time
            // offer keeps its default.
            if (creditSkus.contains(sku)) {
                ProductDetails.OneTimePurchaseOfferDetails oneTimePurchaseOfferDetails = details.getOneTimePurchaseOfferDetails();
                if (oneTimePurchaseOfferDetails != null) {
                    displayPrices.put(sku, oneTimePurchaseOfferDetails.getFormattedPrice());
                }
            } else if (subscriptionSkus.contains(sku)) {
                List<ProductDetails.SubscriptionOfferDetails> subscriptionOfferDetailsList = details.getSubscriptionOfferDetails();
                if (subscriptionOfferDetailsList != null && !subscriptionOfferDetailsList.isEmpty()) {
                    // Only the first offer is read, so phases of any later offers are not used.
                    ProductDetails.SubscriptionOfferDetails offerDetails = subscriptionOfferDetailsList.get(0);
                    ProductDetails.PricingPhases pricingPhases = offerDetails.getPricingPhases();

                    List<ProductDetails.PricingPhase> phaseList = pricingPhases.getPricingPhaseList();
                    if (!phaseList.isEmpty()) {
                        // Paid phases give the price, free phases the trial period
                        for (ProductDetails.PricingPhase phase : phaseList) {
                            // For an offer with a free 3-day phase followed by a paid phase, the
                            // free phase fills trialPeriods and the paid one displayPrices; with
                            // several paid phases, the last one wins.
                            if (phase.getPriceAmountMicros() > 0) {
                                displayPrices.put(sku, phase.getFormattedPrice());
                            } else {
                                trialPeriods.put(sku, phase.getBillingPeriod());
                            }
                        }
                    }
                }

                // Set for every subscription product in the batch, even one whose offer list was
                // empty.
                SettingsManager.getInstance().liveData.getLoadedFlag().setValue(Boolean.TRUE); // 更新UI
            }
        }
    }

    public int getBaseCredits() {
        return 0;
    }

    // Consume

    public int getCreditPack1Amount() {
        // Amounts come from the fixed creditAmounts table, while the matching price getters show
        // the store value once it has loaded.
        return creditAmounts.get(CREDIT_PACK_1);
    }

    public String getCreditPack1Price() {
        return displayPrices.get(CREDIT_PACK_1);
    }

    public int getCreditPack2Amount() {
        return creditAmounts.get(CREDIT_PACK_2);
    }

    public String getCreditPack2Price() {
        return displayPrices.get(CREDIT_PACK_2);
    }

    public int getCreditPack3Amount() {
        return creditAmounts.get(CREDIT_PACK_3);
    }

    public String getCreditPack3Price() {
        return displayPrices.get(CREDIT_PACK_3);
    }

    // Subscription

    public float getMonthlyPrice() {
        // The float getters read the fixed prices table, not the store, so they don't change with
        // the user's currency.
        return prices.get(MONTHLY_SKU);
    }

    public String getMonthlyDisplayPrice() {
        return displayPrices.get(MONTHLY_SKU);
    }

    public float getMonthlyTrialPrice() {
        return prices.get(MONTHLY_TRIAL_SKU);
    }

    public String getMonthlyTrialDisplayPrice() {
        return displayPrices.get(MONTHLY_TRIAL_SKU);
    }

    /**
     * Converts the stored period to days using 365-day years and 30-day months, for example 1
     * month and 2 days gives 30 + 2 = 32; a missing or unparsable period gives 3.
     */
    public int getMonthlyTrialDays() {
        try {
            String period = trialPeriods.get(MONTHLY_TRIAL_SKU);
            Period p = Period.parse(period);
            return p.getYears() * 365 + p.getMonths() * 30 + p.getDays();
        } catch (Exception e) {
            return 3;
        }
    }

    public float getYearlyPrice() {
        return prices.get(YEARLY_SKU);
    }

    public String getYearlyDisplayPrice() {
        return displayPrices.get(YEARLY_SKU);
    }

    public float getYearlyTrialPrice() {
        return prices.get(YEARLY_TRIAL_SKU);
    }

    public String getYearlyTrialDisplayPrice() {
        return displayPrices.get(YEARLY_TRIAL_SKU);
    }

    /**
     * Same conversion and fallback as the monthly trial, applied to the yearly trial product.
     */
    public int getYearlyTrialDays() {
        try {
            String period = trialPeriods.get(YEARLY_TRIAL_SKU);
            Period p = Period.parse(period);
            return p.getYears() * 365 + p.getMonths() * 30 + p.getDays();
        } catch (Exception e) {
            return 3;
        }
    }

    /**
     * Lifetime has only a display string; there is no float price getter for it.
     */
    public String getLifetimePrice() {
        return displayPrices.get(LIFETIME_SKU);
    }

    /**
     * Builds a price string at twice the store amount: 4,990,000 micros is 4.99, doubled to 9.98.
     * The currency prefix of displayPrice, meaning every character before its first digit, is kept
     * in front. Empty text or a non-positive amount gives an empty string.
     */
    private String formatPrice(String displayPrice, long priceAmountMicros) {
        if (TextUtils.isEmpty(displayPrice) || priceAmountMicros <= 0) {
            return "";
        }

        float originalPrice = (priceAmountMicros / 1_000_000f) * 2;

        StringBuilder newPriceBuilder = new StringBuilder();

        // Keep the currency prefix before the first digit
        for (int i = 0; i < displayPrice.length(); i++) {
            char c = displayPrice.charAt(i);
            if (Character.isDigit(c)) {
                break;
            }
            newPriceBuilder.append(c);
        }

        // When displayPrice contains the given text, the formatted number loses its last character
        // and gets its second-to-last repeated, so 9.98 would become 9.99; text shorter than two
        // characters throws, and the whole formatted text is appended instead.
        if (displayPrice.contains(StringDecoder.decode("", ""))) {
            String format = String.format(Locale.getDefault(), StringDecoder.decode("", ""), originalPrice);
            try {
                newPriceBuilder.append(format.substring(0, format.length() - 1));
                newPriceBuilder.append(format.charAt(format.length() - 2));
            } catch (Exception e) {
                newPriceBuilder.append(format);
            }
        } else {
            // Otherwise the doubled amount is formatted in the default locale and appended after
            // the prefix.
            newPriceBuilder.append(String.format(Locale.getDefault(), StringDecoder.decode("", ""), originalPrice));
        }
        return newPriceBuilder.toString();
    }
}
