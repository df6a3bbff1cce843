/*
 * Holds one record of string fields plus a list of nested period entries, with getters and setters
 * and no other logic. Every value is kept as a String, the amounts and fees included, so a caller
 * that needs to add or compare them has to parse them itself and handle text that is not a number.
 * Each field is null until its setter runs, and nothing here checks or converts what is stored.
 */
package com.ralrelix.m.android.datas;

import java.util.List;

public class HuanQiandatas {

    private String borrow_amount;
    private String device_evaluation_fee;
    private String identity_certify_fee;
    private String recovery_fee_discount;
    private String verify_status;
    private String borrow_status;
    private String borrow_id;
    /**
     * Starts as null, and the setter stores the caller's list reference itself, so readers must
     * handle both a missing list and an empty one.
     */
    private List<BorrowPeriodBean> borrow_period;

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getDevice_evaluation_fee() {
        return device_evaluation_fee;
    }

    public void setDevice_evaluation_fee(String device_evaluation_fee) {
        this.device_evaluation_fee = device_evaluation_fee;
    }

    public String getIdentity_certify_fee() {
        return identity_certify_fee;
    }

    public void setIdentity_certify_fee(String identity_certify_fee) {
        this.identity_certify_fee = identity_certify_fee;
    }

    public String getRecovery_fee_discount() {
        return recovery_fee_discount;
    }

    public void setRecovery_fee_discount(String recovery_fee_discount) {
        this.recovery_fee_discount = recovery_fee_discount;
    }

    public String getVerify_status() {
        return verify_status;
    }

    public void setVerify_status(String verify_status) {
        this.verify_status = verify_status;
    }

    public String getBorrow_status() {
        return borrow_status;
    }

    public void setBorrow_status(String borrow_status) {
        this.borrow_status = borrow_status;
    }

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    /**
     * Returns the stored list object, not a copy, so adding or removing entries through it changes
     * this record too.
     */
    public List<BorrowPeriodBean> getBorrow_period() {
        return borrow_period;
    }

    public void setBorrow_period(List<BorrowPeriodBean> borrow_period) {
        this.borrow_period = borrow_period;
    }

    /**
     * Pairs one period string with one service_fee string and, like the outer class, only stores
     * them.
     */
    public static class BorrowPeriodBean {

        private String period;
        private String service_fee;

        public String getPeriod() {
            return period;
        }

        public void setPeriod(String period) {
            this.period = period;
        }

        public String getService_fee() {
            return service_fee;
        }

        public void setService_fee(String service_fee) {
            this.service_fee = service_fee;
        }
    }
}
