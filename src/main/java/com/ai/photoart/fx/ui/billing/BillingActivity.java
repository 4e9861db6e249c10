/*
 * Hosts the billing screen in a plain container layout. start() puts the caller's utm string into
 * an intent extra, and onCreate inflates the container and calls loadFragment. loadFragment reads
 * that extra back and places a BillingFragment built from it into the container.
 */
package com.ai.photoart.fx.ui.billing;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ai.art.face.R;
import com.ai.photoart.effects.StringDecoder;
import com.ai.photoart.fx.databinding.ActivityContainerBinding;
import com.ai.photoart.fx.ui.common.BaseActivity;

public class BillingActivity extends BaseActivity {

    /**
     * Extra key used by both start() and loadFragment(), so the writer and the reader refer to the
     * same entry.
     */
    static final String utmKey = StringDecoder.decode("", "");

    private ActivityContainerBinding binding;

    private void loadFragment() {
        String utm = getIntent().getStringExtra(utmKey);
        BillingFragment fragment = BillingFragment.newInstance(utm);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityContainerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        loadFragment();
    }

    /**
     * The empty body without a super call means the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public static void start(Context context, String utm) {
        Intent intent = new Intent(context, BillingActivity.class);
        intent.putExtra(utmKey, utm);
        context.startActivity(intent);
    }
}
