/*
 * Holds, in one process-wide instance, the list of style businesses and a style list for each
 * business type, each wrapped in MutableLiveData so observers see updates. Callers write through
 * setBusinesses and setStyles and read either the live holders or snapshot lists. The snapshot
 * getters never return null: when nothing has been set yet, they hand back a new empty list.
 * Business lookups scan whatever list setBusinesses last stored.
 */
package com.ai.photoart.fx.ui.photo.basic;

import androidx.lifecycle.MutableLiveData;

import com.ai.photoart.fx.beans.ArtiStyleBusiness;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.effects.StringDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class BusinessStyleStore {

    //region Constants

    private static final String TAG = StringDecoder.decode("", "");

    //endregion Constants

    //region Internal Data

    private final MutableLiveData<ArrayList<ArtiStyleBusiness>> businesses = new MutableLiveData<>();
    // Styles keyed by business type.
    private final HashMap<String, MutableLiveData<ArrayList<BaseStyle>>> stylesByType = new HashMap<>();

    //endregion Internal Data

    //region Classes and Interfaces

    private static class SingletonHolder {
        /**
         * Created when getInstance first loads the holder class, and JVM class initialization
         * makes that creation happen once.
         */
        private static final BusinessStyleStore INSTANCE = new BusinessStyleStore();
    }

    //endregion Classes and Interfaces

    private BusinessStyleStore() {

    }

    public static BusinessStyleStore getInstance() {
        return BusinessStyleStore.SingletonHolder.INSTANCE;
    }

    /**
     * Linear scan with Objects.equals, so a null type matches a business whose type is null. The
     * first match wins, and the result is null when nothing matches or no list was set.
     */
    public ArtiStyleBusiness findBusiness(String businessType) {
        for (ArtiStyleBusiness business : getBusinesses()) {
            if (Objects.equals(businessType, business.getBusinessType())) {
                return business;
            }
        }
        return null;
    }

    /**
     * The stored list itself is returned, so changing it alters the held value without notifying
     * observers.
     */
    public ArrayList<ArtiStyleBusiness> getBusinesses() {
        ArrayList<ArtiStyleBusiness> artiStyleBusinessArrayList = getBusinessesLiveData().getValue();
        return artiStyleBusinessArrayList != null ? artiStyleBusinessArrayList : new ArrayList<>();
    }

    public MutableLiveData<ArrayList<ArtiStyleBusiness>> getBusinessesLiveData() {
        return businesses;
    }

    public ArrayList<String> getBusinessTypes() {
        ArrayList<String> types = new ArrayList<>();
        for (ArtiStyleBusiness business : getBusinesses()) {
            types.add(business.getBusinessType());
        }
        return types;
    }

    public ArrayList<BaseStyle> getStyles(String businessType) {
        ArrayList<BaseStyle> styleArrayList = getStylesLiveData(businessType).getValue();
        return styleArrayList != null ? styleArrayList : new ArrayList<>();
    }

    /**
     * Creates and registers an empty holder on first request, so observers can subscribe for a
     * type before setStyles fills it. Repeated calls return the same holder.
     */
    public MutableLiveData<ArrayList<BaseStyle>> getStylesLiveData(String businessType) {
        MutableLiveData<ArrayList<BaseStyle>> styles = stylesByType.get(businessType);
        if (styles == null) {
            styles = new MutableLiveData<>();
            stylesByType.put(businessType, styles);
        }
        return styles;
    }

    /**
     * setValue must run on the main thread. The list is stored as given, unlike setStyles, which
     * copies.
     */
    public void setBusinesses(ArrayList<ArtiStyleBusiness> artiStyleBusinessList) {
        businesses.setValue(artiStyleBusinessList);
    }

    public void setStyles(String businessType, ArrayList<BaseStyle> artiStyleList) {
        // Same lazy creation as getStylesLiveData, so a holder an observer already obtained is the
        // one that gets updated.
        MutableLiveData<ArrayList<BaseStyle>> liveData = stylesByType.get(businessType);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            stylesByType.put(businessType, liveData);
        }
        // Copying keeps later edits to the caller's list out of the stored value. A null list
        // throws NullPointerException here.
        liveData.setValue(new ArrayList<>(artiStyleList));
    }
}
