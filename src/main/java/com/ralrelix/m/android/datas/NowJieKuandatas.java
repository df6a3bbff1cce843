/*
 * Read-only holder of the current loan, with a nested bean for the borrowing device; nothing here
 * assigns fields, so each getter returns null until filled reflectively.
 */
package com.ralrelix.m.android.datas;

/**
 * 当前借款（now_zhangdan 的 data）。金额、天数都是字符串。
 */
public class NowJieKuandatas {

    private String borrow_id;
    private String borrow_amount;
    /**
     * Kept as the raw string; no parsing or date format is applied here.
     */
    private String expect_repay_time;
    private String overdue_days;
    private String overdue_amount;
    /**
     * May be null, since nothing here creates it; check it before calling getBrand.
     */
    private BorrowDeviceBean borrow_device;

    public String getBorrow_id() {
        return borrow_id;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public String getExpect_repay_time() {
        return expect_repay_time;
    }

    public String getOverdue_days() {
        return overdue_days;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public BorrowDeviceBean getBorrow_device() {
        return borrow_device;
    }

    /**
     * 借款的设备
     */
    public static class BorrowDeviceBean {

        private String brand;

        public String getBrand() {
            return brand;
        }
    }
}
