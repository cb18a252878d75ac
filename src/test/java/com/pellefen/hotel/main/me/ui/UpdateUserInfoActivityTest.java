/*
 * Edits the staff profile on UpdateUserInfoActivity. The name, sex and year are prefilled, then
 * changed through the field and the sex and year pickers. An avatar is picked from the gallery and
 * passed through a crop step, and the uploaded file is read back at 400 pixels wide. A second test
 * shows the save checks the name before the contact phone.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.JsonObject;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import java.io.File;
import java.net.URL;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Editing the staff profile with sex and year pickers and a cropped avatar; name/phone checks. */
public class UpdateUserInfoActivityTest extends AppTestCase {

    @Test
    public void savesNameSexYearAndACroppedCompressedAvatar() throws Exception {
        loginStaff();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // opened and left once before
        Robolectric.buildActivity(UpdateUserInfoActivity.class).setup().destroy();
        UpdateUserInfoActivity screen = start(UpdateUserInfoActivity.class);
        assertEquals("李四", text(screen, R.id.et_name));
        assertEquals("男", text(screen, R.id.tv_sex));
        assertEquals("1990", text(screen, R.id.tv_year));

        type(screen, R.id.et_name, "李思");
        screen.findViewById(R.id.ll_sex).performClick();
        clickInDialog("女");
        clickInDialog("确定");
        screen.findViewById(R.id.tv_year).performClick();
        clickInDialog("1995");
        clickInDialog("确定");
        screen.findViewById(R.id.iv_photo).performClick();
        clickInDialog("从相册选择");
        answer(screen, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("photo.png", 50))));
        // Picking the photo starts a crop request. Its EXTRA_OUTPUT URI names the file the crop
        // result must be written to.
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // An image is written to the crop's output path before the crop result is returned, and
        // that file is what gets uploaded.
        image(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 800);
        shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitForToast("图片上传成功！");
        screen.findViewById(R.id.btn_update_info).performClick();
        waitForToast("修改成功");

        JsonObject user = staffAtBackend();
        assertEquals("李思", user.get("name").getAsString());
        assertEquals("女", user.get("sex").getAsString());
        assertEquals("1995", user.get("birth_year").getAsString());
        // The avatar is fetched over HTTP from the backend's files path. A width of 400 shows the
        // upload was scaled down from what the crop wrote.
        assertEquals(400, ImageIO.read(new URL(url("files/" + user.get("picture").getAsString()))).getWidth());
    }

    @Test
    public void asksForTheNameThenThePhone() {
        loginStaff();
        UpdateUserInfoActivity screen = start(UpdateUserInfoActivity.class);
        // With the name empty, the name check fires; only after it is filled does an empty phone
        // give its own toast.
        type(screen, R.id.et_name, "");
        screen.findViewById(R.id.btn_update_info).performClick();
        assertEquals("姓名不能为空", toast());

        type(screen, R.id.et_name, "李思");
        type(screen, R.id.et_phone, "");
        screen.findViewById(R.id.btn_update_info).performClick();
        assertEquals("联系电话不能为空", toast());
    }
}
