/*
 * Shows the user-agreement screen; its only code sets the title text and makes the back arrow
 * close the screen.
 */
package com.pellefen.hotel.main.me.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;

public class UserAgreementActivity extends BaseActivity {


    private ImageView iv_back;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_agreement);
        initTitle();
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        // The back arrow just finishes this activity, returning to whatever screen opened it.
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("用户协议");
    }
}
