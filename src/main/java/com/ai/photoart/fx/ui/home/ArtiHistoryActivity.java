/*
 * Lists the user's past art results from a repository stream, showing an empty view when there are
 * none. onCreate inflates the layout, wires the buttons and the adapter, then subscribes. Each
 * emitted list replaces the adapter's contents, and the subscription is disposed in onDestroy.
 * Tapping an item opens HistoryDetailActivity. The create button starts photo selection with the
 * first known business type and its first style.
 */
package com.ai.photoart.fx.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.beans.ArtiHistoryModel;
import com.ai.photoart.fx.beans.BaseStyle;
import com.ai.photoart.fx.beans.NavigationType;
import com.ai.photoart.fx.common.utils.AdDisplayHelper;
import com.ai.photoart.fx.databinding.ActivityArtiStyleHistoryBinding;
import com.ai.photoart.fx.repository.ArtiHistoryRepository;
import com.ai.photoart.fx.ui.common.BaseActivity;
import com.ai.photoart.fx.ui.home.adapter.ArtiHistoryAdapter;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;
import com.ai.photoart.fx.ui.photo.basic.PhotoSelectActivity;
import com.ai.photoart.fx.ui.setting.SettingActivity;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.quametix.common.utils.RxSchedulers;

public class ArtiHistoryActivity extends BaseActivity {

    private static final String tag = StringDecoder.decode("", "");
    private ArtiHistoryAdapter adapter;
    private ActivityArtiStyleHistoryBinding binding;
    private Disposable disposable;

    /**
     * No extras are needed, because the screen always shows the full history.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, ArtiHistoryActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityArtiStyleHistoryBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // setupViews must run before subscribeHistory: onHistoryLoaded writes into the adapter, so
        // the adapter has to exist before the first emission.
        setupViews();
        subscribeHistory();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The guard covers a subscription that was never created and one that has already been
        // disposed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from the detail and settings screens. It asks
        // AdDisplayHelper to show an ad under a decoded key if one is ready.
        AdDisplayHelper.showAdIfReady(this, StringDecoder.decode("", ""));
    }

    private void setupViews() {
        // setup back
        binding.btnBack.setOnClickListener(this::onBackClick);

        // setup setting
        binding.btnSetting.setOnClickListener(this::onSettingsClick);

        // setup create
        binding.btnGo.setOnClickListener(this::onAddPhotoClick);


        // 初始化 items
        adapter = new ArtiHistoryAdapter(this, this::onItemClick);
        binding.recyclerView.setAdapter(adapter);
    }

    private void subscribeHistory() {
        // Only a success consumer is passed. Each emission from getAllHistory delivers the
        // complete list.
        disposable = ArtiHistoryRepository.getInstance()
                .getAllHistory()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(this::onHistoryLoaded);
    }

    private void onHistoryLoaded(List<ArtiHistoryModel> list) throws Exception {
        // The whole list is swapped without diffing. The empty view uses INVISIBLE rather than
        // GONE, so it keeps its place in the layout.
        adapter.setItemsWithoutDiff(list);
        binding.emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.INVISIBLE);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onSettingsClick(View view) {
        SettingActivity.launch(this);
    }

    /**
     * Nothing happens if there are no business types, or if the first type has no styles. For
     * example, with types [a, b] where a has styles [s1, s2], selection starts with a and s1.
     */
    private void onAddPhotoClick(View view) {
        // open other photo
        ArrayList<String> businessTypes = BusinessStyleStore.getInstance().getBusinessTypes();
        if (businessTypes.isEmpty()) {
            return;
        }

        String businessType = businessTypes.get(0);
        ArrayList<BaseStyle> styles = BusinessStyleStore.getInstance().getStyles(businessType);
        if (styles.isEmpty()) {
            return;
        }

        BaseStyle style = styles.get(0);
        PhotoSelectActivity.start(this, businessType, style, NavigationType.SELECT_ARTI_FACE);
    }

    /**
     * The clicked ImageView is passed along with the model to the detail screen.
     */
    private void onItemClick(ImageView view, ArtiHistoryModel model) {
        HistoryDetailActivity.start(this, view, model);
    }
}
