/*
 * Supplies sample photos for selection: a demo name is mapped to a bundled raw image, which is
 * copied into the temp directory as a JPEG, and the resulting path is published through a LiveData
 * that screens observe. loadDemo returns the target path at once, while the file may still be
 * being written on a background thread, so callers should wait for selectedPath before reading it.
 * It also builds a fixed three-entry history list.
 */
package com.ai.photoart.fx.ui.photo.viewmodel;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ai.art.face.R;
import com.ai.photoart.effects.App;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.TbHistory;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;

import java.io.File;
import java.util.ArrayList;

public class PhotoSelectViewModel extends ViewModel {
    private static final String TAG = StringDecoder.decode("", "");
    private final MutableLiveData<String> selectedPath = new MutableLiveData<>();

    public String loadDemo(String demoName) {
        ImageMimeType imageMimeType = ImageMimeType.JPEG;
        String targetPath = MediaFiles.getTempDirPath() + File.separator
                + StringDecoder.decode("", "") + demoName
                + imageMimeType.getExtension();
        // An earlier copy is reused as is, so the bundled image is decoded and written only when
        // the file is absent.
        if (new File(targetPath).exists()) {
            selectedPath.postValue(targetPath);
            return targetPath;
        } else {
            // Clears the previous selection until saveDemoImage posts the new path.
            selectedPath.postValue(null);
        }
        int resId;
        if (demoName.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            resId = R.raw.demo2;
        } else if (demoName.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            resId = R.raw.demo3;
        } else if (demoName.equalsIgnoreCase(StringDecoder.decode("", ""))) {
            resId = R.raw.demo4;
        } else {
            // Any name that matches none of the three checks falls back to the first demo.
            resId = R.raw.demo1;
        }
        ThreadUtils.runOnBackground(() -> saveDemoImage(resId, imageMimeType, targetPath));
        return targetPath;
    }

    private void saveDemoImage(int resId, ImageMimeType imageMimeType, String target) {
        Resources resources = App.context().getResources();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Setting the same density for source and target stops BitmapFactory from scaling the
        // decoded bitmap, so it keeps the resource's pixel size.
        options.inDensity = resources.getDisplayMetrics().densityDpi;
        options.inTargetDensity = resources.getDisplayMetrics().densityDpi;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, resId, options);
        MediaFiles.saveBitmapToPath(bitmap, imageMimeType, target);
        selectedPath.postValue(target);
    }

    public LiveData<String> getSelectedPath() {
        return selectedPath;
    }

    /**
     * Always returns three entries of type 4, and only the first depends on whether businessType
     * equals the decoded key.
     */
    public ArrayList<TbHistory> getHistoryList(String businessType) {
        ArrayList<TbHistory> result = new ArrayList<>();
        if (StringDecoder.decode("", "").equals(businessType)) {
            result.add(new TbHistory(4, StringDecoder.decode("", "")));
        } else {
            result.add(new TbHistory(4, StringDecoder.decode("", "")));
        }
        result.add(new TbHistory(4, StringDecoder.decode("", "")));
        result.add(new TbHistory(4, StringDecoder.decode("", "")));
        return result;
    }
}
