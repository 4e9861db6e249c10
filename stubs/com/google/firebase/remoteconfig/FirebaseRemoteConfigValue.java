package com.google.firebase.remoteconfig;

/**
 * Stand-in for a Firebase Remote Config value (see FirebaseRemoteConfig): the text of the value, its
 * source, and its reading as a number or a boolean (empty or unreadable: 0 / false).
 */
public class FirebaseRemoteConfigValue {

    private final String value;
    private final int source;

    FirebaseRemoteConfigValue(String value, int source) {
        this.value = value;
        this.source = source;
    }

    public int getSource() {
        return source;
    }

    public String asString() {
        return value;
    }

    public long asLong() {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            // This stub returns 0 for unreadable text, where Firebase throws
            // IllegalArgumentException for a non-static value.
            return 0L;
        }
    }

    public double asDouble() {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    public boolean asBoolean() {
        String v = value.trim().toLowerCase();
        return v.equals("true") || v.equals("1") || v.equals("yes") || v.equals("on");
    }
}
