package com.pellefen.hotel.main.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pellefen.hotel.R;
import com.pellefen.hotel.bean.BalanceHistory;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 类功能描述：余额/佣金记录列表的adapter
 * Binds BalanceHistory items to item_balance_record rows: what it was, when, and the amount.
 */
public class BalanceRecordAdapter extends BaseQuickAdapter<BalanceHistory, BaseViewHolder> {

    private DecimalFormat df = new DecimalFormat("#0.00");

    public BalanceRecordAdapter(List<BalanceHistory> data) {
        super(R.layout.item_balance_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BalanceHistory item) {
        // The amount is stored in fen and shown in yuan, as the balance above the list is:
        // 12345 shows as "123.45", -500 as "-5.00".
        helper.setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_time, item.getCreated_at())
                .setText(R.id.tv_money, df.format(item.getMoney() / 100.0));
    }
}
