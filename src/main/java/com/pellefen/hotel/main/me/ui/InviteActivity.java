/*
 * Shows the signed-in account's phone number and invite QR code, shares a registration link
 * through WeChat, and saves the QR image to external storage. All values come from shared
 * preferences, and isAdmin chooses between the admin keys and the member keys. The save runs on a
 * background thread and reports through handler, which turns its two message codes into toasts.
 * filePath is the state that thread and handler share. Share results come back through the
 * IWechatShareListener callbacks.
 */
package com.pellefen.hotel.main.me.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.utils.IWechatShareListener;
import com.pellefen.hotel.utils.ImageUtil;
import com.pellefen.hotel.utils.WeChatUtil;

import java.io.File;

public class InviteActivity extends BaseActivity implements IWechatShareListener{

    private TextView tv_title;
    private TextView tv_phone;
    private SimpleDraweeView sdv_code;
    private Button btn_share;
    private ImageView iv_back;
    private TextView tv_save;
    /**
     * Message codes posted by the save thread and read by handler.
     */
    private final int SAVE_SUCCESS = 100;
    private final int SAVE_FAIL = 101;
    /**
     * Written by the save thread before it posts, and read by handler for the success toast.
     */
    private String filePath = "";
    /**
     * Created while the activity is constructed on the main thread, so it handles messages, and
     * shows the toasts, on the main thread's looper.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what) {
                case SAVE_SUCCESS:
                    ToastUtils.showShort("保存成功!"+ filePath);
                    break;
                case SAVE_FAIL:
                    ToastUtils.showShort("保存失败");
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        // initView runs first because initData writes to tv_phone and sdv_code, which initView
        // assigns.
        initView();
        initTitle();

        //初始化数据
        initData();
    }

    private void initData() {
        String phone;
        // Admins read mobile_number and members read user_mobile_number. An empty value leaves the
        // layout's own text in place.
        if(isAdmin)
        {
            //酒店管理员
            phone = MyApplication.getInstance().getSpUtils().getString("mobile_number");
        }else{
            //酒店会员
            phone = MyApplication.getInstance().getSpUtils().getString("user_mobile_number");
        }
        if(!StringUtils.isEmpty(phone))
        {
            tv_phone.setText(phone);
        }

        String qrcode = MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
        String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");

        // The stored code is a path relative to root_url. With no stored code, the image view is
        // not given an image.
        if(!StringUtils.isEmpty(qrcode))
        {
            sdv_code.setImageURI(root_url+qrcode);
        }
    }

    private void initView() {
        tv_phone = $(R.id.tv_phone);
        sdv_code = $(R.id.sdv_code);
        btn_share = $(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration with WeChat is done on every tap, just before the share. The
                // preference key for the code follows isAdmin, as in initData, and this activity
                // is passed as the share listener.
                WeChatUtil.getInstance().regToWeChat(InviteActivity.this);
                String inviteCode = MyApplication.getInstance().getSpUtils().getString(isAdmin ? "invite_code" : "user_invite_code");
                // The stored invite code (a staff member's own is user_invite_code) is appended
                // to the registration link as a query parameter.
                WeChatUtil.getInstance().ShareWeb("http://invite.example/register_test/index.html?invite_code="+inviteCode,
                        "客栈云邀请注册","","",1,InviteActivity.this);
            }
        });
        tv_save = $(R.id.tv_save);
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preferences are read on the main thread into final locals, so the worker thread
                // can use them.
                final String qrcode = MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
                final String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // The bytes ImageUtil.getImage returns for the full QR address are
                            // decoded into a bitmap here, off the main thread.
                            byte[] img = ImageUtil.getImage(root_url+qrcode);
                            Bitmap bitmap = ImageUtils.bytes2Bitmap(img);

                            // Each save writes a new file, named by the current time in
                            // milliseconds, under kezhenyun/cache on external storage, so earlier
                            // saves are kept.
                            File file = new File(Environment.getExternalStorageDirectory(),
                                    "/kezhenyun/cache/"+ System.currentTimeMillis()+".jpg");
                            filePath = file.getPath();

                            // A false return from the JPEG save is reported the same way as an
                            // exception.
                            boolean result = ImageUtils.save(bitmap, file, Bitmap.CompressFormat.JPEG);

                            if(result)
                            {
                                handler.sendEmptyMessage(SAVE_SUCCESS);
                            }else{
                                handler.sendEmptyMessage(SAVE_FAIL);
                            }

                        } catch (Exception e)  {
                            // A failed download or decode is reported like a failed save.
                            e.printStackTrace();
                            handler.sendEmptyMessage(SAVE_FAIL);
                        }
                    }
                }).start();


            }
        });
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
        tv_title.setText("您的邀请号码");
    }

    @Override
    public void wechatShareSuccess() {
        ToastUtils.showShort("分享成功");
    }

    @Override
    public void wechatShareFail(String error) {
        // Shows the error text exactly as given.
        ToastUtils.showShort(error);
    }
}
