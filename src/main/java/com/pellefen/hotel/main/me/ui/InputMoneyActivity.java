/*
 * Asks the user for a withdrawal amount in whole yuan and hands it back to the caller. The confirm
 * handler reads and trims the field and refuses an empty or zero entry with a toast, leaving the
 * screen open. Otherwise it sets result code 101 with the amount as the int extra "money" and
 * finishes. The back arrow finishes without setting any result.
 */
package com.pellefen.hotel.main.me.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pellefen.hotel.R;
import com.pellefen.hotel.base.BaseActivity;

/**
 * 类功能描述：输入提现金额（整数，单位元），以结果码101和int extra "money"返回
 */
public class InputMoneyActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_title;
    private EditText et_money;
    private Button btn_confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_money);
        initTitle();
        initView();
    }

    private void initTitle() {
        iv_back = $(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_title = $(R.id.tv_title);
        tv_title.setText("提现金额");
    }

    private void initView() {
        et_money = $(R.id.et_money);
        btn_confirm = $(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_money.getText().toString().trim();
                if (StringUtils.isEmpty(input)) {
                    ToastUtils.showShort("请输入提现金额");
                    return;
                }
                // The trimmed text is parsed as a decimal int: "50" becomes 50 and passes, while
                // "0" or "00" parse to 0 and are refused below.
                int money = Integer.parseInt(input);
                if (money == 0) {
                    ToastUtils.showShort("提现金额不能为0");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("money", money);
                // The caller tells a confirmed amount from a plain close by this code 101.
                setResult(101, intent);
                finish();
            }
        });
    }
}
