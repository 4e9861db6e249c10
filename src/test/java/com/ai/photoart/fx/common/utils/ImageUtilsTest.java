/*
 * Checks that ImageUtils.getBase64MimeType reports WEBP for a data URL whose payload is a
 * RIFF/WEBP header padded with zero bytes to 120 bytes and Base64-encoded without line breaks.
 */
package com.ai.photoart.fx.common.utils;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.ai.photoart.fx.beans.ImageMimeType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void longWebpDataUrlIsReadAsWebp() {
        byte[] webp = Arrays.copyOf("RIFF\0\0\0\0WEBPVP8 ".getBytes(StandardCharsets.US_ASCII), 120);
        String dataUrl = "data:image/webp;base64," + Base64.encodeToString(webp, Base64.NO_WRAP);
        assertEquals(ImageMimeType.WEBP, ImageUtils.getBase64MimeType(dataUrl));
    }
}
