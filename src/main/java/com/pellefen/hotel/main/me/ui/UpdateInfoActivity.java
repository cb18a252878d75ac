/*
 * Lets a hotel account edit its shop profile. initData fills the form from values kept in the
 * app's shared preferences and from the cached Setting's rank list, and the OK button (btn_ok)
 * sends the edited fields through HotelPresenter.updateMessage. Picture and location choices come
 * back from HotelPictureActivity and PoiAroundSearchActivity through onActivityResult under
 * request codes 300 and 200, and are held in the hotel_pictures and location fields. The presenter
 * reports back through the view callbacks at the end, which show or hide the loading dialog and
 * toast the outcome.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.HotelRank;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IUpdateInfoView;
import com.pellefen.hotel.main.others.ui.PoiAroundSearchActivity;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.SaveObjectUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so one switch on the view id in onClick serves every
 * tappable view that initView registers.
 */
public class UpdateInfoActivity extends BaseActivity implements View.OnClickListener, IUpdateInfoView {

    private EditText et_phone;
    private EditText et_message;
    private ImageView iv_right;
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_hotel_type;
    private TextView tv_hotel_name;
    private TextView tv_admin_name;
    private SimpleDraweeView sdv_hotel_picture;
    private TextView tv_address;
    private RadioButton rb_parking;
    private RadioButton rb_wifi;
    private Button btn_ok;
    private ShapeLoadingDialog shapeLoadingDialog;
    private TextView tv_location;
    private ImageView iv_location;
    /**
     * Picture string passed unparsed between preferences, HotelPictureActivity and the update
     * request; this class never reads its contents.
     */
    private String hotel_pictures;
    /**
     * Address text handed to PoiAroundSearchActivity as its starting point and replaced by what
     * that screen returns; empty until initData loads the stored address.
     */
    private String location = "";
    private Setting setting;
    private LinearLayout ll_hotel_type;
    /**
     * The rank sent: the stored rank_id unless the user picks another in the picker.
     */
    private int hotelTypeId = 0;
    /**
     * Rank names in the same order as setting.getHotel_rank_data(), used as the rows of the type
     * picker.
     */
    private List<String> ranks = new ArrayList<>();
    private IHotelPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_info);
        initTitle();
        initView();
        initData();
    }

    private void initView() {
        tv_hotel_name = $(R.id.tv_hotel_name);
        ll_hotel_type = $(R.id.ll_hotel_type);
        ll_hotel_type.setOnClickListener(this);
        tv_hotel_type = $(R.id.tv_hotel_type);
        tv_admin_name = $(R.id.tv_admin_name);
        et_phone = $(R.id.et_phone);
        sdv_hotel_picture = $(R.id.sdv_hotel_picture);
        sdv_hotel_picture.setOnClickListener(this);
        iv_right = $(R.id.iv_right);
        iv_right.setOnClickListener(this);
        tv_address = $(R.id.tv_address);
        tv_location = $(R.id.tv_location);
        iv_location = $(R.id.iv_location);
        iv_location.setOnClickListener(this);
        rb_parking = $(R.id.rb_parking);
        rb_parking.setOnClickListener(this);
        rb_wifi = $(R.id.rb_wifi);
        rb_wifi.setOnClickListener(this);
        et_message = $(R.id.et_message);
        btn_ok = $(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请求中...");
        // The presenter is given this activity as its view, so its results arrive in showProgress,
        // hideProgress and the updateInfo callbacks below.
        presenter = new HotelPresenter(this);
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
        tv_title.setText("店铺资料");
    }

    private void initData() {
        int rank_id = MyApplication.getInstance().getSpUtils().getInt("rank_id");
        // The stored rank is sent back unless another is picked.
        hotelTypeId = rank_id;
        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(UpdateInfoActivity.this, "hotel");
        setting = saveObjectUtils.getObject("setting", Setting.class);
        // With no cached Setting or no rank data, ranks stays empty and the type label keeps its
        // layout text.
        if (setting != null) {
            if (setting.getHotel_rank_data() != null) {
                // For example, with rank data [id 3 "A", id 5 "B"] and a stored rank_id of 5,
                // ranks becomes ["A", "B"] and the label shows "B"; if no id matches, the label
                // keeps its layout text while hotelTypeId still holds 5.
                for (int i = 0; i < setting.getHotel_rank_data().size(); i++) {
                    HotelRank hotelRank = setting.getHotel_rank_data().get(i);
                    ranks.add(hotelRank.getName());
                    if (hotelRank.getId() == rank_id) {
                        tv_hotel_type.setText(hotelRank.getName());
                    }
                }
            }
        }

        tv_hotel_name.setText(MyApplication.getInstance().getSpUtils().getString("name"));
        tv_admin_name.setText(MyApplication.getInstance().getSpUtils().getString("manager_name"));
        et_phone.setText(MyApplication.getInstance().getSpUtils().getString("contact_phone"));
        hotel_pictures = MyApplication.getInstance().getSpUtils().getString("hotel_pictures");
        tv_address.setText(MyApplication.getInstance().getSpUtils().getString("address"));
        // The same stored address fills both labels; only tv_location is later overwritten by a
        // picked location.
        tv_location.setText(MyApplication.getInstance().getSpUtils().getString("address"));
        rb_wifi.setChecked(MyApplication.getInstance().getSpUtils().getBoolean("have_wifi"));
        rb_parking.setChecked(MyApplication.getInstance().getSpUtils().getBoolean("have_parking"));
        // The tags seed the before-tap state that onClick reads. Without them a button that starts
        // ticked has a null tag, so its first tap gives setChecked(!false) = true and it stays
        // ticked.
        rb_wifi.setTag(rb_wifi.isChecked());
        rb_parking.setTag(rb_parking.isChecked());
        et_message.setText(MyApplication.getInstance().getSpUtils().getString("content"));
        location = MyApplication.getInstance().getSpUtils().getString("address");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                String phone = et_phone.getText().toString();
                // Checked states go out as 1 or 0: wifi ticked and parking not gives wifi = 1,
                // parking = 0.
                int parking = rb_parking.isChecked() ? 1 : 0;
                int wifi = rb_wifi.isChecked() ? 1 : 0;
                String message = et_message.getText().toString();
                // The hotel id comes from preferences, not from the form.
                int hotel_id = MyApplication.getInstance().getSpUtils().getInt("id");
                // The stored have_washer is sent back unchanged; hotel_pictures is whatever
                // HotelPictureActivity last returned, or the stored value.
                int washer = MyApplication.getInstance().getSpUtils().getBoolean("have_washer") ? 1 : 0;
                presenter.updateMessage(hotel_id, api_auth_key, hotelTypeId, message, parking, wifi, washer, phone, hotel_pictures);
                break;
            case R.id.rb_parking:
            case R.id.rb_wifi:
                // A tap only ever ticks a RadioButton; one that was ticked before the tap (its
                // tag) is unticked, so that a tap switches it on or off.
                ((RadioButton) v).setChecked(!Boolean.TRUE.equals(v.getTag()));
                v.setTag(((RadioButton) v).isChecked());
                break;
            case R.id.sdv_hotel_picture:
            case R.id.iv_right:
                // The picture view and the right arrow open the same picture editor, seeded with
                // the current picture string; its reply comes back under request code 300.
                Intent intent = new Intent(this, HotelPictureActivity.class);
                intent.putExtra("hotel_pictures", hotel_pictures);
                startActivityForResult(intent, 300);
                break;
            case R.id.iv_location:
                // The current location text seeds the search screen; its reply comes back under
                // request code 200.
                Intent locationIntent = new Intent(this, PoiAroundSearchActivity.class);
                locationIntent.putExtra("location", location);
                startActivityForResult(locationIntent, 200);
                break;
            case R.id.ll_hotel_type:
                // A fresh picker is built on every tap; its rows are the names in ranks, and
                // options1 is the index of the picked row.
                OptionsPickerView typePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View view) {
                        tv_hotel_type.setText(ranks.get(options1));
                        // options1 is valid for both lists only because ranks mirrors
                        // getHotel_rank_data() one to one.
                        hotelTypeId = setting.getHotel_rank_data().get(options1).getId();
                    }
                }).build();
                typePickerView.setPicker(ranks);
                typePickerView.show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A reply counts only when the request code, the matching result code (301 for pictures,
        // 201 for location) and non-null data all line up; a cancelled screen returns
        // RESULT_CANCELED, so the previous values stay.
        if (requestCode == 300 && resultCode == 301 && data != null) {
            hotel_pictures = data.getStringExtra("hotelPictures");
        }
        if (requestCode == 200 && resultCode == 201 && data != null) {
            // Only the location label changes; tv_address keeps the stored address.
            location = data.getStringExtra("location");
            tv_location.setText(location);
        }
    }

    @Override
    public void showProgress() {
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void updateInfoSuccess(Hotel hotel) {
        ToastUtils.showShort("修改成功");
        // The Hotel returned by the request goes to HotelUtils.putHotel; the form on screen is not
        // reloaded.
        HotelUtils.putHotel(hotel);
    }

    @Override
    public void updateInfoFail(String error) {
        ToastUtils.showShort("修改失败!" + error);
    }
}
