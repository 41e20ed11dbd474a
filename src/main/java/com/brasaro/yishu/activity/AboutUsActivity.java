/*
 * Shows the about page: a fixed header title, a back arrow that finishes the activity, and a
 * version line built from the installed package's versionName.
 */
package com.brasaro.yishu.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brasaro.yishu.R;
import com.brasaro.yishu.impl.BaseActivity;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us_page);
        ((TextView) $(R.id.tv_header_title)).setText("关于我们");
        $(R.id.iv_header_left).setOnClickListener(this);
        TextView tvVersion = $(R.id.about_us_version);
        try {
            // Reads versionName from this app's own package, so the label follows the build; a
            // versionName of "2.1" shows "掌拍艺术 V2.1".
            tvVersion.setText("掌拍艺术 V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package lookup fails, the label drops the version and keeps only the app
            // name.
            tvVersion.setText("掌拍艺术");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_header_left) {
            finish();
        }
    }
}
