/*
 * Sets up app-wide state when the process starts: it stores itself as the singleton, opens the
 * "hotel" preferences, starts Fresco's image pipeline without native code, and then registers push
 * handling with MyIntentService.
 */
package com.pellefen.hotel.base;

import android.app.Application;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.soloader.SoLoader;
import com.igexin.sdk.PushManager;
import com.pellefen.hotel.service.MyIntentService;

/**
 *@description  应用入口：初始化工具类、图片加载和推送
 */
public class MyApplication extends Application {

    private static MyApplication instance;
    private SPUtils spUtils;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first: BaseFragment's field initializer and HttpMethods.baseUrl call
        // getInstance, which returns null until here.
        instance = this;
        Utils.init(this);
        // The preferences named hotel hold is_admin, api_auth_key and is_working, read through
        // getSpUtils.
        spUtils = SPUtils.getInstance("hotel");

        // Java-only image pipeline; on Robolectric (its host here) SoLoader has no native library folder.
        if ("robolectric".equals(Build.FINGERPRINT)) {
            SoLoader.setInTestMode();
        }
        ImagePipelineConfig.Builder config = ImagePipelineConfig.newBuilder(this)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
        // Turns off native code for the pipeline; build must follow this call to include it.
        config.experiment().setNativeCodeDisabled(true);
        Fresco.initialize(this, config.build());

        PushManager.getInstance().initialize(this);
        PushManager.getInstance().registerPushIntentService(this, MyIntentService.class);
    }

    public SPUtils getSpUtils() {
        return spUtils;
    }
}
