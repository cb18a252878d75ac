/*
 * Logs in, opens the image preview with the stored invite QR URL, and waits until the image loads
 * while the screen stays open. It then starts the preview with no picture and checks it finishes
 * at once.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/** The image preview shows the picture it is given and closes without one. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageDialogTest extends AppTestCase {

    @Test
    public void showsThePictureAndClosesWithoutOne() {
        loginHotel();
        // The full URL is the stored root_url with the stored invite_qrcode path appended.
        String qrcode = MyApplication.getInstance().getSpUtils().getString("root_url")
                + MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
        ImageDialog preview = start(ImageDialog.class, new Intent().putExtra("picture", qrcode));
        SimpleDraweeView image = preview.findViewById(R.id.sdv_image);
        waitFor(() -> image.getHierarchy().hasImage());
        assertFalse(preview.isFinishing());

        assertTrue(start(ImageDialog.class).isFinishing());
    }
}
