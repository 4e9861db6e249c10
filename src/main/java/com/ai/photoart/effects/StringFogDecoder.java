/*
 * Implements IStringFog by running bytes through Decoder.decodeBytes in both directions. encrypt
 * first turns its input into UTF-8 bytes, decrypt builds a String with the platform default
 * charset, and shouldFog accepts only non-empty strings.
 */
package com.ai.photoart.effects;

import android.text.TextUtils;

import com.core.decode.Decoder;
import com.github.megatronking.stringfog.IStringFog;

import java.nio.charset.StandardCharsets;

/**
 * String fog decoder implementation.
 */
@androidx.annotation.Keep
public class StringFogDecoder implements IStringFog {

    @Override
    public byte[] encrypt(String data, byte[] key) {
        return Decoder.decodeBytes(data.getBytes(StandardCharsets.UTF_8), key);
    }

    @Override
    public boolean shouldFog(String s) {
        return !TextUtils.isEmpty(s);
    }

    @Override
    public String decrypt(byte[] data, byte[] key) {
        return new String(Decoder.decodeBytes(data, key));
    }

}
