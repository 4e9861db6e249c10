/*
 * Loads style configuration through StyleConfigRepository and exposes it as LiveData backed by the
 * shared BusinessStyleStore. loadStyles starts two subscriptions, one for the business list and
 * one for featured styles. Each business whose type the store does not hold yet starts its own
 * style load, and the result is cached under that type. Every subscription goes into one
 * CompositeDisposable, which is disposed in onCleared.
 */
package com.ai.photoart.fx.ui.home;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiStyle;
import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.ArtiStyleFeatured;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.StyleConfigRepository;
import com.quametix.common.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class HomeViewModel extends ViewModel {
    private static final String TAG = StringDecoder.decode("", "");
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<ArrayList<ArtiStyleFeatured>> featuredStyles = new MutableLiveData<>();
    /**
     * This is a singleton, so cached styles outlive this ViewModel, and ArtiStyleListFragment
     * reads them directly when it opens a style.
     */
    private final BusinessStyleStore styleStore = BusinessStyleStore.getInstance();

    private void saveStylesToCache(String type, ArrayList<BaseStyle> styles) throws Exception {
        styleStore.setStyles(type, styles);
    }

    private void onBusinessListLoaded(ArrayList<ArtiStyleBusiness> businesses) throws Exception {
        LogUtils.verbose(TAG, StringDecoder.decode("", "") + businesses.size());
        for (ArtiStyleBusiness business : businesses) {
            String businessType = business.getBusinessType();
            String resType = business.getResType();
            // Types already in the store are skipped, so a repeated loadStyles call does not fetch
            // them again. The per-type loads are only subscribed here and may finish after
            // setBusinesses below.
            if (!styleStore.getBusinessTypes().contains(businessType)) {
                disposables.add(StyleConfigRepository.loadStyles(resType, businessType)
                        .subscribe(styles -> saveStylesToCache(businessType, styles)));
            }
        }
        styleStore.setBusinesses(businesses);
    }

    public MutableLiveData<ArrayList<ArtiStyleFeatured>> getFeaturedStyles() {
        return featuredStyles;
    }

    public void loadStyles() {
        disposables.add(StyleConfigRepository.loadBusinessStyles()
                .subscribe(this::onBusinessListLoaded));

        disposables.add(StyleConfigRepository.loadFeaturedStyles()
                .subscribe(featuredStyles::setValue));
    }

    public MutableLiveData<ArrayList<ArtiStyleBusiness>> getBusinessStyles() {
        return styleStore.getBusinessesLiveData();
    }

    public MutableLiveData<ArrayList<BaseStyle>> getStylesByType(String type) {
        MutableLiveData<ArrayList<BaseStyle>> liveData = styleStore.getStylesLiveData(type);
        // Only a null value is seeded, and an existing empty list stays empty. Four bare ArtiStyle
        // objects serve as placeholder cells until real styles reach this LiveData.
        if (liveData.getValue() == null) {
            // Placeholder Data
            ArrayList<BaseStyle> styles = new ArrayList<>();
            for (int i = 0; i < 4; i++) {
                ArtiStyle style = new ArtiStyle();
                styles.add(style);
            }
            liveData.setValue(styles);
        }
        return liveData;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops pending loads, so their results no longer reach the store or
        // featuredStyles once the ViewModel is gone.
        disposables.dispose();
    }
}
