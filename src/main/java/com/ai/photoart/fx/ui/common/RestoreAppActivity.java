/*
 * Base activity for screens that need the business style data: if BusinessStyleStore holds no
 * businesses at creation, it starts MainActivity and finishes itself.
 */
package com.ai.photoart.fx.ui.common;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ai.photoart.effects.MainActivity;
import com.ai.photoart.fx.ui.photo.basic.BusinessStyleStore;

/**
 * 业务数据缺失时重新从MainActivity进入并关闭当前页面
 */
public abstract class RestoreAppActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() does not stop the subclass's onCreate from running after super returns.
        if (BusinessStyleStore.getInstance().getBusinesses().isEmpty()) {
            MainActivity.start(this);
            finish();
        }
    }
}
