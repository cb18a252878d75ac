/*
 * Logs in each role and checks the invite screen: the phone shown, the QR image loaded, and a
 * share to WeChat whose link ends in that role's invite code. For the hotel it also saves the
 * image and checks that the file was written.
 */
package com.pellefen.hotel.main.me.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.wxapi.WXEntryActivity;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** The invite screen shows the phone and QR image, shares the link to WeChat and saves the image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteActivityTest extends AppTestCase {

    @Test
    public void showsSharesAndSavesTheInvite() {
        loginHotel();
        InviteActivity invite = start(InviteActivity.class);
        assertEquals(HOTEL_PHONE, text(invite, R.id.tv_phone));
        SimpleDraweeView code = invite.findViewById(R.id.sdv_code);
        waitFor(() -> code.getHierarchy().hasImage());

        assertTrue(share(invite).endsWith("?invite_code=HP0001"));

        invite.findViewById(R.id.tv_save).performClick();
        // The save toast carries the saved file's path after its prefix, which the next line cuts
        // off to find the file.
        waitFor(() -> toast().startsWith("保存成功!"));
        assertTrue(new File(toast().substring("保存成功!".length())).length() > 0);
    }

    @Test
    public void staffShareTheirOwnInviteCode() {
        loginStaff();
        InviteActivity invite = start(InviteActivity.class);
        assertEquals(STAFF_PHONE, text(invite, R.id.tv_phone));
        assertTrue(share(invite).endsWith("?invite_code=LS0001"));
    }

    /** Shares the invite to WeChat and returns the link WeChat was given. */
    private static String share(InviteActivity invite) {
        invite.findViewById(R.id.btn_share).performClick();
        // Plays WeChat's reply so the share can finish with its success toast.
        answerWeChat(WXEntryActivity.class);
        waitForToast("分享成功");
        List<ShadowLog.LogItem> shared = ShadowLog.getLogsForTag("WeChat");
        // The link is the latest log under the WeChat tag, so earlier shares in the same run don't
        // matter.
        return shared.get(shared.size() - 1).msg;
    }
}
