/*
 * Lets a signed-in user edit their own profile and profile picture. initData fills the name,
 * phone, sex and birth-year fields from shared preferences and builds two option pickers, and the
 * submit button validates the form and sends it through UserPresenter. Tapping the picture opens a
 * static action sheet that drives the TakePhoto helper to shoot or pick an image and crop it; the
 * result arrives in takeSuccess, which uploads it through HotelPresenter. A successful upload only
 * replaces the photo field, which goes out with the next profile submit. The static context and
 * takePhoto are reset in onCreate so the static sheet always works against the current activity.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.presenter.IUserPresenter;
import com.pellefen.hotel.main.me.presenter.UserPresenter;
import com.pellefen.hotel.main.me.view.IHotelPictureView;
import com.pellefen.hotel.main.me.view.IUpdateUserInfoView;
import com.pellefen.hotel.utils.CommonUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Besides the two presenter view interfaces, it implements TakePhoto.TakeResultListener and
 * InvokeListener so photo results and permission checks come back to this activity.
 */
public class UpdateUserInfoActivity extends BaseActivity implements View.OnClickListener, InvokeListener,
        TakePhoto.TakeResultListener, IUpdateUserInfoView, IHotelPictureView {

    private EditText et_name;
    private EditText et_phone;
    private OptionsPickerView pickerViewSex;
    private OptionsPickerView pickerViewYear;
    private TextView tv_sex;
    private LinearLayout ll_sex;
    private Button btn_update_info;
    private SimpleDraweeView iv_photo;
    private ImageView iv_back;
    private TextView tv_title;
    private List<String> sexOptionItem = new ArrayList<>();
    private List<String> yearOptionItem = new ArrayList<>();
    private TextView tv_year;
    /**
     * Set in onCreate so the static showActionSheet can build its dialog against the live
     * activity.
     */
    private static Context context;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Static so that the static showActionSheet can reach it; onCreate drops an earlier instance's
     * one, so getTakePhoto makes it for the current activity, as context is.
     */
    private static TakePhoto takePhoto;
    /**
     * Kept only while a permission request is pending (WAIT), so onRequestPermissionsResult can
     * finish the held call.
     */
    private InvokeParam invokeParam;
    private IUserPresenter presenter;
    private IHotelPresenter hotelPresenter;
    /**
     * Relative picture path sent with the profile: the stored user_picture at first, then the path
     * from each successful upload.
     */
    private String photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);
        context = this;
        takePhoto = null;
        initView();
        initTitle();
        initData();
        // Runs after takePhoto is cleared above, so the helper that receives savedInstanceState is
        // built for this activity.
        getTakePhoto().onCreate(savedInstanceState);
    }

    private void initView() {
        et_name = $(R.id.et_name);
        et_phone = $(R.id.et_phone);
        iv_photo = $(R.id.iv_photo);
        iv_photo.setOnClickListener(this);
        tv_sex = $(R.id.tv_sex);
        ll_sex = $(R.id.ll_sex);
        ll_sex.setOnClickListener(this);
        tv_year = $(R.id.tv_year);
        tv_year.setOnClickListener(this);
        btn_update_info = $(R.id.btn_update_info);
        btn_update_info.setOnClickListener(this);
        presenter = new UserPresenter(this);
        // UserPresenter sends the profile and HotelPresenter uploads the picture; both report back
        // to this activity.
        hotelPresenter = new HotelPresenter(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请稍后...");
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
        tv_title.setText("我的资料");
    }

    private void initData() {
        sexOptionItem.add("男");
        sexOptionItem.add("女");

        // Years run from 1900 to 2018 inclusive, 119 entries.
        for (int i = 1900; i < 2019; i++) {
            yearOptionItem.add(String.valueOf(i));
        }
        // The sex picker starts on index 0, "男"; a pick only changes the label, which the submit
        // step reads back.
        pickerViewSex = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                tv_sex.setText(sexOptionItem.get(options1));
            }
        })
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)
                .setSelectOptions(0)
                .build();
        pickerViewSex.setPicker(sexOptionItem);
        // The year picker's default row is index 100, which is 1900 + 100 = "2000".
        pickerViewYear = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View view) {
                tv_year.setText(yearOptionItem.get(options1));
            }
        })
                .setSelectOptions(100)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(24)
                .build();
        pickerViewYear.setPicker(yearOptionItem);


        String name = MyApplication.getInstance().getSpUtils().getString("user_name");
        String phone = MyApplication.getInstance().getSpUtils().getString("user_mobile_number");
        photo = MyApplication.getInstance().getSpUtils().getString("user_picture");
        String sex = MyApplication.getInstance().getSpUtils().getString("user_sex");
        String birthYear = MyApplication.getInstance().getSpUtils().getString("user_birth_year");
        // A stored value replaces the layout text only when non-empty, so missing preferences
        // leave the layout defaults in place.
        if (!StringUtils.isEmpty(name)) {
            et_name.setText(name);
        }
        if (!StringUtils.isEmpty(phone)) {
            et_phone.setText(phone);
        }
        if (!StringUtils.isEmpty(photo)) {
            // The stored picture is a path relative to root_url: root "R/" and photo "p.jpg" load
            // "R/p.jpg".
            String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
            iv_photo.setImageURI(root_url + photo);
        }
        if (!StringUtils.isEmpty(sex)) {
            tv_sex.setText(sex);
        }
        if (!StringUtils.isEmpty(birthYear)) {
            tv_year.setText(birthYear);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_photo:
                showActionSheet();
                break;
            case R.id.ll_sex:
                pickerViewSex.show();
                break;
            case R.id.tv_year:
                pickerViewYear.show();
                break;
            case R.id.btn_update_info:
                // Name and phone must be non-empty; on a miss the field takes focus and shakes and
                // nothing is sent.
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String sexStr = tv_sex.getText().toString();
                // sex starts at 1 and becomes 2 only when the label reads exactly "女", so any
                // other text, including an untouched layout default, sends 1.
                int sex = 1;
                String year = tv_year.getText().toString();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.showShort("姓名不能为空");
                    et_name.requestFocus();
                    CommonUtils.setShakeAnimation(et_name);
                    return;
                }
                if (StringUtils.isEmpty(phone)) {
                    ToastUtils.showShort("联系电话不能为空");
                    et_phone.requestFocus();
                    CommonUtils.setShakeAnimation(et_phone);
                    return;
                }
                if (sexStr.equals("女")) {
                    sex = 2;
                }

                // The auth key is checked only after the form passes; an empty key stops with a
                // login prompt.
                String api_auth_key = GetApiAuthKey();
                if (StringUtils.isEmpty(api_auth_key)) {
                    ToastUtils.showShort("请先进行登录");
                    return;
                }
                // year goes out as the label text, and photo as the last uploaded path or the
                // stored one.
                presenter.updateUserInfo(api_auth_key, name, sex, year, photo);
                break;
        }
    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Built lazily through TakePhotoInvocationHandler, which wraps TakePhotoImpl so the
            // helper's calls pass through invoke for permission checks first.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Static, so it depends on context and takePhoto having been set by the current activity's
     * onCreate.
     */
    public static void showActionSheet() {
        String[] stringItems = new String[]{"拍照", "从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).layoutAnimation(null).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {

                //裁剪相片存放位置
                Uri imageUri;
                // The cropped image goes to a file named by the current time under external
                // storage, so each pick writes a new file; its folder is created on first use.
                File file = new File(Environment.getExternalStorageDirectory(), "/kezhenyun/cache/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                imageUri = Uri.fromFile(file);

                // Compression is configured again before every pick.
                configCompress(takePhoto);

                // Row 0 takes a new photo and row 1 picks from the gallery; both crop into
                // imageUri with the square crop options.
                switch (position) {
                    case 0:
                        takePhoto.onPickFromCaptureWithCrop(imageUri, getCropOptions());
                        break;
                    case 1:
                        takePhoto.onPickFromGalleryWithCrop(imageUri, getCropOptions());
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    //压缩设置
    private static void configCompress(TakePhoto takePhoto) {
        //设置压缩参数
        int maxSize = 102400;
        // Limits are 102400 bytes (100 × 1024) and 400 pixels.
        int width = 400;
        CompressConfig config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).create();
        takePhoto.onEnableCompress(config, true);
    }

    //图片裁切框JAVA API
    private static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values, 400:400 = 1:1, make the crop box square.
        builder.setAspectX(400).setAspectY(400);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permission the helper's pending method needs; on WAIT the call is kept so it
        // can resume once the user answers.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this),
                invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper sees the reply first, so capture and crop results reach takeSuccess, takeFail
        // or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)) {
            ToastUtils.showShort("请先进行登录");
            return;
        }
        File file = new File(result.getImage().getPath());
        MediaType textType = MediaType.parse("text/plain");
        RequestBody auth_key = RequestBody.create(textType, api_auth_key);
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("picture", file.getName(), requestBody);
        hotelPresenter.uploadImage(auth_key, part);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort("获取头像失败");
    }

    @Override
    public void takeCancel() {
        LogUtils.i("取消操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the user's answer and the held invokeParam back to TakePhoto so the waiting call
        // can go on.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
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
    public void updateInfoSuccess() {
        // Only a toast; nothing is written back to preferences here.
        ToastUtils.showShort("修改成功");
    }

    @Override
    public void updateInfoFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("修改失败!" + error);
    }

    @Override
    public void uploadImageSuccess(String url) {
        ToastUtils.showShort("图片上传成功！");
        // The new path is kept for the next profile submit. With an empty root_url the path is
        // still kept but the picture is not redrawn.
        photo = url;
        String root = MyApplication.getInstance().getSpUtils().getString("root_url");
        if (!StringUtils.isEmpty(root)) {
            iv_photo.setImageURI(root + url);
        }
    }

    @Override
    public void uploadImageFail(String error) {
        LogUtils.i(error);
        ToastUtils.showShort("图片上传失败！" + error);
    }
}
