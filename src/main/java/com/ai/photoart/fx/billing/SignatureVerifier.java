/*
 * Checks that a string was signed by the holder of a given public key. verify rejects empty
 * inputs, turns the Base64 key text into a PublicKey through decodePublicKey, and hands that key
 * to verifySignature. verifySignature Base64-decodes the signature and runs it through a Signature
 * object. Algorithm names come from static decoded strings, and any outcome other than a thrown
 * exception is a plain true or false.
 */
package com.ai.photoart.fx.billing;

import android.text.TextUtils;
import android.util.Base64;

import com.ai.photoart.effects.StringDecoder;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public class SignatureVerifier {
    private static final String sharedLiteral = StringDecoder.decode("", "");

    private static final String keyAlgorithm = StringDecoder.decode("", "");

	private static final String signatureAlgorithm = StringDecoder.decode("", "");

    public static PublicKey decodePublicKey(String encodedPublicKey) throws IOException {
        try {
            byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
            // A missing algorithm on the platform is not an input problem, so it is rethrown
            // unchecked below; a malformed key surfaces instead as an IOException carrying the
            // spec error text.
            KeyFactory keyFactory = KeyFactory.getInstance(keyAlgorithm);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            String message = StringDecoder.decode("", "") + e;
			throw new IOException(message);
        }
    }

    public static boolean verifySignature(PublicKey publicKey, String signedData, String signature) {
		byte[] signatureBytes;
		try {
			signatureBytes = Base64.decode(signature, Base64.DEFAULT);
		} catch (IllegalArgumentException e) {
			// the message is decoded but not logged
			StringDecoder.decode("", "");
			// Bad Base64 in the signature counts as a failed check rather than an error.
			return false;
		}

		try {
			Signature sig = Signature.getInstance(signatureAlgorithm);
			sig.initVerify(publicKey);
			sig.update(signedData.getBytes());
			if (!sig.verify(signatureBytes)) {
				StringDecoder.decode("", "");
				return false;
			}
			return true;
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (InvalidKeyException e) {
			StringDecoder.decode("", "");
		} catch (SignatureException e) {
			StringDecoder.decode("", "");
		}
		// Reached only after an invalid key or a signature processing error; both are treated as a
		// failed check.
		return false;
    }

    public static boolean verify(String base64PublicKey, String signedData, String signature)
            throws IOException {
        // TextUtils.isEmpty is true for both null and "", so a missing argument yields false
        // before any decoding.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(base64PublicKey) ||
                TextUtils.isEmpty(signature)) {
            StringDecoder.decode("", "");
            return false;
        }
        // Key decoding can still throw IOException here, and it propagates to the caller instead
        // of becoming false.
        return verifySignature(decodePublicKey(base64PublicKey), signedData, signature);
    }
}
