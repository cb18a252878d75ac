/*
 * Logs in as the hotel and starts taking orders from the index tab with a typed lowest price. It
 * checks the state label, the start button and the backend record, then stops and checks them
 * again.
 */
package com.pellefen.hotel.main.index.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.main.others.ui.MainActivity;

import org.junit.Test;

/** The index tab starts taking orders with a lowest price and stops. */
public class IndexFragmentTest extends AppTestCase {

    @Test
    public void startsWithALowestPriceAndStops() {
        loginHotel();
        MainActivity main = start(MainActivity.class);
        TextView state = main.findViewById(R.id.tv_working_state);
        assertEquals("未接单", state.getText().toString());

        // The price is typed in yuan and reaches the backend in fen: 150 becomes 15000.
        type(main, R.id.et_price, "150");
        main.findViewById(R.id.btn_start_working).performClick();
        waitForToast("开始接单成功！");
        assertEquals("接单中", state.getText().toString());
        // While orders are being taken the start button stays disabled, and stopping enables it
        // again.
        assertFalse(main.findViewById(R.id.btn_start_working).isEnabled());
        JsonObject hotel = hotelAtBackend();
        assertEquals(1, hotel.get("is_working").getAsInt());
        assertEquals(15000, hotel.get("lowest_price_accepted").getAsInt());

        main.findViewById(R.id.btn_stop_working).performClick();
        waitForToast("停止接单成功！");
        assertEquals("未接单", state.getText().toString());
        assertTrue(main.findViewById(R.id.btn_start_working).isEnabled());
        assertEquals(0, hotelAtBackend().get("is_working").getAsInt());
    }
}
