/*
 * Lets the user pick a place and returns it to the caller. On opening, and whenever search is
 * tapped with an empty keyword, searchAround takes one AMap location fix and reverse-geocodes it
 * into up to ten nearby addresses. A non-empty keyword goes to searchByName, which geocodes the
 * name instead. Both paths end in showPlaces, which closes the loading dialog and refills the
 * places list and the adapter side by side, so one list position indexes both. Tapping a row sends
 * its name and coordinates back with result code 201.
 */
package com.pellefen.hotel.main.others.ui;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.mingle.widget.ShapeLoadingDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述：选择位置。打开时搜索当前位置附近的地点，也可按名称搜索；点选一项后带回
 * "location"（名称）、"longitude"、"latitude"（字符串），resultCode 201；返回键不带结果。
 */
public class PoiAroundSearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_back;
    private TextView tv_title, tv_current, tv_empty;
    private EditText et_keyword;
    private Button btn_search;
    private ListView lv_poi;

    private ShapeLoadingDialog shapeLoadingDialog;
    /**
     * Created by the first searchAround and reused by later ones; released in onDestroy.
     */
    private AMapLocationClient locationClient;
    /**
     * Holds the Address behind each row, in the same order as the adapter's strings; onItemClick
     * reads it by the clicked position.
     */
    private final List<Address> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_around_search);
        initTitle();
        initView();
        searchAround();
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = $(R.id.tv_title);
        tv_title.setText("选择位置");
    }

    private void initView() {
        et_keyword = $(R.id.et_keyword);
        btn_search = $(R.id.btn_search);
        btn_search.setOnClickListener(this);
        tv_current = $(R.id.tv_current);
        // The caller passes the place it shows now.
        String location = getIntent().getStringExtra("location");
        if (!StringUtils.isEmpty(location)) {
            tv_current.setText("当前：" + location);
        }
        tv_empty = $(R.id.tv_empty);
        lv_poi = $(R.id.lv_poi);
        // The adapter starts empty; showPlaces adds one display string per Address.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lv_poi.setAdapter(adapter);
        lv_poi.setOnItemClickListener(this);
        // Both searches share this one dialog: each shows it with its own text, and showPlaces
        // dismisses it.
        shapeLoadingDialog = new ShapeLoadingDialog(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_search:
                String keyword = et_keyword.getText().toString().trim();
                // An empty keyword lists the surroundings again instead of running a name search.
                if (StringUtils.isEmpty(keyword)) {
                    searchAround();
                } else {
                    searchByName(keyword);
                }
                break;
        }
    }

    /**
     * 定位一次，再列出该位置附近的地址
     */
    private void searchAround() {
        // The client and its listener are built only once; a later call just starts another
        // one-shot fix.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            // One fix per startLocation call, and no address from AMap, since the Geocoder
            // supplies the addresses.
            option.setOnceLocation(true);
            option.setNeedAddress(false);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation loc) {
                    // A non-zero error code means there is no fix, so the list is emptied and
                    // AMap's error text is toasted.
                    if (loc.getErrorCode() != 0) {
                        showPlaces(null);
                        ToastUtils.showShort("定位失败，" + loc.getErrorInfo());
                        return;
                    }
                    List<Address> list = null;
                    try {
                        // Asks the platform Geocoder for at most 10 addresses around the fix's
                        // coordinates.
                        list = new Geocoder(PoiAroundSearchActivity.this).getFromLocation(loc.getLatitude(), loc.getLongitude(), 10);
                    } catch (IOException e) {
                        // No address service is reachable, so there is nothing to list.
                    }
                    if (list != null) {
                        // An address without coordinates stands at the fix.
                        for (Address address : list) {
                            if (!address.hasLatitude() || !address.hasLongitude()) {
                                address.setLatitude(loc.getLatitude());
                                address.setLongitude(loc.getLongitude());
                            }
                        }
                    }
                    showPlaces(list);
                }
            });
        }
        shapeLoadingDialog.setLoadingText("正在定位…");
        shapeLoadingDialog.show();
        // The fix arrives through the listener above, which always ends in showPlaces and so
        // closes the dialog shown here.
        locationClient.startLocation();
    }

    /**
     * 按名称查找地点
     */
    private void searchByName(String name) {
        shapeLoadingDialog.setLoadingText("正在搜索…");
        shapeLoadingDialog.show();
        Geocoder geocoder = new Geocoder(this);
        // On API 33 and up the callback form of getFromLocationName is used, and both callbacks
        // hop to the UI thread because showPlaces touches views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Answers on another thread.
            geocoder.getFromLocationName(name, 10, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> list) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showPlaces(list);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A geocoder error is shown the same way as no results: an empty list.
                            showPlaces(null);
                        }
                    });
                }
            });
        } else {
            // Below API 33 the call returns its answer directly; an IOException leaves list null,
            // which shows as an empty list.
            List<Address> list = null;
            try {
                list = geocoder.getFromLocationName(name, 10);
            } catch (IOException e) {
                // No address service is reachable, so there is nothing to list.
            }
            showPlaces(list);
        }
    }

    private void showPlaces(List<Address> list) {
        shapeLoadingDialog.dismiss();
        // Both lists are cleared together so positions stay aligned with the rows.
        places.clear();
        adapter.clear();
        if (list != null) {
            for (Address address : list) {
                places.add(address);
                String line = address.getAddressLine(0);
                // A row shows the name alone when the first address line is missing or equal to
                // it; otherwise it shows the name and that line on two lines. For example, name
                // "Station" with line "1 Main St" gives "Station\n1 Main St".
                adapter.add(line == null || line.equals(nameOf(address)) ? nameOf(address) : nameOf(address) + "\n" + line);
            }
        }
        // The empty text shows only once a search has answered.
        lv_poi.setEmptyView(tv_empty);
    }

    private String nameOf(Address address) {
        // Prefers the feature name and falls back to the first address line, which can itself be
        // null.
        return address.getFeatureName() != null ? address.getFeatureName() : address.getAddressLine(0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is valid for places because each row was added to both lists at the same
        // index.
        Address address = places.get(position);
        Intent data = new Intent();
        data.putExtra("location", nameOf(address));
        // Coordinates go back as strings through String.valueOf, so 30.5 becomes "30.5".
        data.putExtra("longitude", String.valueOf(address.getLongitude()));
        data.putExtra("latitude", String.valueOf(address.getLatitude()));
        // Result code 201 marks a chosen place; leaving by the back arrow sets no result.
        setResult(201, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AMap client and closes the dialog in case a search is still pending when
        // the screen goes away.
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        shapeLoadingDialog.dismiss();
    }
}
