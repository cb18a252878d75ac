/*
 * Fills one item_hotel_picture grid cell for each URL string. convert only hands the URL to the
 * cell's SimpleDraweeView, and Fresco loads and caches the image, so a recycled cell simply gets
 * the new URL.
 */
package com.pellefen.hotel.main.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.R;

import java.util.List;

/**
 * 类功能描述：旅店图片网格的adapter
 * Each item is a full picture URL (root_url already prefixed by HotelPictureActivity).
 */
public class HotelPictureAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HotelPictureAdapter(List<String> data) {
        super(R.layout.item_hotel_picture, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        SimpleDraweeView sdv_picture = helper.getView(R.id.sdv_picture);
        sdv_picture.setImageURI(item);
    }
}
