/*
 * Presses add with the fields filled one at a time and checks each refusal toast in turn. This
 * shows the phone is checked first, then the name, then that someone is logged in.
 */
package com.pellefen.hotel.main.me.ui;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;

/** AddAccountDialog checks the phone, then the name, then the login before adding. */
public class AddAccountDialogTest extends AppTestCase {

    @Test
    public void checksPhoneThenNameThenLogin() {
        AddAccountDialog add = start(AddAccountDialog.class);
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("请填写手机号");
        type(add, R.id.et_phone, "13700000001");
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("请填写姓名");
        type(add, R.id.et_name, "张三");
        add.findViewById(R.id.btn_add).performClick();
        waitForToast("请先登录！");
    }
}
