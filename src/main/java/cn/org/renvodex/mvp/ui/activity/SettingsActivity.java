/*
 * Settings screen with no presenter; its only action opens the feedback page when the feedback row
 * is tapped.
 */
package cn.org.renvodex.mvp.ui.activity;

import android.os.Bundle;

import cn.org.renvodex.R;
import cn.org.renvodex.mvp.base.BaseActivity;
import cn.org.renvodex.mvp.base.BasePresenter;

/**
 * @description: 设置页面
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_settings;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The Class overload from BaseActivity starts FeedbackActivity with no extras.
        findViewById(R.id.tv_settings_feedback).setOnClickListener(v -> startActivity(FeedbackActivity.class));
    }

    @Override
    protected BasePresenter setUpPresenter() {
        return null;
    }
}
