/*
 * Stubs the location fix and the nearby places, opens the picker with a current address, and waits
 * for the two places to be listed. It then taps the second one and checks the returned code and
 * extras.
 */
package com.pellefen.hotel.main.others.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.pellefen.hotel.R;
import com.pellefen.hotel.main.me.ui.PickTestCase;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The place picker lists the places around the fix and returns the chosen one. */
@Config(shadows = PickTestCase.Places.class)
public class PoiAroundSearchActivityTest extends PickTestCase {

    @Test
    public void returnsTheChosenPlaceAroundTheFix() {
        // The fix, followed by the places the search returns, in list order.
        locateAt(30.2741, 120.1551, place("湖畔客栈", "湖畔路", 30.2741, 120.1551),
                place("断桥", "北山街", 30.2596, 120.1497));
        PoiAroundSearchActivity screen = start(PoiAroundSearchActivity.class,
                new Intent().putExtra("location", "西湖区湖畔路1号"));
        assertEquals("当前：西湖区湖畔路1号", text(screen, R.id.tv_current));
        ListView places = screen.findViewById(R.id.lv_poi);
        // The list fills asynchronously, so the test waits until both rows exist.
        waitFor(() -> places.getChildCount() == 2);

        // Position 1 is the second place. Its latitude and longitude come back as strings, in
        // extras named "longitude" and "latitude".
        places.performItemClick(places.getChildAt(1), 1, places.getItemIdAtPosition(1));
        assertEquals(201, shadowOf(screen).getResultCode());
        Intent data = shadowOf(screen).getResultIntent();
        assertEquals("断桥", data.getStringExtra("location"));
        assertEquals("120.1497", data.getStringExtra("longitude"));
        assertEquals("30.2596", data.getStringExtra("latitude"));
    }
}
