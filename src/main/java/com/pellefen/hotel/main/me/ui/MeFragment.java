/*
 * Shows the account page: a logged-out panel with a login link, or a logged-in panel with the
 * stored name, photo and role, plus menu rows that open account screens. All displayed data is
 * read from the app's shared-preference store through MyApplication, using the auth key, is_admin
 * and role-specific keys. onCreateView builds the view once and calls initView to bind views and
 * clicks before initData fills them. onClick routes each row, gating most on isLogin and the
 * isAdmin flag. A login returns through onActivityResult, which reruns initData, while logout
 * clears stored hotel and user data and swaps the panels back.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flyco.animation.BounceEnter.BounceBottomEnter;
import com.flyco.animation.SlideExit.SlideBottomExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseFragment;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.utils.HotelUtils;
import com.pellefen.hotel.utils.UserUtils;

public class MeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view inflated once and kept across onCreateView calls, so the bound fields below stay
     * valid for the life of this fragment instance.
     */
    private View parentView;
    private SimpleDraweeView iv_photo;
    /**
     * ll_no_login and ll_login are shown one at a time; initData, logout and onActivityResult each
     * set both, so exactly one is visible.
     */
    private LinearLayout ll_no_login;
    private LinearLayout ll_login;

    private TextView tv_login;
    private TextView tv_name;
    private TextView tv_role;
    private ImageView iv_update;
    private LinearLayout ll_withdrawal;
    private LinearLayout ll_commission;
    private LinearLayout ll_account;
    private LinearLayout ll_update_password;
    private LinearLayout ll_about;
    private LinearLayout ll_exit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The null check makes inflation, view binding and the first data load happen once. Later
        // calls return the same view without rereading preferences, so stored changes only appear
        // when initData runs again.
        if (parentView == null) {
            parentView = inflater.inflate(R.layout.fragment_me, container, false);
            initView();
            initData();
        }
        return parentView;
    }

    /**
     * Must run before initData, which writes into these fields; every clickable view routes to
     * this fragment's onClick.
     */
    private void initView() {
        // 头像
        iv_photo = parentView.findViewById(R.id.iv_photo);
        ll_no_login = parentView.findViewById(R.id.ll_no_login);
        tv_login = parentView.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);

        ll_login = parentView.findViewById(R.id.ll_login);
        tv_name = parentView.findViewById(R.id.tv_name);
        tv_role = parentView.findViewById(R.id.tv_role);
        iv_update = parentView.findViewById(R.id.iv_update);
        iv_update.setOnClickListener(this);

        ll_withdrawal = parentView.findViewById(R.id.ll_withdrawal);
        ll_withdrawal.setOnClickListener(this);

        ll_commission = parentView.findViewById(R.id.ll_commission);
        ll_commission.setOnClickListener(this);


        ll_account = parentView.findViewById(R.id.ll_account);
        ll_account.setOnClickListener(this);

        ll_update_password = parentView.findViewById(R.id.ll_update_password);
        ll_update_password.setOnClickListener(this);

        ll_about = parentView.findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);

        ll_exit = parentView.findViewById(R.id.ll_exit);
        ll_exit.setOnClickListener(this);

    }

    /**
     * StringUtils.isEmpty treats null and "" alike, so a missing key shows the logged-out panel
     * and leaves name, photo and role untouched.
     */
    private void initData() {
        String api_auth_key = GetApiAuthKey();
        LogUtils.i("api_auth_key = "+ api_auth_key );
        if (StringUtils.isEmpty(api_auth_key)) {
            ll_login.setVisibility(View.GONE);
            ll_no_login.setVisibility(View.VISIBLE);
        } else {
            ll_login.setVisibility(View.VISIBLE);
            ll_no_login.setVisibility(View.GONE);
            // A staff member's name is stored as user_name, the hotel manager's as manager_name.
            String name = MyApplication.getInstance().getSpUtils().getString(
                    MyApplication.getInstance().getSpUtils().getBoolean("is_admin") ? "manager_name" : "user_name");
            // The photo is loaded only when non-empty, so with no stored photo the previous image
            // remains.
            String photo = MyApplication.getInstance().getSpUtils().getString("user_picture");
            tv_name.setText(name != null ? name : "");
            if (!StringUtils.isEmpty(photo)) {
                String root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
                // The URL is plain concatenation with no separator added, e.g. root_url "R/" and
                // photo "a.jpg" give "R/a.jpg", so the stored values must supply the slash.
                iv_photo.setImageURI(root_url + photo);
            }
            // The role label reads administrator when is_admin is true and sub-account otherwise.
            boolean isAdmin = MyApplication.getInstance().getSpUtils().getBoolean("is_admin");
            if (isAdmin) {
                tv_role.setText("管理员");
            } else {
                tv_role.setText("子账户");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each case handles one view bound in initView; isAdmin here is the class-level flag, not
        // the local of the same name in initData.
        switch (v.getId()) {
            case R.id.tv_login:
                // Request code 100 is matched with result code 101 in onActivityResult to refresh
                // the panels after login.
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 100);
                break;
            case R.id.iv_update:
                // Profile editing is not gated on isLogin; admin and staff open different edit
                // screens.
                if (isAdmin) {
                    startActivity(new Intent(getActivity(), UpdateInfoActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), UpdateUserInfoActivity.class));
                }
                break;
            case R.id.ll_withdrawal:
                // Withdrawal needs a login and then the admin role; failing either shows a toast
                // ("please log in first" or "no permission") and opens nothing.
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                if (isAdmin) {
                    startActivity(new Intent(getActivity(), BalanceActivity.class));
                } else {
                    ToastUtils.showShort("没有操作权限");
                }
                break;
            case R.id.ll_commission:
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                // Membership is read from the role's own key, the same pair MemberActivity writes
                // after a purchase. Only a stored value of exactly 0 counts as non-member and
                // shows the offer dialog; any other value opens the commission screen.
                int vip_type_id = 0;
                if (isAdmin) {
                    vip_type_id = MyApplication.getInstance().getSpUtils().getInt("vip_type_id");
                }else {
                    vip_type_id = MyApplication.getInstance().getSpUtils().getInt("user_vip_type_id");
                }
                if (vip_type_id == 0) {
                    // STYLE_TWO gives a two-button dialog: the first listener only closes it, and
                    // the second opens MemberActivity and then closes it.
                    final NormalDialog dialog = new NormalDialog(getActivity());
                    dialog.title("您还未成为会员")
                            .content("充值100元，赠送100元优惠券成为会员，享受佣金权益")
                            .style(NormalDialog.STYLE_TWO)
                            .titleTextSize(23)
                            .showAnim(new BounceBottomEnter())
                            .dismissAnim(new SlideBottomExit())
                            .show();
                    dialog.setOnBtnClickL(new OnBtnClickL() {
                                              @Override
                                              public void onBtnClick() {
                                                  dialog.dismiss();
                                              }
                                          },
                            new OnBtnClickL() {
                                @Override
                                public void onBtnClick() {
                                    startActivity(new Intent(getActivity(), MemberActivity.class));
                                    dialog.dismiss();
                                }
                            });
                } else {
                    startActivity(new Intent(getActivity(), CommissionActivity.class));
                }
                break;

            case R.id.ll_account:
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                if (isAdmin) {
                    startActivity(new Intent(getActivity(), AccountActivity.class));
                } else {
                    ToastUtils.showShort("没有操作权限");
                }
                break;
            case R.id.ll_update_password:
                // Password change opens the forgot-password screen and, like About, needs no
                // login.
                startActivity(new Intent(getActivity(), ForgetPasswordActivity.class));
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.ll_exit:
                // Logout asks for confirmation first; cancelling leaves all stored data in place.
                if (!isLogin()) {
                    ToastUtils.showShort("请先登录");
                    break;
                }
                final NormalDialog dialog = new NormalDialog(getActivity());
                dialog.content("您确认要退出账户？")
                        .style(NormalDialog.STYLE_TWO)
                        .titleTextSize(23)
                        .showAnim(new BounceBottomEnter())
                        .dismissAnim(new SlideBottomExit())
                        .show();
                dialog.setOnBtnClickL(new OnBtnClickL() {
                                          @Override
                                          public void onBtnClick() {
                                              dialog.dismiss();
                                          }
                                      },
                        new OnBtnClickL() {
                            @Override
                            public void onBtnClick() {
                                // Confirming clears stored hotel and user data, blanks the avatar
                                // and swaps to the logged-out panel directly, since initData is
                                // not rerun here.
                                HotelUtils.clearHotel();
                                UserUtils.clearUser();
                                iv_photo.setImageURI("");
                                ll_login.setVisibility(View.GONE);
                                ll_no_login.setVisibility(View.VISIBLE);
                                dialog.dismiss();
                            }
                        });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 100 (the login launch) with result 101 counts as a login; any other
        // combination, such as a cancelled login, changes nothing. initData then reloads name,
        // photo and role from storage.
        if (requestCode == 100 && resultCode == 101) {
            ll_no_login.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            initData();
        }
    }
}
