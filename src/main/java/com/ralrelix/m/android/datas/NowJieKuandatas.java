package com.ralrelix.m.android.datas;

/**
 * 当前借款（now_zhangdan 的 data）。金额、天数都是字符串。
 */
public class NowJieKuandatas {

    private String borrow_id;
    private String borrow_amount;
    private String expect_repay_time;
    private String overdue_days;
    private String overdue_amount;
    private BorrowDeviceBean borrow_device;

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getExpect_repay_time() {
        return expect_repay_time;
    }

    public void setExpect_repay_time(String expect_repay_time) {
        this.expect_repay_time = expect_repay_time;
    }

    public String getOverdue_days() {
        return overdue_days;
    }

    public void setOverdue_days(String overdue_days) {
        this.overdue_days = overdue_days;
    }

    public String getOverdue_amount() {
        return overdue_amount;
    }

    public void setOverdue_amount(String overdue_amount) {
        this.overdue_amount = overdue_amount;
    }

    public BorrowDeviceBean getBorrow_device() {
        return borrow_device;
    }

    public void setBorrow_device(BorrowDeviceBean borrow_device) {
        this.borrow_device = borrow_device;
    }

    /**
     * 借款的设备
     */
    public static class BorrowDeviceBean {

        private String brand;

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }
    }
}
