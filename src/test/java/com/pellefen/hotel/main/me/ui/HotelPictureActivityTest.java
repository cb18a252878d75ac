/*
 * Opens the hotel picture screen with a comma-separated list of stored paths and checks they show
 * as full URLs in a three-column grid. It then uploads three picked files while a progress dialog
 * counts them and reads the list returned with result 301. A second test uses an unknown auth key
 * so no upload succeeds and nothing is returned.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.me.adapter.HotelPictureAdapter;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The hotel pictures grid, uploading picked pictures and returning their list. */
public class HotelPictureActivityTest extends AppTestCase {

    @Test
    public void showsTheGivenPicturesUploadsPickedOnesAndReturnsTheirList() throws Exception {
        loginHotel();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HotelPictureActivity screen = start(HotelPictureActivity.class,
                new Intent().putExtra("hotel_pictures", "uploads/x.png,uploads/y.png"));
        RecyclerView grid = screen.findViewById(R.id.rv_hotel_picture);
        HotelPictureAdapter adapter = (HotelPictureAdapter) grid.getAdapter();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The adapter holds each stored path turned into a full URL under files/.
        assertEquals(List.of(url("files/uploads/x.png"), url("files/uploads/y.png")), adapter.getData());
        row(grid, 0);

        screen.findViewById(R.id.btn_upload).performClick();
        // Three files picked at once arrive as one ClipData with three items, the way a
        // multiple-choice picker returns them.
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(image("a.png", 40)));
        picked.addItem(new ClipData.Item(Uri.fromFile(image("b.png", 40))));
        picked.addItem(new ClipData.Item(Uri.fromFile(image("c.png", 40))));
        Intent data = new Intent();
        data.setClipData(picked);
        answer(screen, Activity.RESULT_OK, data);
        // The progress dialog counts uploads, showing (1/3) while the first of three is going.
        assertNotNull(findInDialog("图片上传中(1/3)"));
        // The grid stays usable during the upload, and a click still previews the given picture
        // x.png.
        grid.getChildAt(0).performClick();
        assertEquals(url("files/uploads/x.png"), nextStarted(screen, ImageDialog.class).getStringExtra("picture"));
        // Waits for the progress dialog to close and the grid to redraw with three cells.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && grid.getChildCount() == 3);

        grid.getChildAt(0).performClick();
        assertEquals(adapter.getData().get(0), nextStarted(screen, ImageDialog.class).getStringExtra("picture"));
        screen.findViewById(R.id.btn_upload).performClick();
        // A cancelled picker leaves the uploaded list as it was.
        answer(screen, Activity.RESULT_CANCELED, null);
        screen.findViewById(R.id.tv_finish).performClick();
        assertEquals(301, shadowOf(screen).getResultCode());
        String list = shadowOf(screen).getResultIntent().getStringExtra("hotelPictures");
        // Uploaded names come back with a numeric prefix, which the regex strips, so
        // "uploads/123_a.png" becomes "uploads/a.png". Sorting drops the upload order. The list
        // holds only the three uploads, not x.png or y.png.
        assertEquals(List.of("uploads/a.png", "uploads/b.png", "uploads/c.png"),
                Arrays.stream(list.split(",", -1)).map(p -> p.replaceFirst("/\\d+_", "/")).sorted().toList());
    }

    @Test
    public void returnsNothingWhenNoUploadSucceeded() throws Exception {
        loginHotel();
        // An auth key the backend does not know makes every upload refused.
        MyApplication.getInstance().getSpUtils().put("api_auth_key", "unknown");
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        HotelPictureActivity screen = start(HotelPictureActivity.class);

        screen.findViewById(R.id.btn_upload).performClick();
        ClipData picked = ClipData.newRawUri("", Uri.fromFile(image("a.png", 40)));
        picked.addItem(new ClipData.Item(Uri.fromFile(image("b.png", 40))));
        Intent data = new Intent();
        data.setClipData(picked);
        answer(screen, Activity.RESULT_OK, data);
        waitForToast("上传图片失败！登录已失效，请重新登录");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        screen.findViewById(R.id.tv_finish).performClick();
        // With no successful upload, the screen finishes with RESULT_CANCELED and no result
        // intent.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertNull(shadowOf(screen).getResultIntent());
    }
}
