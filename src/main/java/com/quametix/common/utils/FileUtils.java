/*
 * Reads a file from a path or from app assets into one string, line by line. readLine drops line
 * terminators and both methods append lines with nothing between them, so multi-line text comes
 * back joined; for example, "a\nb" becomes "ab".
 */
package com.quametix.common.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.ai.photoart.effects.StringDecoder;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    /**
     * Returns null for a null or empty path. On an IOException it returns whatever was read so
     * far, possibly empty, rather than null.
     */
    public static StringBuilder readFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        StringBuilder answer = new StringBuilder();

        try {
            FileInputStream fls = new FileInputStream(filePath);
            // The charset comes from StringDecoder, while readAssetFile uses the platform default
            // charset.
            InputStreamReader inputStreamReader = new InputStreamReader(fls, StringDecoder.decode("", ""));
            BufferedReader br = new BufferedReader(inputStreamReader);

            String line;
            while ((line = br.readLine()) != null) {
                answer.append(line);
            }
            br.close();
            inputStreamReader.close();
        } catch (IOException e) {            
            e.printStackTrace();
        }
        return answer;
    }

    public static String readAssetFile(Context context, String fileName) {
        StringBuffer sb = new StringBuffer();
        try {
            AssetManager assetManager = context.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
}
