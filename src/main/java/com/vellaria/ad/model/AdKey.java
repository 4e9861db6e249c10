/*
 * Value key for an ad, made of a placement id, five boolean flags and a source name/type pair.
 * Equality and hashing go field by field into the two nested classes through ObjectsCompat, so
 * null parts neither throw nor break matching. Keys built from equal parts therefore compare equal
 * and hash alike, as hash-based map and set lookups require.
 */
package com.vellaria.ad.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.ObjectsCompat;

import com.ai.photoart.effects.StringDecoder;

public class AdKey {
    public final String placementId;
    public final AdFlags flags;
    public final AdSourceInfo source;

    public AdKey(String placementId, AdFlags flags, AdSourceInfo source) {
        this.placementId = placementId;
        this.flags = flags;
        this.source = source;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        // instanceof also rejects null, so no separate null check is needed before the cast.
        if (!(obj instanceof AdKey)) return false;

        AdKey other = (AdKey) obj;
        // ObjectsCompat.equals counts two nulls as equal, so two keys that both lack a source
        // still match.
        return ObjectsCompat.equals(placementId, other.placementId)
                && ObjectsCompat.equals(flags, other.flags)
                && ObjectsCompat.equals(source, other.source);
    }

    @Override
    public int hashCode() {
        // Hashes exactly the three fields that equals compares, keeping the two consistent; a null
        // part contributes zero.
        return ObjectsCompat.hash(placementId, flags, source);
    }

    public static class AdFlags {
        public final boolean enabled;
        public final boolean visible;
        public final boolean clickable;
        public final boolean preload;
        public final boolean autoRefresh;

        public AdFlags(boolean enabled, boolean visible, boolean clickable, boolean preload, boolean autoRefresh) {
            this.enabled = enabled;
            this.visible = visible;
            this.clickable = clickable;
            this.preload = preload;
            this.autoRefresh = autoRefresh;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AdFlags)) return false;

            AdFlags other = (AdFlags) obj;
            return enabled == other.enabled
                    && visible == other.visible
                    && clickable == other.clickable
                    && preload == other.preload
                    && autoRefresh == other.autoRefresh;
        }

        @Override
        public int hashCode() {
            // Boxes the five flags and hashes them in declaration order, the same fields that
            // equals checks.
            return ObjectsCompat.hash(enabled, visible, clickable, preload, autoRefresh);
        }

        @NonNull
        @Override
        public String toString() {
            // Each flag value follows a decoded label, the labels are decoded again on every call,
            // and the text ends with a brace.
            return StringDecoder.decode("", "") + enabled
                    + StringDecoder.decode("", "") + visible
                    + StringDecoder.decode("", "") + clickable
                    + StringDecoder.decode("", "") + preload
                    + StringDecoder.decode("", "") + autoRefresh
                    + '}';
        }
    }

    public static class AdSourceInfo {
        public final String name;
        public final String type;

        public AdSourceInfo(String name, String type) {
            this.name = name;
            this.type = type;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof AdSourceInfo)) return false;

            AdSourceInfo other = (AdSourceInfo) obj;
            return ObjectsCompat.equals(name, other.name)
                    && ObjectsCompat.equals(type, other.type);
        }

        @Override
        public int hashCode() {
            return ObjectsCompat.hash(name, type);
        }

        @NonNull
        @Override
        public String toString() {
            // Both values are followed by a single quote, and a null name or type prints as the
            // text null.
            return StringDecoder.decode("", "") + name + '\''
                    + StringDecoder.decode("", "") + type + '\''
                    + '}';
        }
    }

}
