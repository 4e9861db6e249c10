/*
 * Lets the user pick a photo for a face-based style flow from a demo grid, up to three recent
 * faces, or a paged camera-roll grid with an album switcher. A camera-roll pick is decoded by
 * BitmapLoadTask, and its first bitmap is saved as JPEG on a background thread and sent to
 * FaceDetectHelper, whose face rectangle opens AnalysisFaceActivity. A demo path published by the
 * shared view model takes the same detection route, while a recent face opens
 * ArtiStyleGenerateActivity directly. Media loads start in onResume once read permission exists
 * and continue as the list scrolls near its end. The loadingAlbums and loadingMedia flags allow
 * one load of each kind at a time. The binding is nulled in onDestroyView, so detection callbacks
 * check it before touching views.
 */
package com.ai.photoart.fx.ui.photo.basic;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.art.face.R;
import com.ai.photoart.effects.EditorConfig;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiFace;
import com.ai.photoart.fx.beans.ArtiStyleParamsOrigin;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.ImageMimeType;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.beans.TbHistory;
import com.ai.photoart.fx.common.utils.AnalyticsReporter;
import com.ai.photoart.fx.common.utils.BitmapLoadTask;
import com.ai.photoart.fx.common.utils.DeviceUtils;
import com.ai.photoart.fx.common.utils.ImageUtils;
import com.ai.photoart.fx.common.utils.MediaFiles;
import com.ai.photoart.fx.common.utils.PermissionUtils;
import com.ai.photoart.fx.common.utils.ThreadUtils;
import com.ai.photoart.fx.databinding.FragmentPhotoSelectBinding;
import com.ai.photoart.fx.repository.RemoteConfigManager;
import com.ai.photoart.fx.settings.SettingsManager;
import com.ai.photoart.fx.ui.camera.AnalysisFaceActivity;
import com.ai.photoart.fx.ui.camera.SimpleCameraActivity;
import com.ai.photoart.fx.ui.common.BaseFragment;
import com.ai.photoart.fx.ui.dialog.AdLoadingDialogFragment;
import com.ai.photoart.fx.ui.dialog.CamTipsDialogFragment;
import com.ai.photoart.fx.ui.dialog.CommonDialogFragment;
import com.ai.photoart.fx.ui.photo.ArtiStyleGenerateActivity;
import com.ai.photoart.fx.ui.photo.adapter.AlbumPermissionAdapter;
import com.ai.photoart.fx.ui.photo.adapter.AlbumsAdapter;
import com.ai.photoart.fx.ui.photo.adapter.CameraRollAlbumAdapter;
import com.ai.photoart.fx.ui.photo.adapter.PhotoHistoryAdapter;
import com.ai.photoart.fx.ui.photo.adapter.TitleHelperAdapter;
import com.ai.photoart.fx.ui.photo.viewmodel.PhotoSelectViewModel;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.loader.IBridgeMediaLoader;
import com.luck.picture.lib.utils.SdkVersionUtils;
import com.quametix.common.utils.LogUtils;

import com.luck.picture.lib.interfaces.OnQueryDataResultListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the BitmapLoadTask delegate, so decoded bitmaps arrive in onDecodeFinished
 * and the loading overlay is cleared in onItemSelected.
 */
public class PhotoSelectFragment extends BaseFragment  implements  BitmapLoadTask.Listener {

    private static final String TAG = StringDecoder.decode("", "");
    /**
     * requestMediaPermissions picks between these two codes by rationale state, not by API level,
     * and onRequestPermissionsResult treats both alike except when deciding whether to open app
     * settings.
     */
    private static final int REQUEST_PERMISSION_LEGACY = 100;
    private static final int REQUEST_PERMISSION_MEDIA = 200;
    /**
     * onRequestPermissionsResult answers this code by opening the camera, whatever the grant
     * results say.
     */
    private static final int REQUEST_CAMERA = 101;

    private FragmentPhotoSelectBinding binding;
    private PhotoSelectViewModel viewModel;

    /**
     * Set only through newInstance; compared against fixed keys to hide the help button and skip
     * the photo size check, and passed on to every activity this screen starts.
     */
    @Nullable
    private String businessType;
    @Nullable
    private BaseStyle style;
    @NavigationType
    private int navigationType;
    private AdLoadingDialogFragment loadingDialog;
    private AlbumsAdapter albumsAdapter;
    private PhotoHistoryAdapter historyAdapter;
    private TitleHelperAdapter recentTitleAdapter;
    private CameraRollAlbumAdapter cameraRollAdapter;
    private AlbumPermissionAdapter permissionAdapter;
    private TitleHelperAdapter historyTitleAdapter;

    /**
     * One-based index of the next page to request for currentFolder; reset to 1 on a folder change
     * and advanced only after a non-empty page arrives.
     */
    private int page = 1;
    private int pageSize = 60;
    /**
     * Set when a page request starts and cleared in its completion callback; while set, further
     * page requests and scroll-triggered paging are ignored.
     */
    private boolean loadingMedia = false;
    /**
     * Set by loadAlbums and cleared in onAlbumsLoaded, even when no folders come back, so a later
     * call can try again.
     */
    private boolean loadingAlbums = false;
    /**
     * Compared by reference in loadMediaForFolder to tell a folder switch, which restarts paging,
     * from a request for the next page of the same folder.
     */
    private LocalMediaFolder currentFolder = null;
    /**
     * Media loader built lazily by whichever of loadAlbums or loadMediaForFolder runs first, then
     * reused for all album and page queries.
     */
    private IBridgeMediaLoader pictureSelector = null;
    /**
     * Copied from the last non-empty page result; the scroll listener stops requesting pages once
     * it is false.
     */
    private boolean hasMore = true;
    /**
     * Set on the first resume with permission, so albums load once per fragment instance rather
     * than on every resume.
     */
    private boolean permissionRequested = false;

    /**
     * Permission set checked and requested below Android 13.
     */
    private final String[] legacyPermissions = {
            StringDecoder.decode("", "")
    };
    /**
     * Permission set checked and requested on Android 13 and above; all entries must be granted
     * for hasMediaPermission to return true.
     */
    private final String[] mediaPermissions = {
            StringDecoder.decode("", ""),
            StringDecoder.decode("", "")
    };

    /**
     * Path of the image handed to AnalysisFaceActivity; it is written on a background thread just
     * before detection starts.
     */
    private String imagePath;
    BitmapLoadTask cropTask;

    private void bindInsetsListener() {
        // Lets applyWindowInsets keep the title below the status bar and the content above the
        // navigation bar.
        binding.rootView.setOnApplyWindowInsetsListener(this::applyWindowInsets);
    }

    private void observeData() {
        // Recent faces from settings refill the history grid; the view model's selected path, set
        // by loadDemo, drives the loading dialog and then detection.
        SettingsManager.getInstance().liveData.getFaceHistory().observe(this, this::updateRecentFaces);
        viewModel.getSelectedPath().observe(this, this::onFaceResult);
    }

    private boolean hasMediaPermission() {
        // The permission set is chosen by the running API level, matching the choice made in
        // requestMediaPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return PermissionUtils.hasPermissions(getActivity(), mediaPermissions);
        } else {
            return PermissionUtils.hasPermissions(getActivity(), legacyPermissions);
        }
    }

    /**
     * Wraps the single URI in a list for BitmapLoadTask, which caps the decoded size at
     * EditorConfig.maxImageSize pixels and reports back through onDecodeFinished.
     */
    private void processImageUri(Uri uri) {
        try {
            ArrayList<Uri> sUris = new ArrayList<>();
            sUris.add(uri);

            cropTask = new BitmapLoadTask();
            cropTask.setDelegate(this);
            cropTask.setSourceUris(sUris);
            cropTask.setMaxPixels(EditorConfig.maxImageSize);
            cropTask.execute(sUris);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Detection can finish after the view is destroyed, so both callbacks return early when the
     * binding is null. A found face hides the overlay and opens AnalysisFaceActivity with the
     * imagePath stored earlier. A failure hides the overlay and shows an error dialog for the
     * returned code, whose cancel does nothing.
     */
    private void detectFaces(Bitmap bitmap) {
        FaceDetectHelper.getInstance().detectContour(bitmap, new FaceDetectHelper.FaceDetectCallback() {
            @Override
            public void onFaceRect(RectF faceRect, boolean isAvatar) {
                if (binding == null) {
                    return;
                }

                binding.lyLoading.setVisibility(View.GONE);
                AnalysisFaceActivity.start(getContext(), businessType, style, navigationType, imagePath, faceRect);
            }

            @Override
            public void onError(int error) {
                if (binding == null) {
                    return;
                }

                binding.lyLoading.setVisibility(View.GONE);
                CommonDialogFragment.showErrorDialog(getChildFragmentManager(), error, new CommonDialogFragment.CommonDialogCallback() {
                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
    }

    /**
     * Builds a three-column grid with 12 dp side margins and 8 dp gaps in both directions; each
     * call returns a new helper because each delegate adapter needs its own.
     */
    private GridLayoutHelper createGridLayoutHelper() {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(3);
        gridLayoutHelper.setMarginLeft(DeviceUtils.dpToPx(getContext(), 12.0F));
        gridLayoutHelper.setMarginRight(DeviceUtils.dpToPx(getContext(), 12.0F));
        gridLayoutHelper.setHGap(DeviceUtils.dpToPx(getContext(), 8.0F));
        gridLayoutHelper.setVGap(DeviceUtils.dpToPx(getContext(), 8.0F));
        gridLayoutHelper.setAutoExpand(false);
        return gridLayoutHelper;
    }

    private void handleBack() {
        // While the album list is open, back closes it instead of finishing the activity.
        if (binding.albumContainer.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            getActivity().finish();
        }
    }

    private void showCamTipsIfNeeded() {
        // The tips dialog appears only while the settings flag reports a first launch; the counter
        // is bumped before showing so it is not repeated.
        if (SettingsManager.isFirstLaunch(getContext())) {
            SettingsManager.incrementFirstLaunchCount(getContext());
            CamTipsDialogFragment.showTips(getChildFragmentManager());
        }
    }

    private void updatePermissionViews() {
        // Both views are driven by the same permission check; the prompt adapter exists only if
        // permission was missing when the list was built.
        if (permissionAdapter != null) {
            permissionAdapter.setNeedRequestPermission(!hasMediaPermission());
        }
        if (binding != null) {
            binding.lyWarning.setVisibility(hasMediaPermission() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Resets the arrow and plays the dismiss animation. The container becomes GONE only in
     * onAnimationEnd, so during the animation it still reads as VISIBLE to handleBack and
     * onAlbumToggleClick.
     */
    private void hideAlbumList() {
        binding.ivArrow.setRotation(0f);

        binding.albumContainer.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ps_anim_album_dismiss);
        binding.albumContainer.setAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                binding.albumContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        animation.startNow();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Vertical list of album folders; tapping one switches the camera-roll grid to that folder and
     * closes the list.
     */
    private void setupAlbumList() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        binding.albumRecycleView.setLayoutManager(linearLayoutManager);
        albumsAdapter = new AlbumsAdapter();
        albumsAdapter.setOnAlbumClickListener(folder -> {
            onAlbumSelected(folder);
        });
        binding.albumRecycleView.setAdapter(albumsAdapter);
    }

    /**
     * Adapters are added in screen order: demo title, demo grid, recent-faces title, recent-faces
     * grid, camera-roll title, camera-roll grid, and the permission prompt only when permission is
     * missing now. A later grant does not add the prompt; updatePermissionViews only changes its
     * state.
     */
    private void setupContentList() {
        final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getContext());
        binding.recycleView.setLayoutManager(layoutManager);
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);
        binding.recycleView.setAdapter(delegateAdapter);

        TitleHelperAdapter demoTitleAdapter = new TitleHelperAdapter(new SingleLayoutHelper(), getContext());
        demoTitleAdapter.setTitleName(getString(R.string.demo));
        delegateAdapter.addAdapter(demoTitleAdapter);

        PhotoHistoryAdapter defaultAdapter = new PhotoHistoryAdapter(createGridLayoutHelper(), getContext());
        // Demo entries come from the view model for this business type; only type 4 entries react
        // to a click.
        defaultAdapter.setHistory(viewModel.getHistoryList(businessType));
        defaultAdapter.setOnHistoryClickListener(history -> this.onHistoryClicked(history));
        delegateAdapter.addAdapter(defaultAdapter);

        historyTitleAdapter = new TitleHelperAdapter(new SingleLayoutHelper(), getContext());
        // Left blank until updateRecentFaces finds at least one face.
        historyTitleAdapter.setTitleName("");
        delegateAdapter.addAdapter(historyTitleAdapter);

        historyAdapter = new PhotoHistoryAdapter(createGridLayoutHelper(), getContext());
        historyAdapter.setOnHistoryClickListener(history -> this.onRecentHistoryClicked(history));
        delegateAdapter.addAdapter(historyAdapter);

        recentTitleAdapter = new TitleHelperAdapter(new SingleLayoutHelper(), getContext());
        recentTitleAdapter.setTitleName(getString(R.string.choose_photo));
        delegateAdapter.addAdapter(recentTitleAdapter);

        cameraRollAdapter = new CameraRollAlbumAdapter(createGridLayoutHelper(), getContext());
        cameraRollAdapter.setOnItemClickListener(new CameraRollAlbumAdapter.OnCameraRollClickListener() {
            @Override
            public void onMediaClick(LocalMedia item) {
                // Ignores items without a path, since the URI below is built from it.
                if (item != null && !TextUtils.isEmpty(item.getPath())) {
                    // These business types skip the minimum photo size check
                    boolean skipSizeCheck = StringDecoder.decode("", "").equals(businessType)
                            || StringDecoder.decode("", "").equals(businessType)
                            || StringDecoder.decode("", "").equals(businessType)
                            || StringDecoder.decode("", "").equals(businessType)
                                    || StringDecoder.decode("", "").equals(businessType)
                                    || StringDecoder.decode("", "").equals(businessType);

                    // From Android 10 the media path is a content URI string; before that it is a
                    // file path, so it is wrapped with Uri.fromFile.
                    Uri tempUri = SdkVersionUtils.isQ() ? Uri.parse(item.getPath()) : Uri.fromFile(new File(item.getPath()));
                    if (skipSizeCheck) {
                        onImageSelected(tempUri);
                    } else {
                        // A size of 0 counts as unknown and passes. With a remote minimum of 200
                        // KB the limit is 204800 bytes, so a 150000-byte photo is rejected with a
                        // toast and an analytics event, and a 300000-byte photo goes on to
                        // onImageSelected.
                        if (item.getSize() > 0 && item.getSize() < RemoteConfigManager.getInstance().getMinPhotoSizeKb() * 1024L) {
                            Toast.makeText(getContext(), R.string.face_oops_tip_small_photo, Toast.LENGTH_SHORT).show();
                            AnalyticsReporter.logEventWithLists(StringDecoder.decode("", "") , Arrays.asList(
                                    StringDecoder.decode("", ""),
                                    StringDecoder.decode("", "")
                            ), Arrays.asList(
                                    businessType,
                                    StringDecoder.decode("", "")
                            ));
                        } else {
                            onImageSelected(tempUri);
                        }
                    }
                }
            }

            @Override
            public void onCameraClick() {
                openCamera();
            }
        });
        delegateAdapter.addAdapter(cameraRollAdapter);

        // Shown only when the media permission is already held.
        binding.lyWarning.setVisibility(hasMediaPermission() ? View.VISIBLE : View.GONE);
        // Adds the prompt only when permission is missing; its allow button starts the permission
        // request.
        if (!hasMediaPermission()) {
            permissionAdapter = new AlbumPermissionAdapter(new SingleLayoutHelper(), getContext());
            permissionAdapter.setNeedRequestPermission(true);
            permissionAdapter.setOnAllowClickListener(() -> this.requestMediaPermissions());
            delegateAdapter.addAdapter(permissionAdapter);
        }

        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        binding.recycleView.setRecycledViewPool(recycledViewPool);
        // Keeps up to ten recycled views of type 0 in a pool owned by this list.
        recycledViewPool.setMaxRecycledViews(0, 10);

        binding.recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page of the current folder when scrolling stops within a quarter
                // screen width of the end, more pages exist, and neither an album nor a page load
                // is running.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isScrolledToBottom(recyclerView) && hasMore) {
                    if (loadingAlbums || loadingMedia) {
                        return;
                    }
                    loadMediaForFolder(currentFolder);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    private void setupViews() {
        // The listed business types hide the help button and never show the first-launch tips; all
        // others show it and may show the tips once.
        if (StringDecoder.decode("", "").equals(businessType)
                || StringDecoder.decode("", "").equals(businessType)
                || StringDecoder.decode("", "").equals(businessType)
                || StringDecoder.decode("", "").equals(businessType)
                || StringDecoder.decode("", "").equals(businessType)
                || StringDecoder.decode("", "").equals(businessType)) {
            binding.titleHelp.setVisibility(View.GONE);
        } else {
            binding.titleHelp.setVisibility(View.VISIBLE);
            showCamTipsIfNeeded();
        }

        binding.titleBack.setOnClickListener(this::onBackClick);
        binding.titleHelp.setOnClickListener(this::onTipsClick);
        binding.btnAlbum.setOnClickListener(this::onAlbumToggleClick);

        setupAlbumList();
        setupContentList();
    }

    /**
     * Runs on a background thread because it sleeps for one second and writes a file. Only the
     * first bitmap is used; it is saved as JPEG, its path is kept for AnalysisFaceActivity, and
     * detection runs on the in-memory bitmap.
     */
    private void cropAndDetect(ArrayList<Bitmap> cropedBitmaps) {
        SystemClock.sleep(1000);
        Bitmap cropedBitmap = cropedBitmaps.get(0);
        File file = MediaFiles.saveBitmap(cropedBitmap, ImageMimeType.JPEG);
        imagePath = file.getAbsolutePath();
        detectFaces(cropedBitmap);
    }

    /**
     * Pads the root by the navigation bar height and pushes the title down by the status bar
     * height, then returns the insets unconsumed.
     */
    private WindowInsets applyWindowInsets(View v, WindowInsets insets) {
        int statusBarHeight = insets.getSystemWindowInsetTop();
        int navBarHeight = insets.getSystemWindowInsetBottom();

        binding.rootView.setPadding(0, 0, 0, navBarHeight);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) binding.titleLayout.getLayoutParams();
        params.topMargin = statusBarHeight;
        binding.titleLayout.setLayoutParams(params);
        return insets;
    }

    /**
     * Returns early until setupContentList has created the adapters. Each face becomes a type 3
     * entry, which onRecentHistoryClicked routes to onFaceHistorySelected. Only the first three
     * are kept, so five faces show three, and the title is shown only when at least one remains.
     */
    private void updateRecentFaces(ArrayList<ArtiFace> list) {
        if (historyAdapter == null) {
            return;
        }

        List<TbHistory> faces = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ArtiFace artiFace = list.get(i);
            faces.add(new TbHistory(3, artiFace.getPhotoPath(), artiFace.getGender(), artiFace.getSkinTone(), artiFace.isAvatar()));
        }
        if (faces.size() > 3) {
            faces = faces.subList(0, 3);
        }
        if (!faces.isEmpty()) {
            historyTitleAdapter.setTitleName(getString(R.string.recent_used_faces));
        } else {
            historyTitleAdapter.setTitleName("");
        }
        historyAdapter.setHistory(faces);
    }

    /**
     * A null path means the view model is loading, so the dialog is shown. Any non-null value
     * dismisses it, and only a non-empty path goes on to detection.
     */
    private void onFaceResult(String imagePath) {
        if (imagePath == null) {
            showLoading();
        } else {
            dismissLoadingDialog();
            if (!TextUtils.isEmpty(imagePath)) {
                onImagePathSelected(imagePath);
            }
        }
    }

    private void onAlbumSelected(LocalMediaFolder folder) {
        loadMediaForFolder(folder);
        hideAlbumList();
        // Title is the folder name plus its total count, formatted with the US locale.
        recentTitleAdapter.setTitleName(folder.getFolderName() + String.format(Locale.US, StringDecoder.decode("", ""), folder.getFolderTotalNum()));
    }

    private void onHistoryClicked(TbHistory history) {
        // Only demo entries (type 4) are handled; the view model then publishes the demo path
        // through getSelectedPath.
        if (history.getType() == 4) {
            viewModel.loadDemo(history.getImagePath());
        }
    }

    private void onRecentHistoryClicked(TbHistory history) {
        // Type 3 entries are saved faces and type 1 opens the camera; any other type is ignored.
        if (history.getType() == 3) {
            onFaceHistorySelected(history.getImagePath(), history.getGender(), history.getSkinTone(), history.isAvatar());
        } else if (history.getType() == 1) {
            openCamera();
        }
    }

    private void onBackClick(View view) {
        handleBack();
    }

    private void onTipsClick(View view) {
        showTips();
    }

    private void onAlbumToggleClick(View view) {
        if (binding.albumContainer.getVisibility() == View.VISIBLE) {
            hideAlbumList();
        } else {
            showAlbumList();
        }
    }

    /**
     * Fills the album list and loads the first folder, updating the camera-roll title to its name
     * and count. A null or empty result leaves the grid as it was.
     */
    private void onAlbumsLoaded(List<LocalMediaFolder> folders) {
        if (folders != null && folders.size() > 0) {
            if (albumsAdapter != null) {
                albumsAdapter.setItemsWithoutDiff(folders);
            }
            LocalMediaFolder folder = folders.get(0);
            loadMediaForFolder(folder);

            recentTitleAdapter.setTitleName(folder.getFolderName() + String.format(Locale.US, StringDecoder.decode("", ""), folder.getFolderTotalNum()));
        }
        loadingAlbums = false;
    }

    /**
     * Runs on a background thread: after a one-second pause it stores the path and detects faces
     * on the decoded file.
     */
    private void loadImagePath(String imagePath) {
        SystemClock.sleep(1000);
        this.imagePath = imagePath;
        detectFaces(ImageUtils.decodeFileSafe(imagePath));
    }

    private void loadAlbums() {
        // A second call while albums are loading is dropped; onAlbumsLoaded clears the flag.
        if (loadingAlbums) {
            return;
        }
        loadingAlbums = true;
        if (pictureSelector == null) {
            pictureSelector = PictureSelector.create(getContext()).dataSource(SelectMimeType.ofImage()).buildMediaLoader();
        }
        pictureSelector.loadAllAlbum(folders -> this.onAlbumsLoaded(folders));
    }

    /**
     * A different folder resets page to 1, updates the album adapter's bucket id and the title,
     * and scrolls to the top; the same folder requests the next page. Exceptions are printed and
     * sent to Crashlytics.
     */
    private void loadMediaForFolder(LocalMediaFolder folder) {
        try {
            if (loadingMedia) {
                return;
            }
            loadingMedia = true;
            if (pictureSelector == null) {
                pictureSelector = PictureSelector.create(getContext()).dataSource(SelectMimeType.ofImage()).buildMediaLoader();
            }
            if (currentFolder != folder) {
                currentFolder = folder;
                albumsAdapter.setBucketId(currentFolder.getBucketId());
                page = 1;
                if (binding != null) {
                    binding.tvTitle.setText(currentFolder.getFolderName());

                    binding.recycleView.scrollToPosition(0);
                }
            }

            // A null folder releases the loading flag at once, so paging can resume later.
            if (currentFolder != null) {
                LogUtils.debug(TAG, StringDecoder.decode("", "") + page);
                pictureSelector.loadPageMediaData(currentFolder.getBucketId(), page, pageSize
                        , new OnQueryDataResultListener<LocalMedia>() {
                            @Override
                            public void onComplete(ArrayList<LocalMedia> result, boolean isHasMore) {
                                onMediaLoaded(result, isHasMore);
                                // Cleared only after onMediaLoaded has applied the page, so the
                                // next scroll request sees the updated page and hasMore.
                                loadingMedia = false;
                            }
                        });
            } else {
                loadingMedia = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Page 1 replaces the grid and later pages are appended. For example, the first call shows 60
     * items and sets page to 2, so the next scroll loads page 2 and appends it. An empty or null
     * result changes neither page nor hasMore.
     */
    private void onMediaLoaded(ArrayList<LocalMedia> result, boolean isHasMore) {
        if (result != null && result.size() > 0) {
            if (isHasMore) {
                LogUtils.debug(TAG, StringDecoder.decode("", "") + result.size() + StringDecoder.decode("", ""));
            } else {
                LogUtils.debug(TAG, StringDecoder.decode("", "") + result.size() + StringDecoder.decode("", ""));
            }
            hasMore = isHasMore;
            if (cameraRollAdapter != null) {
                if (page <= 1) {
                    cameraRollAdapter.setMedia(result);
                } else {
                    cameraRollAdapter.appendMedia(result);
                }
            }
            page += 1;
        }
    }

    /**
     * Sets the fields directly rather than through a Bundle, so callers must use this factory to
     * supply them.
     */
    public static PhotoSelectFragment newInstance(String businessType, BaseStyle style, @NavigationType int navigationType) {
        PhotoSelectFragment fragment = new PhotoSelectFragment();
        fragment.businessType = businessType;
        fragment.style = style;
        fragment.navigationType = navigationType;

        return fragment;
    }

    private void openCamera() {
        // Passes on the same business type, style and navigation type so the camera flow can
        // continue the same task.
        SimpleCameraActivity.startClearTop(getActivity(), businessType, style, navigationType);
    }

    /**
     * Asks for the set that fits the API level. The request code is MEDIA when the system says a
     * rationale should be shown, otherwise LEGACY; only a denied LEGACY request may lead to the
     * app settings page.
     */
    private void requestMediaPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            PermissionUtils.requestFragmentPermissions(this, PermissionUtils.shouldShowRationale(getActivity(), mediaPermissions) ? REQUEST_PERMISSION_MEDIA : REQUEST_PERMISSION_LEGACY, mediaPermissions);
        } else {
            PermissionUtils.requestFragmentPermissions(this, PermissionUtils.shouldShowRationale(getActivity(), legacyPermissions) ? REQUEST_PERMISSION_MEDIA : REQUEST_PERMISSION_LEGACY, legacyPermissions);
        }
    }

    /**
     * The container is made visible before the show animation starts, and the arrow is turned 180
     * degrees to mark the open state.
     */
    private void showAlbumList() {
        binding.albumContainer.clearAnimation();
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.ps_anim_album_show);
        binding.albumContainer.setAnimation(animation);
        binding.albumContainer.setVisibility(View.VISIBLE);
        binding.ivArrow.setRotation(180f);
        animation.startNow();
    }

    private void showTips() {
        CamTipsDialogFragment.showTips(getChildFragmentManager());
    }

    private void showLoading() {
        dismissLoadingDialog();
        loadingDialog = AdLoadingDialogFragment.showLoading(getChildFragmentManager());
    }

    /**
     * Remaining scroll is range minus visible extent minus offset, compared with a quarter of the
     * screen width. For example, with a width of 1080 px, range 5000, extent 2000 and offset 2800,
     * 200 px remain, which is at most 270, so this returns true.
     */
    protected boolean isScrolledToBottom(RecyclerView recyclerView) {
        if (recyclerView == null)
            return false;
        int computeVerticalScrollExtent = recyclerView.computeVerticalScrollExtent();
        int computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset();
        int computeVerticalScrollRange = recyclerView.computeVerticalScrollRange();
        return computeVerticalScrollRange - (computeVerticalScrollExtent + computeVerticalScrollOffset) <= DeviceUtils.getScreenWidth(getContext()) / 4;
    }

    @Override
    public void onDecodeStarted(int id) {

    }

    @Override
    public void onItemSelected(int id) {
        binding.lyLoading.setVisibility(View.GONE);
    }

    /**
     * Moved to a background thread because cropAndDetect sleeps and writes the bitmap to disk; an
     * empty list starts nothing.
     */
    @Override
    public void onDecodeFinished(ArrayList<Bitmap> cropedBitmaps, int id) {
        if (cropedBitmaps.size() > 0) {
            ThreadUtils.runOnBackground(() -> this.cropAndDetect(cropedBitmaps));
        }
    }

    /**
     * The view model is scoped to the activity, so its selected path is shared with anything else
     * in that activity. Views and adapters are built before the observers are registered, so
     * recent faces find historyAdapter ready.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(getActivity()).get(PhotoSelectViewModel.class);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_photo_select, container, false);
        bindInsetsListener();
        setupViews();
        observeData();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that late callbacks can tell that the view is gone.
        binding = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_CAMERA) {
            openCamera();

            updatePermissionViews();
        } else if (requestCode == REQUEST_PERMISSION_LEGACY || requestCode == REQUEST_PERMISSION_MEDIA) {
            boolean granted = true;
            for (int grantResult : grantResults) {
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                updatePermissionViews();

                loadAlbums();
                return;
            }

            if (requestCode == REQUEST_PERMISSION_LEGACY) {
                if (!PermissionUtils.shouldShowRationale(getActivity(),
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaPermissions : legacyPermissions)) {
                    DeviceUtils.openAppDetails(getActivity());
                }
            }
        }
    }

    /**
     * Permission may have been granted in system settings while the screen was away. The first
     * resume that finds it held loads albums; later resumes skip this through permissionRequested.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (hasMediaPermission() && !permissionRequested) {
                permissionRequested = true;

                updatePermissionViews();

                loadAlbums();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A visible loading overlay acts as a busy flag, so taps while an image is being processed are
     * ignored. Otherwise it logs the pick, shows the overlay and starts decoding.
     */
    public void onImageSelected(Uri sourceUri) {
        if (binding.lyLoading.getVisibility() == View.VISIBLE) {
            return;
        }

        new StringBuilder().append(StringDecoder.decode("", "")).append(sourceUri.toString());

        AnalyticsReporter.logEventWithLists(StringDecoder.decode("", ""), Arrays.asList(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        ), Arrays.asList(
                businessType,
                StringDecoder.decode("", "")
        ));

        binding.lyLoading.setVisibility(View.VISIBLE);
        processImageUri(sourceUri);
    }

    /**
     * Logs the pick, shows the overlay, then decodes and detects on a background thread through
     * loadImagePath.
     */
    public void onImagePathSelected(String path) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(path);

        AnalyticsReporter.logEventWithLists(StringDecoder.decode("", ""), Arrays.asList(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        ), Arrays.asList(
                businessType,
                StringDecoder.decode("", "")
        ));

        binding.lyLoading.setVisibility(View.VISIBLE);

        ThreadUtils.runOnBackground(()->this.loadImagePath(path));
    }

    /**
     * Skips detection because the face is already known. Only the two navigation types below open
     * the generate screen; any other type only logs the event.
     */
    public void onFaceHistorySelected(String imagePath, String gender, String skinTone, boolean avatar) {
        new StringBuilder().append(StringDecoder.decode("", "")).append(imagePath);

        AnalyticsReporter.logEventWithLists(StringDecoder.decode("", ""), Arrays.asList(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", "")
        ), Arrays.asList(
                businessType,
                StringDecoder.decode("", "")
        ));

        switch (navigationType) {
            // Starts generation from the style together with the chosen face.
            case NavigationType.SELECT_ARTI_FACE:
                ArtiStyleGenerateActivity.start(getContext(), new ArtiStyleParamsOrigin(style, new ArtiFace(imagePath, gender, skinTone, avatar)));
                break;
            // Starts generation from the face alone, passing the navigation type on.
            case NavigationType.CHANGE_ARTI_FACE:
                ArtiStyleGenerateActivity.startFromFace(getContext(), new ArtiFace(imagePath, gender, skinTone, avatar), navigationType);
                break;
        }
    }
}
