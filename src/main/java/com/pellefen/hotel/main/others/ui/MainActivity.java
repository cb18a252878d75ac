/*
 * Hosts three tab fragments in one container and switches among them by the radio group's checked
 * button. The tabs are set up in initView, which onCreate runs directly, or which onActivityResult
 * runs once registration returns RESULT_OK for request 100. Each switch is one transaction that
 * hides every fragment created so far, then shows the chosen one or creates and adds it on first
 * use. Each fragment is therefore built once and kept. Pressing Back twice within two seconds ends
 * the process.
 */
package com.pellefen.hotel.main.others.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;
import com.pellefen.hotel.base.MyApplication;
import com.pellefen.hotel.main.index.ui.IndexFragment;
import com.pellefen.hotel.main.me.ui.MeFragment;
import com.pellefen.hotel.main.me.ui.RegisterNextActivity;
import com.pellefen.hotel.main.order.ui.OrderFragment;

public class MainActivity extends BaseActivity {

    /**
     * Tab ids passed to showFragment; they are internal constants, not the radio button view ids
     * that switchTab maps from.
     */
    public static final int INDEX_FRAGMENT = 1;
    public static final int ORDER_FRAGMENT = 2;
    public static final int ME_FRAGMENT = 3;
    private RadioGroup rg_select;
    /**
     * Each fragment field stays null until its tab is first shown, and showFragment and
     * hideFragment read null as not yet added.
     */
    private IndexFragment indexFragment;
    private OrderFragment orderFragment;
    private MeFragment meFragment;
    /**
     * Time of the last Back press that showed the exit hint; starting at 0 makes the first press
     * show the hint.
     */
    private long exitTime = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // isAdmin comes from the base class. An admin with no stored address_x is sent to
        // registration first; initView waits for its successful submission, and backing out of it
        // closes this screen.
        if (isAdmin) {
            //先完成入住申请再进来
            if (StringUtils.isEmpty(MyApplication.getInstance().getSpUtils().getString("address_x"))) {
                ToastUtils.showShort("请先完善信息");
                Intent intent = new Intent(this, RegisterNextActivity.class);
                // Request code 100 is what onActivityResult matches to choose between building the
                // tabs and finishing.
                startActivityForResult(intent, 100);
            } else {
                initView();
            }
        } else {
            initView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            initView();
        } else if (requestCode == 100) {
            finish();
        }
    }

    /**
     * 初始化视图控件
     */
    private void initView() {
        rg_select = $(R.id.rg_select);
        rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The listener fires only when the check changes, so tapping the current tab again
                // does nothing.
                switchTab(checkedId);
            }
        });

        //默认首页
        showFragment(INDEX_FRAGMENT);
    }

    /**
     * 根据点击的标签切换到对应的Fragment
     */
    private void switchTab(int id) {
        // Ids other than the three buttons match no case and leave the shown tab unchanged.
        switch (id) {
            case R.id.rb_index:
                showFragment(INDEX_FRAGMENT);
                break;
            case R.id.rb_order:
                showFragment(ORDER_FRAGMENT);
                break;
            case R.id.rb_me:
                showFragment(ME_FRAGMENT);
                break;
        }
    }

    /**
     * 根据id添加或显示对应的Fragment   id对应常量
     */
    private void showFragment(int id) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Hiding every existing fragment first leaves only the chosen one visible once the
        // transaction commits.
        hideFragment(ft);

        switch (id) {
            case INDEX_FRAGMENT:
                if (indexFragment != null) {
                    ft.show(indexFragment);
                } else {
                    indexFragment = new IndexFragment();
                    // Added once into R.id.container and afterwards only hidden or shown, so its
                    // state survives tab changes.
                    ft.add(R.id.container, indexFragment);
                }
                break;
            case ORDER_FRAGMENT:
                if (orderFragment != null) {
                    ft.show(orderFragment);
                } else {
                    orderFragment = new OrderFragment();
                    ft.add(R.id.container, orderFragment);
                }
                break;

            case ME_FRAGMENT:
                if (meFragment != null) {
                    ft.show(meFragment);
                } else {
                    meFragment = new MeFragment();
                    ft.add(R.id.container, meFragment);
                }
                break;

        }
        // commitAllowingStateLoss lets the switch run even after the activity state has been
        // saved, but the change can be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }

    /**
     * 隐藏fragment
     */
    private void hideFragment(FragmentTransaction ft) {
        // Each null check skips a tab that has never been opened.
        if (indexFragment != null) {
            ft.hide(indexFragment);
        }
        if (orderFragment != null) {
            ft.hide(orderFragment);
        }
        if (meFragment != null) {
            ft.hide(meFragment);
        }
    }

    /**
     * 两次返回键退出程序
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled here; other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            // Example: presses at 10000 and 11500 ms are 1500 ms apart, which is not over 2000, so
            // the second press exits; a gap of 2500 ms shows the hint again and restarts the
            // window.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtils.showShort("再按一次退出程序");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            // Returning true consumes Back in both branches, so the default finish does not run on
            // the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
