/*
 * Keeps photo style data in memory as LiveData, shared through one process-wide instance. It holds
 * the business type list, a main and an alternative FacemeStyle list, an AiAvatarStyle list, and
 * one FacemeStyle list per business type. Setters push a list with setValue, so they must run on
 * the main thread, and current observers are notified. Plain getters return the latest value, or a
 * new empty list when nothing has been set. Per-type LiveData objects are created on first access
 * by either getter or setter, so observers can subscribe before data arrives.
 */
package com.ai.photoart.fx.ui.photo.basic;

import androidx.lifecycle.MutableLiveData;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.AiAvatarStyle;
import com.ai.photoart.fx.beans.FacemeStyle;
import com.ai.photoart.fx.beans.PhotoStyleBusiness;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

public class PhotoStyleRepository {

    private static final String TAG = StringDecoder.decode("", "");

    /**
     * Business type list of photo styles
     */
    private final MutableLiveData<ArrayList<PhotoStyleBusiness>> businessTypesLiveData;

    /**
     * Photo style lists keyed by business type.
     */
    private final HashMap<String, MutableLiveData<ArrayList<FacemeStyle>>> facemeStylesByBusinessType;

    /**
     * Main photo style list
     */
    private final MutableLiveData<ArrayList<FacemeStyle>> facemeStylesLiveData;

    /**
     * Alternative photo style list
     */
    private final MutableLiveData<ArrayList<FacemeStyle>> facemeStylesAltLiveData;

    /**
     * Singleton holder pattern, thread-safe.
     */
    private static class SingletonHolder {
        /**
         * Built when getInstance first touches SingletonHolder, not when PhotoStyleRepository
         * itself is loaded.
         */
        private static final PhotoStyleRepository INSTANCE = new PhotoStyleRepository();
    }

    private PhotoStyleRepository() {
        this.businessTypesLiveData = new MutableLiveData<>();
        this.facemeStylesByBusinessType = new HashMap<>();
        this.facemeStylesLiveData = new MutableLiveData<>();
        this.facemeStylesAltLiveData = new MutableLiveData<>();
        this.aiAvatarStylesLiveData = new MutableLiveData<>();
    }

    /**
     * Get the singleton instance.
     *
     * @return PhotoStyleRepository instance
     */
    public static PhotoStyleRepository getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private final MutableLiveData<ArrayList<AiAvatarStyle>> aiAvatarStylesLiveData;

    /**
     * Returns the stored list itself, so changing it alters the repository's data without
     * notifying observers. The empty fallback is new on each call and is not stored.
     */
    public ArrayList<AiAvatarStyle> getAiAvatarStyles() {
        ArrayList<AiAvatarStyle> list = aiAvatarStylesLiveData.getValue();
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public MutableLiveData<ArrayList<AiAvatarStyle>> getAiAvatarStylesLiveData() {
        return aiAvatarStylesLiveData;
    }

    public ArrayList<FacemeStyle> getFacemeStyles() {
        ArrayList<FacemeStyle> list = getFacemeStylesLiveData().getValue();
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public MutableLiveData<ArrayList<FacemeStyle>> getFacemeStylesLiveData() {
        return facemeStylesLiveData;
    }

    /**
     * Find photo style business by given type
     */
    public PhotoStyleBusiness findBusiness(String businessType) {
        for (PhotoStyleBusiness business : getPhotoStyleBusinesses()) {
            if (Objects.equals(businessType, business.getBusinessType())) {
                return business;
            }
        }
        return null;
    }

    /**
     * Get full list of photo style business
     */
    public ArrayList<PhotoStyleBusiness> getPhotoStyleBusinesses() {
        ArrayList<PhotoStyleBusiness> list = getPhotoStyleBusinessesLiveData().getValue();
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public MutableLiveData<ArrayList<PhotoStyleBusiness>> getPhotoStyleBusinessesLiveData() {
        return businessTypesLiveData;
    }

    /**
     * Keeps list order and does not drop duplicates or nulls.
     */
    public ArrayList<String> getBusinessTypeNames() {
        ArrayList<String> businessTypeNames = new ArrayList<>();
        for (PhotoStyleBusiness business : getPhotoStyleBusinesses()) {
            businessTypeNames.add(business.getBusinessType());
        }
        return businessTypeNames;
    }

    public ArrayList<FacemeStyle> getFacemeStylesOf(String businessType) {
        ArrayList<FacemeStyle> list = getFacemeStylesLiveDataOf(businessType).getValue();
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    /**
     * Example: the first call for a type stores a new empty LiveData, and a later
     * setFacemeStylesOf for that type updates the same object, so observers attached earlier
     * receive the list.
     */
    public MutableLiveData<ArrayList<FacemeStyle>> getFacemeStylesLiveDataOf(String businessType) {
        MutableLiveData<ArrayList<FacemeStyle>> facemeStylesLiveData
                = facemeStylesByBusinessType.get(businessType);

        if (facemeStylesLiveData == null) {
            facemeStylesLiveData = new MutableLiveData<>();
            facemeStylesByBusinessType.put(businessType, facemeStylesLiveData);
        }
        return facemeStylesLiveData;
    }

    public ArrayList<FacemeStyle> getFacemeStylesAlt() {
        ArrayList<FacemeStyle> list = facemeStylesAltLiveData.getValue();
        if (list != null) {
            return list;
        }
        return new ArrayList<>();
    }

    public MutableLiveData<ArrayList<FacemeStyle>> getFacemeStylesAltLiveData() {
        return facemeStylesAltLiveData;
    }

    public void setAiAvatarStyles(ArrayList<AiAvatarStyle> aiAvatarStyles) {
        aiAvatarStylesLiveData.setValue(aiAvatarStyles);
    }

    public void setFacemeStyles(ArrayList<FacemeStyle> photoStyleList) {
        facemeStylesLiveData.setValue(photoStyleList);
    }

    public void setPhotoStyleBusinesses(ArrayList<PhotoStyleBusiness> photoStyleBusinessList) {
        businessTypesLiveData.setValue(photoStyleBusinessList);
    }

    /**
     * Uses the same lazy creation as getFacemeStylesLiveDataOf, so a set before any get still
     * leaves the LiveData in the map for later observers.
     */
    public void setFacemeStylesOf(String businessType, ArrayList<FacemeStyle> photoStyleList) {
        MutableLiveData<ArrayList<FacemeStyle>> facemeStylesLiveData
                = facemeStylesByBusinessType.get(businessType);

        if (facemeStylesLiveData == null) {
            facemeStylesLiveData = new MutableLiveData<>();
            facemeStylesByBusinessType.put(businessType, facemeStylesLiveData);
        }
        facemeStylesLiveData.setValue(photoStyleList);
    }

    public void setFacemeStylesAlt(ArrayList<FacemeStyle> photoStyleList) {
        facemeStylesAltLiveData.setValue(photoStyleList);
    }
}
