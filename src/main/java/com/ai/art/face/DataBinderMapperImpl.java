/*
 * Turns a layout resource id and its inflated root view into the matching generated binding
 * object, and turns a root tag string back into a layout id. Two tables drive this: a SparseArray
 * keyed by layout id that gives the layout name and binding class name, and a tag-to-id HashMap in
 * a nested holder class. getDataBinder checks the root's tag against the layout name and then
 * builds the binding class by reflection. A layout added to one table must also be added to the
 * other, with the tag always written as "layout/" + name + "_0".
 */
package com.ai.art.face;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

/**
 * Maps the app's data-binding layouts (root tagged "layout/NAME_0") to their binding classes, as the
 * data-binding compiler would. androidx.databinding.DataBinderMapperImpl hands on to it. Each
 * *BindingImpl is looked up by name, so a layout whose binding class is absent fails on its own.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Prefix joined with the class name from the lookup table to give the full binding class name
     * passed to Class.forName, so every binding class must live in this package.
     */
    private static final String BINDING_PACKAGE = "com.ai.photoart.fx.databinding.";

    /** Layout id to the name of its layout and binding class. */
    private static final SparseArray<String[]> INTERNAL_LAYOUT_ID_LOOKUP = new SparseArray<>(18);

    static {
        // Each entry is {layout name, simple class name}: index 0 builds the expected root tag and
        // index 1 names the class to load; the initial capacity of 18 matches the 18 entries.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_album_permission, new String[]{"fragment_album_permission", "FragmentAlbumPermissionBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_language_setting, new String[]{"fragment_language_setting", "FragmentLanguageSettingBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_select, new String[]{"fragment_photo_select", "FragmentPhotoSelectBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album, new String[]{"item_album", "ItemAlbumBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_album_permission, new String[]{"item_album_permission", "ItemAlbumPermissionBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_arti_history, new String[]{"item_arti_history", "ItemArtiHistoryBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_arti_style, new String[]{"item_arti_style", "ItemArtiStyleBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_arti_style_sel, new String[]{"item_arti_style_sel", "ItemArtiStyleSelBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_camera_history_list, new String[]{"item_camera_history_list", "ItemCameraHistoryListBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_camera_tip, new String[]{"item_camera_tip", "ItemCameraTipBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_item_style, new String[]{"item_featured_item_style", "ItemFeaturedItemStyleBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_list_style, new String[]{"item_featured_list_style", "ItemFeaturedListStyleBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_title_all, new String[]{"item_featured_title_all", "ItemFeaturedTitleAllBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_video_banner, new String[]{"item_featured_video_banner", "ItemFeaturedVideoBannerBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_video_simple, new String[]{"item_featured_video_simple", "ItemFeaturedVideoSimpleBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_language, new String[]{"item_language", "ItemLanguageBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_share, new String[]{"item_share", "ItemShareBindingImpl"});
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tab_title_view, new String[]{"tab_title_view", "TabTitleViewBindingImpl"});
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A layout id not in the table yields null rather than an exception, so a caller holding
        // several mappers can treat the layout as not handled here.
        String[] entry = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (entry == null) {
            return null;
        }
        // The tag is checked only after the layout is known to be ours, so untagged views from
        // other layouts never reach this throw.
        final Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // For example, layoutId R.layout.item_album gives entry[0] "item_album", so the root's tag
        // must equal "layout/item_album_0"; any other tag, such as that of a different layout
        // inflated under this id, is rejected.
        if (!("layout/" + entry[0] + "_0").equals(tag)) {
            throw new IllegalArgumentException("The tag for " + entry[0] + " is invalid. Received: " + tag);
        }
        try {
            // Needs a public constructor taking exactly (DataBindingComponent, View); the created
            // object must be a ViewDataBinding or the cast throws ClassCastException.
            return (ViewDataBinding) Class.forName(BINDING_PACKAGE + entry[1])
                    .getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(component, view);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the binding's constructor arrives wrapped; a runtime
            // cause is rethrown unchanged so callers see the real error, and a checked exception
            // or Error is wrapped in a RuntimeException.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            throw new RuntimeException(cause);
        } catch (ReflectiveOperationException e) {
            // Covers a missing class, a missing constructor or a failed instantiation. This catch
            // must stay after the InvocationTargetException one, which is its subclass, or the
            // code no longer compiles.
            throw new IllegalStateException("No binding class for " + entry[0], e);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // No data-binding layout has a <merge> root.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag and an unknown tag both give 0, which is never a valid resource id, so
        // callers can test for 0 as "not a data-binding layout".
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.TAGS.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name here, "_all"; every other id gives null.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Holder class, so the tag map is built on the first getLayoutId call rather than when the
     * mapper is loaded.
     */
    private static class InnerLayoutIdLookup {
        /**
         * 18 entries in a map of initial capacity 18 stay below the resize threshold, so the map
         * is filled without rehashing.
         */
        static final HashMap<String, Integer> TAGS = new HashMap<>(18);

        static {
            TAGS.put("layout/fragment_album_permission_0", R.layout.fragment_album_permission);
            TAGS.put("layout/fragment_language_setting_0", R.layout.fragment_language_setting);
            TAGS.put("layout/fragment_photo_select_0", R.layout.fragment_photo_select);
            TAGS.put("layout/item_album_0", R.layout.item_album);
            TAGS.put("layout/item_album_permission_0", R.layout.item_album_permission);
            TAGS.put("layout/item_arti_history_0", R.layout.item_arti_history);
            TAGS.put("layout/item_arti_style_0", R.layout.item_arti_style);
            TAGS.put("layout/item_arti_style_sel_0", R.layout.item_arti_style_sel);
            TAGS.put("layout/item_camera_history_list_0", R.layout.item_camera_history_list);
            TAGS.put("layout/item_camera_tip_0", R.layout.item_camera_tip);
            TAGS.put("layout/item_featured_item_style_0", R.layout.item_featured_item_style);
            TAGS.put("layout/item_featured_list_style_0", R.layout.item_featured_list_style);
            TAGS.put("layout/item_featured_title_all_0", R.layout.item_featured_title_all);
            TAGS.put("layout/item_featured_video_banner_0", R.layout.item_featured_video_banner);
            TAGS.put("layout/item_featured_video_simple_0", R.layout.item_featured_video_simple);
            TAGS.put("layout/item_language_0", R.layout.item_language);
            TAGS.put("layout/item_share_0", R.layout.item_share);
            TAGS.put("layout/tab_title_view_0", R.layout.tab_title_view);
        }
    }
}
