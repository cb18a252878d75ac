package tmpt4;

import android.widget.TextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.pellefen.hotel.AppTestCase;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.me.ui.InviteActivity;
import com.pellefen.hotel.main.others.ui.SplashActivity;
import com.pellefen.hotel.utils.ImageUtil;
import org.junit.Test;

public class T4ScratchTest extends AppTestCase {
    @Test
    public void scratch() throws Exception {
        loginHotel();
        start(SplashActivity.class);
        waitFor(() -> !MyApplication.getInstance().getSpUtils().getString("invite_qrcode").isEmpty());
        String u = MyApplication.getInstance().getSpUtils().getString("root_url") + MyApplication.getInstance().getSpUtils().getString("invite_qrcode");
        System.out.println("URL " + u + " bytes " + ImageUtil.getImage(u).length);
        InviteActivity invite = start(InviteActivity.class);
        SimpleDraweeView code = invite.findViewById(R.id.sdv_code);
        System.out.println("winvis " + code.getWindowVisibility() + " rootvis " + code.getRootView().getVisibility() + " dvis " + code.getDrawable().isVisible());
        System.out.println("attached " + code.isAttachedToWindow() + " shown " + code.isShown() + " w " + code.getWidth() + " ctrl " + code.getController());
        for (int i = 0; i < 50; i++) { idleFor(100); Thread.sleep(50); }
        System.out.println("winvis2 " + code.getWindowVisibility() + " dvis " + code.getDrawable().isVisible() + " vri " + code.getViewRootImpl() + " " + invite.getWindow().getDecorView().getWindowVisibility());
        System.out.println("hasImage " + code.getHierarchy().hasImage() + " ctrl " + code.getController());
        System.out.println("drawable " + code.getDrawable() + " " + code.getDrawable().isVisible());
    }
}
