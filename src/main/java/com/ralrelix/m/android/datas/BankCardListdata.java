/*
 * Read-only bank entry: no setter or constructor assigns its three strings, so they stay null
 * unless filled reflectively.
 */
package com.ralrelix.m.android.datas;

/**
 * 支持的银行（now_bank_list 的一项）：图标地址、银行名、限额说明
 */
public class BankCardListdata {

    private String logo;
    private String name;
    private String limit;

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getLimit() {
        return limit;
    }
}
