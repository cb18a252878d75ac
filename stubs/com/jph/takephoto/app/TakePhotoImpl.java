// Stand-in for the TakePhoto library's TakePhotoImpl: only the members this app calls. Every pick
// goes out as an Android intent with startActivityForResult from the activity:
//   PICK_FROM_CAMERA 1001  MediaStore.ACTION_IMAGE_CAPTURE, EXTRA_OUTPUT = the file the camera
//                          writes (outPutUri; with crop, "capture_<name>" beside outPutUri's file)
//   PICK_FROM_GALLERY 1002 ACTION_GET_CONTENT image/*, the picked image comes back as the data Uri
//   PICK_MULTIPLE 1003     the same with EXTRA_ALLOW_MULTIPLE; the images come back as ClipData
//                          (the first `limit` are used) or as one data Uri
//   CROP 1004              "com.android.camera.action.CROP" of the captured/picked image,
//                          EXTRA_OUTPUT = outPutUri (the crop screen writes that file)
// onActivityResult turns the result into files (file:// Uris by path, content:// Uris copied into
// the cache folder), compresses them when enabled, and reports their paths through takeSuccess; a
// result other than RESULT_OK calls takeCancel, a missing or empty image file takeFail.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TakePhotoImpl implements TakePhoto {

    public static final int PICK_FROM_CAMERA = 1001;
    public static final int PICK_FROM_GALLERY = 1002;
    public static final int PICK_MULTIPLE = 1003;
    public static final int CROP = 1004;

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private Uri outPutUri;
    private Uri captureUri;
    private int limit;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickMultiple(int limit) {
        this.limit = limit;
        cropOptions = null;
        start(galleryIntent().putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_MULTIPLE);
    }

    @Override
    public void onPickFromGallery() {
        cropOptions = null;
        start(galleryIntent(), PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        start(galleryIntent(), PICK_FROM_GALLERY);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        cropOptions = null;
        capture(outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.outPutUri = outPutUri;
        cropOptions = options;
        File out = new File(outPutUri.getPath());
        capture(Uri.fromFile(new File(out.getParentFile(), "capture_" + out.getName())));
    }

    /** Compression runs at once on the result, so showCompressDialog has no progress to show. */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        compressConfig = config;
    }

    /** The pick state lives in this object only; nothing is saved in the Bundle. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode < PICK_FROM_CAMERA || requestCode > CROP) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        try {
            switch (requestCode) {
                case PICK_FROM_CAMERA:
                    if (cropOptions != null) {
                        crop(captureUri);
                    } else {
                        deliver(Collections.singletonList(captureUri));
                    }
                    break;
                case PICK_FROM_GALLERY:
                    if (cropOptions != null) {
                        crop(data.getData());
                    } else {
                        deliver(Collections.singletonList(data.getData()));
                    }
                    break;
                case PICK_MULTIPLE:
                    List<Uri> uris = new ArrayList<>();
                    ClipData clip = data.getClipData();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount() && uris.size() < limit; i++) {
                            uris.add(clip.getItemAt(i).getUri());
                        }
                    } else {
                        uris.add(data.getData());
                    }
                    deliver(uris);
                    break;
                default:
                    deliver(Collections.singletonList(outPutUri));
                    break;
            }
        } catch (IOException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), e.getMessage());
        }
    }

    private static Intent galleryIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    private void capture(Uri target) {
        captureUri = target;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, target);
        // The camera may write the file: granted through ClipData, set here so that Android does
        // not swap the file Uri for a MediaStore one.
        intent.setClipData(ClipData.newRawUri("", target));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        start(intent, PICK_FROM_CAMERA);
    }

    /** The system crop screen serves both setWithOwnCrop values: there is no own crop screen. */
    private void crop(Uri source) {
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("scale", true)
                .putExtra("return-data", false)
                .putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
                .putExtra(MediaStore.EXTRA_OUTPUT, outPutUri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (cropOptions.getAspectX() > 0 && cropOptions.getAspectY() > 0) {
            intent.putExtra("aspectX", cropOptions.getAspectX()).putExtra("aspectY", cropOptions.getAspectY());
        }
        start(intent, CROP);
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            listener.takeFail(TResult.of(new ArrayList<TImage>()), "没有可用的应用");
        }
    }

    private void deliver(List<Uri> uris) throws IOException {
        ArrayList<TImage> images = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            File file = toFile(uris.get(i), i);
            if (!file.isFile() || file.length() == 0) {
                throw new IOException("没有获取到图片: " + uris.get(i));
            }
            if (compressConfig != null) {
                file = compress(file, i);
            }
            images.add(new TImage(file.getPath()));
        }
        listener.takeSuccess(TResult.of(images));
    }

    private File toFile(Uri uri, int index) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        File file = cacheFile("pick", index);
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("没有获取到图片: " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    /**
     * Scales the image down so its longer edge is at most maxPixel, then writes it as JPEG with the
     * highest quality (90, 80, ... 10) that fits in maxSize bytes. An image already within both is
     * used as it is.
     */
    private File compress(File source, int index) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(source, options);
        int longest = Math.max(options.outWidth, options.outHeight);
        int maxPixel = compressConfig.getMaxPixel();
        if (longest <= 0) {
            throw new IOException("不是图片: " + source);
        }
        if (longest <= maxPixel && source.length() <= compressConfig.getMaxSize()) {
            return source;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (longest / (options.inSampleSize * 2) >= maxPixel) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(source, options);
        float scale = (float) maxPixel / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 0);
        File file = cacheFile("compress", index);
        OutputStream out = new FileOutputStream(file);
        try {
            bytes.writeTo(out);
        } finally {
            out.close();
        }
        return file;
    }

    /** Through a stream of our own: BitmapFactory.decodeFile's own closing fails under Robolectric. */
    private static Bitmap decode(File file, BitmapFactory.Options options) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private File cacheFile(String prefix, int index) {
        return new File(activity.getCacheDir(), prefix + "_" + System.currentTimeMillis() + "_" + index + ".jpg");
    }
}
