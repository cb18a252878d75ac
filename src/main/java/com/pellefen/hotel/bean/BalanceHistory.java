/*
 * One balance change as Gson fills it; BalanceRecordAdapter shows content and created_at as text,
 * and money in yuan, so 250 shows as 2.50.
 */
package com.pellefen.hotel.bean;

/**
 * 类功能描述：余额（提现/收入）记录
 */
public class BalanceHistory {

    /**
     * Amount in fen; negative for a withdrawal.
     */
    private int money;
    /**
     * What it was, e.g. 提现.
     */
    private String content;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String created_at;

    public int getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }
}
