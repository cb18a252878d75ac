/*
 * Registers a staff account starting from the login screen, with phone, SMS code, password and
 * name filled in and the agreement ticked. It then checks the success toast, and that the new
 * credentials log in at other/user_login and return the name given. A second test fixes the check
 * order. With phone, code and password already filled, an empty name is reported first, and a
 * missing agreement tick comes after it.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;

import android.widget.RadioButton;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import org.junit.Test;

/** Staff registration from the login screen with an SMS code. */
public class RegisterAccountActivityTest extends AppTestCase {

    @Test
    public void registersAStaffAccountThatCanLogIn() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register_account).performClick();
        // The register screen is started with the very intent the login screen sent, so any extras
        // it put there arrive.
        RegisterAccountActivity register = start(RegisterAccountActivity.class,
                nextStarted(login, RegisterAccountActivity.class));

        type(register, R.id.et_phone, "13900000009");
        // sendCode returns the code the backend sent, and that code is typed into the code field.
        type(register, R.id.et_code, sendCode(register));
        type(register, R.id.et_password, "abc12345");
        type(register, R.id.et_name, "周八");
        ((RadioButton) register.findViewById(R.id.rb_user_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);

        assertEquals("注册成功！", toast());
        assertEquals("周八", post("other/user_login", "mobile_number", "13900000009", "password", "abc12345")
                .get("name").getAsString());
    }

    @Test
    public void nameAndAgreementAreCheckedAfterThePassword() {
        RegisterAccountActivity register = start(RegisterAccountActivity.class);
        type(register, R.id.et_phone, "13900000009");
        // Any code passes this far: the name and agreement checks below come before the code is
        // ever sent.
        type(register, R.id.et_code, "1234");
        type(register, R.id.et_password, "abc12345");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("姓名不能为空");
        type(register, R.id.et_name, "周八");
        register.findViewById(R.id.btn_register).performClick();
        waitForToast("请勾选用户协议");
    }
}
