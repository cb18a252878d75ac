/*
 * Edits the stored hotel details on UpdateInfoActivity. The first test logs in as a known hotel
 * and checks the prefilled name, manager, type and unchecked wifi. It then changes the type,
 * phone, message, wifi, pictures and location and saves. The result is checked both in preferences
 * and by logging in again at hotel/hotel/login. The second test checks that a save keeps the rank
 * and washer it never touched. It also shows that taps toggle the wifi and parking buttons.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.RadioButton;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.others.ui.PoiAroundSearchActivity;

import org.junit.Test;

/** Editing the stored hotel details and sending them to the backend. */
public class UpdateInfoActivityTest extends AppTestCase {

    @Test
    public void prefillsEditsAndStoresTheHotel() {
        login("13800000002", R.id.rb_admin);
        UpdateInfoActivity screen = start(UpdateInfoActivity.class);
        assertEquals("山居客栈", text(screen, R.id.tv_hotel_name));
        assertEquals("赵六", text(screen, R.id.tv_admin_name));
        assertEquals("经济型", text(screen, R.id.tv_hotel_type));
        RadioButton wifi = screen.findViewById(R.id.rb_wifi);
        assertFalse(wifi.isChecked());

        screen.findViewById(R.id.ll_hotel_type).performClick();
        // 豪华型 is stored as rank_id 4, in preferences and at the backend alike.
        clickInDialog("豪华型");
        clickInDialog("确定");
        type(screen, R.id.et_phone, "0571-88880000");
        type(screen, R.id.et_message, "竹林小院");
        wifi.performClick();
        // The right-hand icon opens HotelPictureActivity, whose 301 result supplies the new
        // picture list.
        screen.findViewById(R.id.iv_right).performClick();
        shadowOf(screen).receiveResult(nextStarted(screen, HotelPictureActivity.class), 301,
                new Intent().putExtra("hotelPictures", "uploads/s.png,uploads/t.png"));
        screen.findViewById(R.id.iv_location).performClick();
        Intent place = nextStarted(screen, PoiAroundSearchActivity.class);
        // The POI search starts with the hotel's stored address as its location extra.
        assertEquals("灵隐路8号", place.getStringExtra("location"));
        shadowOf(screen).receiveResult(place, 201, new Intent().putExtra("location", "灵隐寺")
                .putExtra("longitude", "120.1012").putExtra("latitude", "30.2403"));
        // The picked place name replaces the location label as soon as the result arrives.
        assertEquals("灵隐寺", text(screen, R.id.tv_location));
        screen.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");

        SPUtils sp = MyApplication.getInstance().getSpUtils();
        assertEquals(4, sp.getInt("rank_id"));
        assertEquals("竹林小院", sp.getString("content"));
        // Logging in again with the hotel's credentials returns the stored record after the save.
        JsonObject hotel = post("hotel/hotel/login", "mobile_number", "13800000002", "password", PASSWORD, "app_id", "");
        assertEquals(4, hotel.get("rank_id").getAsInt());
        assertEquals("0571-88880000", hotel.get("contact_phone").getAsString());
        assertEquals("竹林小院", hotel.get("content").getAsString());
        assertTrue(hotel.get("have_wifi").getAsBoolean());
        // Parking was never touched, so it is still false.
        assertFalse(hotel.get("have_parking").getAsBoolean());
        assertEquals("uploads/s.png,uploads/t.png", hotel.get("hotel_pictures").getAsString());
    }

    @Test
    public void savingKeepsTheRankAndWasherAndTapsSwitchWifiAndParking() {
        loginHotel();
        UpdateInfoActivity screen = start(UpdateInfoActivity.class);
        RadioButton wifi = screen.findViewById(R.id.rb_wifi);
        RadioButton parking = screen.findViewById(R.id.rb_parking);
        // Each tap flips a button. One tap leaves wifi unchecked, and two taps bring parking back
        // to checked, so wifi started checked and parking ended where it began.
        wifi.performClick();
        parking.performClick();
        parking.performClick();
        assertFalse(wifi.isChecked());
        assertTrue(parking.isChecked());
        type(screen, R.id.et_message, "湖边小住");
        screen.findViewById(R.id.btn_ok).performClick();
        waitForToast("修改成功");

        JsonObject hotel = hotelAtBackend();
        // Rank 2 and the washer flag were not touched on screen, and the save keeps them as they
        // were.
        assertEquals(2, hotel.get("rank_id").getAsInt());
        assertTrue(hotel.get("have_washer").getAsBoolean());
        assertFalse(hotel.get("have_wifi").getAsBoolean());
        assertTrue(hotel.get("have_parking").getAsBoolean());
    }
}
