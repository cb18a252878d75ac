/*
 * Shows the About screen: a title bar whose back arrow closes the activity, and the app's version
 * name from AppUtils under the label "版本号：". onCreate sets the layout before initTitle and the
 * version lookup, because both fetch their views from that layout.
 */
package com.pellefen.hotel.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;

/**
 * 类功能描述：关于我们，显示应用名称和版本号
 */
public class AboutActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_version;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle();
        tv_version = $(R.id.tv_version);
        // The version name comes from the PackageManager.
        tv_version.setText("版本号：" + AppUtils.getAppVersionName());
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("关于我们");
    }
}
