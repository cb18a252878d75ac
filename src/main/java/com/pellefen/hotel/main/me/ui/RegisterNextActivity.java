/*
 * Collects a shop's registration details and sends them through the presenter. The details are the
 * shop name, the owner's name, a room type from locally saved settings, an address with
 * coordinates, hotel pictures from a separate screen and an optional license photo. The license
 * photo is captured or picked through TakePhoto, uploaded as a multipart request, and the returned
 * path is kept and shown under root_url. Location starts in onCreate and stops at the first fix; a
 * place picked on the map screen also writes the coordinates and replaces any fix. The presenter
 * reports back through the IRegisterNextView callbacks, and a successful submit stores the hotel
 * and closes the screen with RESULT_OK.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Context;
import android.content.Intent;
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

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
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
import com.pellefen.hotel.bean.Hotel;
import com.pellefen.hotel.bean.RoomType;
import com.pellefen.hotel.bean.Setting;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IRegisterNextView;
import com.pellefen.hotel.main.others.ui.PoiAroundSearchActivity;
import com.pellefen.hotel.utils.CommonUtils;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.SaveObjectUtils;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 注册：下一步
 */
public class RegisterNextActivity extends BaseActivity implements View.OnClickListener, InvokeListener,TakePhoto.TakeResultListener, IRegisterNextView {

    /**
     * Form inputs, read only when the submit button is pressed.
     */
    private EditText et_hotel_name, et_admin_name, et_phone, et_address;
    private TextView tv_title, tv_hotel_type, tv_location;
    private ImageView iv_back, iv_hotel_picture, iv_license, iv_location;
    private SimpleDraweeView sdv_hotel_license;
    private LinearLayout ll_hotel_type;
    private Button btn_submit;

    /**
     * Loaded in initData; the type picker's callback indexes its room_type_list, so it must stay
     * the same object that filled rooms.
     */
    private Setting setting;


    private IHotelPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Prefix joined to the relative paths the server returns, both for the license preview and for
     * the full-size viewer.
     */
    private String root_url;//域名
    /**
     * Static because the static showActionSheet builds its dialog on it; onCreate points it at the
     * newest instance.
     */
    private static Context context;
    /**
     * Relative path set by uploadImageSuccess; submit does not require it, so it may still be null
     * when sent.
     */
    private String licensePicture;//营业执照
    /**
     * Value returned by HotelPictureActivity as it arrives, and required before submit.
     */
    private String hotelPictures;//酒店图片

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * 0.0 means no location yet: submit rejects the form while either coordinate is exactly 0.0,
     * and a fix or a map pick overwrites both.
     */
    private double longitude = 0.0;//经度
    private double latitude = 0.0;//纬度

    /**
     * Room type names in the same order as setting's room_type_list, so a picker index is valid in
     * both lists.
     */
    private List<String> rooms = new ArrayList<>();
    /**
     * Stays 0 when no settings or no room types were saved, and is then sent as 0.
     */
    private int hotelTypeId = 0;//酒店类型 id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_next);
        context = this;
        takePhoto = null;

        if (StringUtils.isEmpty(api_auth_key)){
            ToastUtils.showShort("未获取登录信息");
            finish();
        }

        // initView must run before initData, which writes to tv_hotel_type, and initLocation
        // before startLocation, which uses the client and option it creates.
        initView();
        initTitle();
        initData();
        initLocation();
        startLocation();

        //获取TakePhoto实例
        getTakePhoto().onCreate(savedInstanceState);
    }

    /**
     * Looks up each view and routes its clicks to onClick; the presenter gets this activity as its
     * view, and the loading dialog is shown and hidden only through showProgress and hideProgress.
     */
    private void initView() {
        et_hotel_name = $(R.id.et_hotel_name);

        ll_hotel_type = $(R.id.ll_hotel_type);
        ll_hotel_type.setOnClickListener(this);
        tv_hotel_type = $(R.id.tv_hotel_type);//店铺类型

        et_admin_name = $(R.id.et_admin_name);

        iv_hotel_picture = $(R.id.iv_hotel_picture);
        iv_hotel_picture.setOnClickListener(this);//酒店实拍图片

        sdv_hotel_license = $(R.id.sdv_hotel_license);
        sdv_hotel_license.setOnClickListener(this);

        iv_license = $(R.id.iv_license);
        iv_license.setOnClickListener(this);//营业执照

        et_address = $(R.id.et_address);
        tv_location = $(R.id.tv_location);
        iv_location = $(R.id.iv_location);
        iv_location.setOnClickListener(this);//获取地址

        btn_submit = $(R.id.btn_submit);
        btn_submit.setOnClickListener(this);//提交审核

        presenter = new HotelPresenter(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);
        shapeLoadingDialog.setLoadingText("请稍后...");
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();

            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("店铺资料");
    }


    /**
     * Reads root_url from shared preferences and the "setting" object from the "hotel" store. For
     * a saved list [A with id 3, B with id 7], rooms becomes [A, B], the label shows A and
     * hotelTypeId is 3.
     */
    private void initData() {
        root_url = MyApplication.getInstance().getSpUtils().getString("root_url");//域名

        SaveObjectUtils saveObjectUtils = new SaveObjectUtils(this, "hotel");
        setting = saveObjectUtils.getObject("setting", Setting.class);
        if (setting != null) {
            if (setting.getRoom_type_list() != null && !setting.getRoom_type_list().isEmpty()) {
                for (int i = 0; i < setting.getRoom_type_list().size(); i++) {
                    rooms.add(setting.getRoom_type_list().get(i).getName());
                }
                // The label and the type sent start on the first configured type, in the same
                // order the picker shows.
                tv_hotel_type.setText(rooms.get(0));
                hotelTypeId = setting.getRoom_type_list().get(0).getId();
            }
        }

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_hotel_type://店铺类型
                // With the list above, picking the second row gives options1 = 1, so the label
                // becomes B and hotelTypeId becomes 7.
                OptionsPickerView typePickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        tv_hotel_type.setText(rooms.get(options1));
                        // The picker position indexes room_type_list directly, which works because
                        // rooms was filled from that list in the same order.
                        hotelTypeId = setting.getRoom_type_list().get(options1).getId();
                    }
                }).build();
                typePickerView.setPicker(rooms);
                typePickerView.show();
                break;

            case R.id.sdv_hotel_license://营业执照
                // The preview opens the full-size viewer only after an upload has set
                // licensePicture, and passes it the joined full address.
                if (!StringUtils.isEmpty(licensePicture)) {
                    Intent intent = new Intent(this, ImageDialog.class);
                    intent.putExtra("picture", root_url + licensePicture);
                    startActivity(intent);
                }
                break;

            // Opens the capture/gallery sheet, whose result reaches takeSuccess and then the
            // upload.
            case R.id.iv_license://营业执照
                showActionSheet();
                break;

            case R.id.iv_hotel_picture://添加图片
                // Request code 300 is matched in onActivityResult together with result code 301.
                Intent intentHotelPicture = new Intent(this, HotelPictureActivity.class);
                startActivityForResult(intentHotelPicture, 300);
                break;
            case R.id.iv_location://获取地址位置
                Intent mapIntent = new Intent(this, PoiAroundSearchActivity.class);
                // Sends the label currently shown, either from the locator or from an earlier
                // pick, and waits on request code 200.
                mapIntent.putExtra("location",tv_location.getText().toString());
                startActivityForResult(mapIntent, 200);
                break;
            case R.id.btn_submit://点击下一步
                String hotelName = et_hotel_name.getText().toString();//酒店名称
                String address = et_address.getText().toString();//酒店地址
                String adminName = et_admin_name.getText().toString();//店主姓名
                // Hotel id saved in shared preferences under "id".
                int hotelId = MyApplication.getInstance().getSpUtils().getInt("id");

                // Checks run in order (name, owner, address with coordinates, pictures); the first
                // failure shows its toast and returns, so only one message shows per tap and the
                // license is never checked.
                if (StringUtils.isEmpty(hotelName)) {
                    ToastUtils.showShort("请填写酒店名称");
                    CommonUtils.setShakeAnimation(et_hotel_name);
                    return;
                }

                if (StringUtils.isEmpty(adminName)) {
                    ToastUtils.showShort("请填写店主姓名");
                    CommonUtils.setShakeAnimation(et_admin_name);
                    return;
                }

                // An address typed by hand is not enough: without a fix or a map pick both
                // coordinates are still 0.0 and the form is rejected.
                if (StringUtils.isEmpty(address)||longitude==0.0||latitude==0.0) {
                    ToastUtils.showShort("请选择地址");
                    return;
                }

                if (StringUtils.isEmpty(hotelPictures)) {
                    ToastUtils.showShort("请选择宾馆图片");
                    return;
                }
                // Coordinates go out as text via String.valueOf, so a longitude of 113.25 is sent
                // as "113.25".
                presenter.completeMessage(hotelId, api_auth_key, hotelName,adminName,hotelTypeId, address, String.valueOf(longitude),String.valueOf(latitude), licensePicture, hotelPictures);
                break;
        }
    }




    /**
     * Static for the same reason as context. onCreate drops an earlier instance's one, so the
     * getTakePhoto call there makes it for the newest instance, as context is.
     */
    private static TakePhoto takePhoto;
    private InvokeParam invokeParam;

    //获取 takePhoto 实例
    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Each tap builds a new cache file under external storage at /hotel/cache/ named by the
     * current millisecond time, creating the folder if needed. Position 0 captures into that file,
     * position 1 opens the gallery without it, and the outcome arrives through takeSuccess,
     * takeFail or takeCancel.
     */
    public static void showActionSheet() {
        String[] stringItems = {"拍照", "从相册选择"};
        final ActionSheetDialog dialog = new ActionSheetDialog(context, stringItems, null);
        dialog.isTitleShow(false).layoutAnimation(null).show();

        dialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = new File(Environment.getExternalStorageDirectory(),
                        "/hotel/cache/" + System.currentTimeMillis() + ".jpg");
                if (!file.getParentFile().exists())
                    file.getParentFile().mkdirs();
                Uri imageUri = Uri.fromFile(file);

                switch (position){
                    case 0://拍照
                        takePhoto.onPickFromCapture(imageUri);
                        break;
                    case 1://从相册选择
                        takePhoto.onPickFromGallery();
                        break;
                }
                dialog.dismiss();
            }
        });
    }

    private static void configCompress(TakePhoto takePhoto) {
        int maxSize = 100 * 1024;
        int width = 400;
        boolean showProgressBar = true;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxPixel(maxSize).setMaxPixel(width).create();
        takePhoto.onEnableCompress(config, showProgressBar);
    }


    private static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to TakePhoto first, so capture and gallery results reach its listener
        // whatever the request code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);

        //200 is requestCode of PoiAroundSearchActivity
        //201 is resultCode of PoiAroundSearchActivity
        if (requestCode == 200&&resultCode==201) {
            if (data!=null){
                tv_location.setText(data.getStringExtra("location"));
                // Coordinates come back as strings. They replace any fix the locator produced, and
                // locating stops so that no later fix replaces them.
                longitude = Double.parseDouble(data.getStringExtra("longitude"));
                latitude = Double.parseDouble(data.getStringExtra("latitude"));
                stopLocation();
            }
        }

        //300 is requestCode of HotelPictureActivity
        //301 is resultCode of HotelPictureActivity
        if (requestCode == 300 && resultCode == 301) {
            if (data != null) {
                // A later return from the picture screen replaces the earlier value rather than
                // adding to it.
                hotelPictures = data.getStringExtra("hotelPictures");
                LogUtils.i("hotelPictures = " + hotelPictures);
            }

        }
        // The superclass sees each result after this activity has handled it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void takeSuccess(TResult result) {
        String api_auth_key = GetApiAuthKey();
        if (StringUtils.isEmpty(api_auth_key)){
            ToastUtils.showShort("请先进行登录");
        }else {
            File file = new File(result.getImage().getPath());
            MediaType textType = MediaType.parse("text/plain");
            RequestBody token = RequestBody.create(textType,api_auth_key);
            // 创建 RequestBody，用于封装构建RequestBody
            RequestBody requestFile =RequestBody.create(MediaType.parse("image/*"), file);
            // MultipartBody.Part is used to send also the actual file name
            MultipartBody.Part icon =MultipartBody.Part.createFormData("picture", file.getName(), requestFile);

            presenter.uploadImage(token,icon);//自定义 presenter 调用 uploadImage
        }



    }



    @Override
    public void takeFail(TResult result, String msg) {
        ToastUtils.showShort("获取图片失败");
    }

    @Override
    public void takeCancel() {
        LogUtils.i("取消操作");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is matched with the invokeParam kept in invoke, so the waiting
        // TakePhoto action can continue or stop.
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void showProgress() {
        // Called by the presenter around its requests.
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        shapeLoadingDialog.dismiss();
    }

    @Override
    public void uploadImageSuccess(String url) {
        LogUtils.i("url = " + url);
        LogUtils.i("root_url = " + root_url);
        // Only the relative path is kept, because submit sends it that way; the preview loads
        // root_url followed by that path.
        licensePicture = url;
        sdv_hotel_license.setImageURI(root_url + licensePicture);
    }

    @Override
    public void uploadImageFail(String error) {
        ToastUtils.showShort("上传图片失败!" + error);
    }

    @Override
    public void completeInfoSuccess(Hotel hotel) {
        ToastUtils.showShort("提交审核成功");
        HotelUtils.putHotel(hotel);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void completeInfoFail(String error) {
        // The screen stays open with the form as filled, so the user can correct it and submit
        // again.
        ToastUtils.showShort("提交审核失败！" + error);
        LogUtils.i(error);
    }


    private void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(MyApplication.getInstance());
        locationOption = getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    /**
     * The client runs in continuous mode with a 2-second interval. The first successful fix fills
     * the location and stops updates, as a place picked on the map does. Each failure leaves it
     * running, so a toast may repeat every 2 seconds until a fix or a pick arrives or the activity
     * is destroyed.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {
                //解析定位结果
                if (loc.getErrorCode() == 0) {
                    // Street and POI name are joined with no separator, so "Main Rd" and "Park"
                    // show as "Main RdPark".
                    tv_location.setText(loc.getStreet()+loc.getPoiName());
                    longitude = loc.getLongitude();//经度
                    latitude = loc.getLatitude();//纬度
                    // Stopping after the first good fix keeps the 2-second updates from
                    // overwriting a place the user picks later.
                    stopLocation();
                } else {
                    //定位失败
                    LogUtils.i("定位失败," + "错误码:" + loc.getErrorCode() + ",错误信息:"
                            + loc.getErrorInfo() + "错误描述：" + loc.getLocationDetail());
                    ToastUtils.showShort("定位失败，" + loc.getErrorInfo());
                }
            } else {
                ToastUtils.showShort("定位失败");
            }
        }
    };


    /**
     * Battery-saving mode, network timeout of 30000 ms, continuous updates every 2000 ms, and
     * reverse-geocoded address on, which the listener needs for street and POI name.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setHttpTimeOut(30000);//可选，设置网络请求超时时间。默认为30秒。在仅设备模式下无效
        mOption.setInterval(2000);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        return mOption;
    }

    /**
     * 根据GPS状态码返回对应的描述字符串
     */
    private String getGPSStatusString(int statusCode) {
        String str = "";
        switch (statusCode) {
            case 0:
                str = "GPS状态正常";
                break;
            case 1:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case 2:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case 3:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case 4:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    /**
     * 开始定位
     *
     */
    private void startLocation() {
        // Clears the city, address and coordinate keys in shared preferences before starting; this
        // activity keeps its own fix only in fields and does not write those keys back.
        MyApplication.getInstance().getSpUtils().put("city", "");
        MyApplication.getInstance().getSpUtils().put("address", "");
        MyApplication.getInstance().getSpUtils().put("longitude", "");
        MyApplication.getInstance().getSpUtils().put("latitude", "");
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     *
     */
    private void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     *
     */
    private void destroyLocation() {
        // Both references are cleared after the client is destroyed, so a second call does
        // nothing.
        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the location client this activity created in initLocation.
        destroyLocation();
    }
}
