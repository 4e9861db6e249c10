/*
 * Base64-decodes data and key with default flags and hands both byte arrays to one shared
 * StringFogDecoder built at class load.
 */
package com.ai.photoart.effects;

import com.github.megatronking.stringfog.Base64;

/**
 * String decode helper.
 */
public final class StringDecoder {
    private static final StringFogDecoder decoder;
    static {
        decoder = new StringFogDecoder();
    }
    public static  String decode(String data, String key) {
        byte[] data_array = Base64.decode(data, 0);
        byte[] key_array = Base64.decode(key, 0);
        return decoder.decrypt(data_array, key_array);
    }
}
