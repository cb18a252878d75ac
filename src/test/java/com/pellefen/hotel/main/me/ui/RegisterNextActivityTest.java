/*
 * Completes a hotel's details on RegisterNextActivity, using the fake fix and geocoder from
 * PickTestCase. With a fix and one place around it, the location label fills in by itself. The
 * type is then picked, a license photo uploaded and pictures taken from HotelPictureActivity, and
 * every stored backend field is checked. Without a fix, submitting first asks for an address until
 * the POI search answers with coordinates, and the default type shown is the one sent. Data with
 * no room types still opens, with an empty type label.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellefen.hotel.R;
import com.pellefen.hotel.main.others.ui.PoiAroundSearchActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Completing the hotel's details from the fix on open, type, license photo and pictures. */
@Config(shadows = PickTestCase.Places.class)
public class RegisterNextActivityTest extends PickTestCase {

    @Test
    public void submitsTheDetailsWithTheFixTypeLicenseAndPictures() throws Exception {
        loginHotel();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The single place sits at the fix itself. The label joins its street and name, giving
        // 湖畔路湖畔客栈.
        locateAt(30.2741, 120.1551, place("湖畔客栈", "湖畔路", 30.2741, 120.1551));
        // opened and left once before
        Robolectric.buildActivity(RegisterNextActivity.class).setup().destroy();
        RegisterNextActivity screen = start(RegisterNextActivity.class);
        TextView location = screen.findViewById(R.id.tv_location);
        waitFor(() -> location.getText().toString().equals("湖畔路湖畔客栈"));

        type(screen, R.id.et_hotel_name, "湖畔新居");
        type(screen, R.id.et_admin_name, "王小五");
        type(screen, R.id.et_address, "西湖区湖畔路2号");
        screen.findViewById(R.id.ll_hotel_type).performClick();
        // 钟点房 is stored as rank_id 3, as asserted below.
        clickInDialog("钟点房");
        clickInDialog("确定");
        assertEquals("钟点房", text(screen, R.id.tv_hotel_type));

        screen.findViewById(R.id.iv_license).performClick();
        clickInDialog("从相册选择");
        // The picked file goes back to the screen as the gallery result, with RESULT_OK and the
        // file's URI as data.
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("license.png", 60))));
        // The upload finishes asynchronously, so the license view is clicked again on each check
        // until a click starts the image viewer.
        waitFor(() -> {
            screen.findViewById(R.id.sdv_hotel_license).performClick();
            return shadowOf(screen).peekNextStartedActivity() != null;
        });
        // The viewer gets the full URL under files/. The backend keeps the relative
        // uploads/1_license.png path asserted below.
        assertEquals(url("files/uploads/1_license.png"),
                nextStarted(screen, ImageDialog.class).getStringExtra("picture"));

        screen.findViewById(R.id.iv_hotel_picture).performClick();
        // Result code 301 returns the comma-separated picture paths. They reach the backend
        // unchanged as hotel_pictures.
        shadowOf(screen).receiveResult(nextStarted(screen, HotelPictureActivity.class), 301,
                new Intent().putExtra("hotelPictures", "uploads/a.png,uploads/b.png"));
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交审核成功");

        assertTrue(screen.isFinishing());
        JsonObject hotel = hotelAtBackend();
        assertEquals("湖畔新居", hotel.get("name").getAsString());
        assertEquals("王小五", hotel.get("manager_name").getAsString());
        assertEquals(3, hotel.get("rank_id").getAsInt());
        assertEquals("西湖区湖畔路2号", hotel.get("address").getAsString());
        // address_x holds the longitude and address_y the latitude, both as strings matching the
        // fix.
        assertEquals("120.1551", hotel.get("address_x").getAsString());
        assertEquals("30.2741", hotel.get("address_y").getAsString());
        assertEquals("uploads/1_license.png", hotel.get("license_photo").getAsString());
        assertEquals("uploads/a.png,uploads/b.png", hotel.get("hotel_pictures").getAsString());
    }

    @Test
    public void withoutAFixItAsksForTheAddressAndSendsTheTypeShown() {
        loginHotel();
        // Permissions are granted but no fix is set, so locating fails with a toast and the
        // coordinates stay empty.
        grant(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        RegisterNextActivity screen = start(RegisterNextActivity.class);
        waitFor(() -> toast() != null && toast().startsWith("定位失败"));

        type(screen, R.id.et_hotel_name, "湖畔新居");
        type(screen, R.id.et_admin_name, "王小五");
        type(screen, R.id.et_address, "西湖区湖畔路2号");
        screen.findViewById(R.id.btn_submit).performClick();
        // Without coordinates the submission stops at 请选择地址, even though the typed address is
        // filled.
        assertEquals("请选择地址", toast());

        screen.findViewById(R.id.iv_location).performClick();
        // The POI search answers with code 201 and the place name and coordinates as string
        // extras.
        shadowOf(screen).receiveResult(nextStarted(screen, PoiAroundSearchActivity.class), 201, new Intent()
                .putExtra("location", "湖畔路").putExtra("longitude", "120.1551").putExtra("latitude", "30.2741"));
        screen.findViewById(R.id.iv_hotel_picture).performClick();
        shadowOf(screen).receiveResult(nextStarted(screen, HotelPictureActivity.class), 301,
                new Intent().putExtra("hotelPictures", "uploads/a.png"));
        screen.findViewById(R.id.btn_submit).performClick();
        waitForToast("提交审核成功");
        // The type never chosen stays at the 大床房 shown on open and is sent as rank_id 1.
        assertEquals("大床房", text(screen, R.id.tv_hotel_type));
        assertEquals(1, hotelAtBackend().get("rank_id").getAsInt());
    }

    @Test
    public void opensWhenNoRoomTypesAreSet() throws Exception {
        File data = temp.newFile("no-types.json");
        // Data with an empty room_types array and a single hotel with id 1 that can log in as
        // admin.
        Files.writeString(data.toPath(), "{\"room_types\": [], \"hotels\": "
                + "[{\"id\": 1, \"mobile_number\": \"13800000009\", \"password\": \"123456\"}]}");
        loadData(data);
        login("13800000009", R.id.rb_admin);
        RegisterNextActivity screen = start(RegisterNextActivity.class);
        // With no room types, the screen opens and leaves the type label empty instead of failing.
        assertEquals("", text(screen, R.id.tv_hotel_type));
    }
}
