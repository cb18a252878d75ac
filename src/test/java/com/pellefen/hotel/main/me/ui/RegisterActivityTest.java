/*
 * Drives hotel registration. The first test sends an SMS code, runs its 60-second countdown,
 * registers, and follows the 201 result through the login, splash and main screens. The main
 * screen then asks the new hotel to complete its details. The second test feeds the form one bad
 * value at a time and expects a toast for each, with no request or dialog at the end. The third
 * shows that a failed code send gives the button back in its plain state.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.RadioButton;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.others.ui.MainActivity;
import com.pellefen.hotel.main.others.ui.SplashActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Hotel registration with an SMS code, its field checks and a failed code send. */
public class RegisterActivityTest extends AppTestCase {

    @Test
    public void registersAHotelThatIsSentOnToCompleteItsInfo() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.tv_register).performClick();
        // The intent is kept because the login screen's result is later delivered against this
        // same intent.
        Intent intent = nextStarted(login, RegisterActivity.class);
        RegisterActivity register = start(RegisterActivity.class, intent);

        type(register, R.id.et_phone, "13800000009");
        String code = sendCode(register);
        Button send = register.findViewById(R.id.btn_send_code);
        // Matches a label such as 重新获取(59), the countdown text with its remaining seconds in
        // brackets, while the button cannot be clicked.
        assertTrue(send.getText().toString().matches("重新获取\\(\\d+\\)"));
        assertFalse(send.isClickable());
        // Sixty seconds of idle time run the countdown out, and the button returns to the plain
        // label and becomes clickable.
        idleFor(60000);
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isClickable());
        type(register, R.id.et_code, code);
        type(register, R.id.et_password, "abc12345");
        ((RadioButton) register.findViewById(R.id.rb_user_agreement)).setChecked(true);
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);

        // The register screen finishes with result code 201 and stores the phone number in
        // preferences.
        assertEquals(201, shadowOf(register).getResultCode());
        assertEquals("13800000009", MyApplication.getInstance().getSpUtils().getString("mobile_number"));
        // Feeding 201 back to the login screen makes it start the splash screen. Going through
        // that to the main screen opens RegisterNextActivity with a toast asking for the details.
        shadowOf(login).receiveResult(intent, 201, null);
        MainActivity main = start(MainActivity.class, throughSplash(start(SplashActivity.class, nextStarted(login, SplashActivity.class))));
        nextStarted(main, RegisterNextActivity.class);
        assertEquals("请先完善信息", toast());
    }

    @Test
    public void fieldsAreCheckedInOrderBeforeAnyRequest() {
        RegisterActivity register = start(RegisterActivity.class);
        // Each row holds the field, the text typed into it and the toast expected. Fields keep
        // their text from row to row, so each row clears the previous error and reaches the next
        // check. For example, "1380000000" has ten digits and fails the format check, and "12345"
        // is shorter than the six characters required.
        Object[][] steps = {
                {R.id.et_phone, "", "手机号不能为空"},
                {R.id.et_phone, "1380000000", "手机号码格式不正确"},
                {R.id.et_phone, "13800000009", "验证码不能为空"},
                {R.id.et_code, "1234", "密码不能为空"},
                {R.id.et_password, "12345", "密码长度不正确，请输入6—16位"},
                {R.id.et_password, "123456", "请勾选用户协议"}};
        for (Object[] step : steps) {
            type(register, (Integer) step[0], (String) step[1]);
            register.findViewById(R.id.btn_register).performClick();
            // The loop compares the toast each time instead of using waitForToast, since one toast
            // has to be replaced by the next.
            waitFor(() -> step[2].equals(toast()));
        }
        // A further half second of idle time shows that no request started: the screen is still
        // open and no dialog was ever shown.
        idleFor(500);
        assertFalse(register.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aFailedCodeSendGivesTheButtonBack() {
        RegisterActivity register = start(RegisterActivity.class);
        type(register, R.id.et_phone, "13800000009");
        // The first click uses a valid eleven-digit number. The second, with ten digits, shows a
        // dialog whose 确定 leads to the failure toast.
        register.findViewById(R.id.btn_send_code).performClick();
        type(register, R.id.et_phone, "1380000000");
        register.findViewById(R.id.btn_send_code).performClick();
        clickInDialog("确定");
        waitFor(() -> toast() != null && toast().startsWith("验证码发送失败！"));
        // After the failure and two idle seconds, the button shows its plain label and is
        // clickable again, with no countdown left running.
        idleFor(2000);

        Button send = register.findViewById(R.id.btn_send_code);
        assertEquals("重新获取", send.getText().toString());
        assertTrue(send.isClickable());
    }
}
