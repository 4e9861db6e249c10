/*
 * Registers the app's own layout mapper with the merged mapper, so binding lookups reach the app's
 * layouts.
 */
package androidx.databinding;

/**
 * The mapper that DataBindingUtil loads by this name; it hands every layout on to the app's mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.ai.art.face.DataBinderMapperImpl());
    }
}
