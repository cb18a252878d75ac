/*
 * Shows one picture by loading the URL from the "picture" extra into the SimpleDraweeView. The
 * activity finishes straight away when the intent is missing or the extra is empty.
 * HotelPictureActivity opens it with a grid item's full URL.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;

public class ImageDialog extends BaseActivity {

    private SimpleDraweeView sdv_image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_dialog);

        sdv_image = $(R.id.sdv_image);

        Intent intent = getIntent();
        if (intent != null && !StringUtils.isEmpty(intent.getStringExtra("picture"))) {
            LogUtils.i(intent.getStringExtra("picture"));
            sdv_image.setImageURI(intent.getStringExtra("picture"));
        } else {
            finish();
        }
    }
}
