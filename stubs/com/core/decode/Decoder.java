// Stand-in for the string-obfuscation library's decoder (com.core.decode), which is not served.
// It hands the bytes back unchanged: every hidden string in the code stays as it is given (empty).
package com.core.decode;

public final class Decoder {
    private Decoder() {
    }

    public static byte[] decodeBytes(byte[] data, byte[] key) {
        return data;
    }
}
