/*
 * Shows a three-column grid of hotel pictures, lets the user pick up to nine new images, uploads
 * each one and hands the uploaded paths back to the caller. Existing pictures arrive as a
 * comma-separated "hotel_pictures" extra. A pick goes from TakePhoto through onActivityResult,
 * which resets the batch, to takeSuccess, which sends one multipart upload per image through the
 * presenter. The callbacks showProgress, hideProgress, uploadImageSuccess and uploadImageFail
 * share count, index, pictures and hotelPictures, and count replies as they arrive. The back
 * arrow, the finish label and the back key each return the joined paths with result code 301 when
 * there are any.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.me.adapter.HotelPictureAdapter;
import com.pellefen.hotel.main.me.presenter.HotelPresenter;
import com.pellefen.hotel.main.me.presenter.IHotelPresenter;
import com.pellefen.hotel.main.me.view.IHotelPictureView;
import com.mingle.widget.ShapeLoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HotelPictureActivity extends BaseActivity implements InvokeListener, TakePhoto.TakeResultListener,IHotelPictureView {
    private RecyclerView rv_hotel_picture;
    private HotelPictureAdapter adapter;
    private ImageView iv_back;
    private TextView tv_finish;
    private Button btn_upload;
    private TextView tv_title;
    /**
     * Built lazily by getTakePhoto. Go through that method rather than this field, so that the
     * instance exists before onCreate, onActivityResult or a pick reaches it.
     */
    private TakePhoto takePhoto;
    /**
     * Holds the call whose permission check returned WAIT, so that onRequestPermissionsResult can
     * resume it once the user answers.
     */
    private InvokeParam invokeParam;
    private Context context;
    private IHotelPresenter presenter;
    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * count is the number of images in the current batch, and index is the 1-based number of the
     * upload reply being reported. Together they make the "(index/count)" progress text and decide
     * when the batch is done.
     */
    private int count = 0;
    private int index = 1;
    /**
     * Server paths of the current batch joined by commas, without root_url. The caller receives
     * this as "hotelPictures".
     */
    private String hotelPictures = "";
    /**
     * Full URLs shown by the grid. onActivityResult swaps in a new list, so the adapter keeps the
     * old one until setNewData is called.
     */
    private List<String> pictures = new ArrayList<>();
    /**
     * Prefix read from preferences in initData. It is put before every path shown in the grid, but
     * never into hotelPictures.
     */
    private String root_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel_picture);

        context = this;

        // initView must run before initData, because initData sets the adapter on the RecyclerView
        // that initView assigns.
        initTitle();
        initView();
        initData();

        // Passes the saved state to TakePhoto. getTakePhoto creates the instance here if it does
        // not exist yet.
        getTakePhoto().onCreate(savedInstanceState);
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No result is set when nothing was uploaded, so the caller then sees Android's
                // default RESULT_CANCELED.
                if (!StringUtils.isEmpty(hotelPictures)) {
                    Intent intent = new Intent();
                    intent.putExtra("hotelPictures", hotelPictures);
                    setResult(301, intent);
                }
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_finish = $(R.id.tv_finish);
        // Does exactly what the back arrow does.
        tv_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!StringUtils.isEmpty(hotelPictures)) {
                    Intent intent = new Intent();
                    intent.putExtra("hotelPictures", hotelPictures);
                    setResult(301, intent);
                }
                finish();
            }
        });
    }

    private void initData() {
        root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
        adapter = new HotelPictureAdapter(pictures);
        rv_hotel_picture.setAdapter(adapter);


        Intent intent = getIntent();
        if (intent != null) {
            // split drops trailing empty entries, so "a.jpg,b.jpg," gives two items, shown as
            // root_url+"a.jpg" and root_url+"b.jpg".
            if (!StringUtils.isEmpty(intent.getStringExtra("hotel_pictures"))) {
                List<String> arrPictures = Arrays.asList(intent.getStringExtra("hotel_pictures").split(","));
                for (String picture:arrPictures) {
                    pictures.add(root_url+picture);
                }

                // Hands the adapter the same list it was built with and refreshes the grid.
                adapter.setNewData(pictures);
            }
        }
    }

    private void initView() {
        rv_hotel_picture = $(R.id.rv_hotel_picture);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);//设置列表展示的列数（若是瀑布流，此处传入瀑布流样式对象）
        rv_hotel_picture.setLayoutManager(gridLayoutManager);
        rv_hotel_picture.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Items are full URLs, so ImageDialog gets a loadable address as its "picture"
                // extra.
                String picture = (String) adapter.getData().get(position);

                Intent intent = new Intent(HotelPictureActivity.this,ImageDialog.class);
                intent.putExtra("picture",picture);
                startActivity(intent);
            }
        });

        btn_upload = $(R.id.btn_upload);
        btn_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens TakePhoto's multi-picker, capped at nine images. The choice comes back
                // through onActivityResult and then takeSuccess, takeFail or takeCancel.
                getTakePhoto().onPickMultiple(9);
            }
        });

        // The presenter is given this activity as its IHotelPictureView.
        presenter = new HotelPresenter(this);
        shapeLoadingDialog = new ShapeLoadingDialog(this);

    }

    private TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            // Binding through TakePhotoInvocationHandler wraps TakePhotoImpl so that its calls go
            // through invoke for permission checks.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    private static void configCompress(TakePhoto takePhoto) {
        CompressConfig config;
		config = new CompressConfig.Builder()
				.setMaxPixel(102400)
				.setMaxPixel(800)
				.create();

        takePhoto.onEnableCompress(config, true);//是否显示进度对话框
    }

    private static CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Equal aspect values give a square crop.
        builder.setAspectX(400).setAspectY(400);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // WAIT means a permission request is outstanding. Any other type is returned without
        // keeping the call.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked batch starts a new list and resets the joined paths and index before TakePhoto
        // handles it; a cancelled pick keeps what was uploaded. A new batch replaces the earlier
        // pictures, and the grid keeps showing the old list until the batch's last reply calls
        // setNewData.
        if (resultCode == RESULT_OK) {
            pictures = new ArrayList<>();
            hotelPictures = "";
            index = 1;
        }
        // TakePhoto matches the request code and turns the result into one of the take callbacks.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void takeSuccess(TResult result) {
        // Uploads need the auth key from GetApiAuthKey. When it is empty, only a login toast is
        // shown and nothing is sent.
        String api_auth_key = GetApiAuthKey();
        if(StringUtils.isEmpty(api_auth_key))
        {
            //未登录,请先登录
            ToastUtils.showShort("请先进行登录");
        }else{
            List<TImage> images = result.getImages();
            // count is set before any upload starts, so the progress text and the last-reply
            // checks use this batch's size. Three images give count 3 and replies numbered 1 to 3.
            count = images.size();
            if(images != null & images.size() > 0){
                for(int i=0;i< images.size();i++)
                {
                    TImage image = images.get(i);
                    File file = new File(image.getPath());
                    MediaType textType = MediaType.parse("text/plain");
                    // 创建RequestBody，用于封装构建RequestBody
                    RequestBody requestBody = RequestBody.create(textType, api_auth_key);
                    RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
                    MultipartBody.Part filePart = MultipartBody.Part.createFormData("picture", file.getName(), fileBody);

                    // Each image becomes a separate upload request, and each request gets its own
                    // reply callback.
                    presenter.uploadImage(requestBody,filePart);
                }
            }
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
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets TakePhoto continue or drop the call kept in invokeParam, according to the user's
        // answer.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void showProgress() {
        // With count 3 and index 2, the dialog text ends in "(2/3)".
        shapeLoadingDialog.setLoadingText("图片上传中("+index+"/"+count+")");
        shapeLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        // Intermediate replies leave the dialog up. It is dismissed only while index equals count.
        if (index == count) {
            shapeLoadingDialog.dismiss();
        }
    }

    @Override
    public void uploadImageSuccess(String url) {
        LogUtils.i("index = "+index);
        LogUtils.i("count = "+count);

        // The grid gets root_url plus the returned path, while hotelPictures gets the bare path.
        pictures.add(root_url+url);

        // Paths are joined with a comma except after the last one, so "a", "b", "c" become
        // "a,b,c". The adapter is refreshed only once the batch's last reply arrives. A failed
        // upload advances index too (see uploadImageFail).
        if (index != count) {
            hotelPictures += url+",";
        } else {
            hotelPictures += url;

            adapter.setNewData(pictures);
        }

        // Moves on to the number of the next reply. After the last reply, index is count + 1 until
        // the next batch resets it to 1.
        index++;
        LogUtils.i("hotelPictures = "+hotelPictures);
    }

    @Override
    public void uploadImageFail(String error) {
        ToastUtils.showShort("上传图片失败！"+error);
        // A failed upload still ends its part of the batch; as the last reply it drops the comma
        // left after the paths and refreshes the grid.
        if (index == count) {
            // Removes one trailing comma, so "a,b," becomes "a,b".
            hotelPictures = hotelPictures.replaceAll(",$", "");
            adapter.setNewData(pictures);
        }
        index++;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns the same result as the back arrow before closing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (!StringUtils.isEmpty(hotelPictures)) {
                Intent intent = new Intent();
                intent.putExtra("hotelPictures", hotelPictures);
                setResult(301, intent);
            }
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
