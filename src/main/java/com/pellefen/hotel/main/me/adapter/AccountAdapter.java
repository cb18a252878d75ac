package com.pellefen.hotel.main.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.hotel.R;
import com.pellefen.hotel.bean.Member;

import java.util.List;

/**
 * 类功能描述：子账号列表的adapter
 * Binds Member items to item_account rows. The dismiss button is registered as a child click, so
 * AccountActivity's OnItemChildClickListener receives its taps.
 */
public class AccountAdapter extends BaseQuickAdapter<Member, BaseViewHolder> {

    public AccountAdapter(List<Member> data) {
        super(R.layout.item_account, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Member item) {
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_mobile_number, item.getMobile_number())
                .addOnClickListener(R.id.btn_dismiss);
    }
}
