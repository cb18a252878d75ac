// Stand-in for the TakePhoto library's TakePhoto interface: only the members this app calls.
// Implemented by TakePhotoImpl; the app calls it through TakePhotoInvocationHandler's proxy so
// that picks wait for the camera/storage permissions.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Up to limit images from the gallery. */
    void onPickMultiple(int limit);

    void onPickFromGallery();

    /** A gallery image cropped into outPutUri. */
    void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options);

    /** A camera picture written to outPutUri. */
    void onPickFromCapture(Uri outPutUri);

    /** A camera picture cropped into outPutUri. */
    void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options);

    /** Compresses every later result with config (showCompressDialog: see TakePhotoImpl). */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    /** Hand every onActivityResult of the activity here; only TakePhoto's request codes are used. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
