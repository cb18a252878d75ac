package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;

import java.util.ArrayList;

import org.junit.Test;

/** J7: the user agreement opened from registration, closed by its back icon. */
public class UserAgreementActivityTest extends AppTestCase {

    @Test
    public void showsTheAgreementAndGoesBack() {
        RegisterActivity register = start(RegisterActivity.class);
        register.findViewById(R.id.tv_user_agreement).performClick();
        UserAgreementActivity agreement = start(UserAgreementActivity.class,
                nextStarted(register, UserAgreementActivity.class));

        assertEquals("用户协议", ((TextView) agreement.findViewById(R.id.tv_title)).getText().toString());
        ArrayList<View> text = new ArrayList<>();
        agreement.getWindow().getDecorView().findViewsWithText(text, "一、服务内容", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, text.size());
        agreement.findViewById(R.id.iv_back).performClick();
        assertTrue(agreement.isFinishing());
    }
}
