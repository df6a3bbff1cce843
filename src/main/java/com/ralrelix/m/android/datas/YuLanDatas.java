/*
 * Holds a top-level summary of amounts and dates plus one nested FeeDetailBean, all kept as
 * Strings behind getters and setters that do nothing else. borrow_amount, total_fee, truely_amount
 * and recovery_fee_discount exist as separate fields both in this class and in FeeDetailBean.
 * Nothing copies or compares the two copies, so code that changes one must change the other
 * itself. Nothing here computes a total or checks that the amounts add up, and each value is
 * whatever was last set, or null.
 */
package com.ralrelix.m.android.datas;

public class YuLanDatas {

    private String borrow_amount;
    private String borrow_days;
    private String total_fee;
    private String truely_amount;
    private String repay_amount;
    private String recovery_fee_discount;
    private String repay_time;
    /**
     * Null until setFee_detail runs, so a chained call such as getFee_detail().getTotal_fee()
     * throws NullPointerException on a record without fee details.
     */
    private FeeDetailBean fee_detail;
    private String pre_pay;
    private String after_pay;

    public String getBorrow_amount() {
        return borrow_amount;
    }

    public void setBorrow_amount(String borrow_amount) {
        this.borrow_amount = borrow_amount;
    }

    public String getBorrow_days() {
        return borrow_days;
    }

    public void setBorrow_days(String borrow_days) {
        this.borrow_days = borrow_days;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getTruely_amount() {
        return truely_amount;
    }

    public void setTruely_amount(String truely_amount) {
        this.truely_amount = truely_amount;
    }

    public String getRepay_amount() {
        return repay_amount;
    }

    public void setRepay_amount(String repay_amount) {
        this.repay_amount = repay_amount;
    }

    public String getRecovery_fee_discount() {
        return recovery_fee_discount;
    }

    public void setRecovery_fee_discount(String recovery_fee_discount) {
        this.recovery_fee_discount = recovery_fee_discount;
    }

    public String getRepay_time() {
        return repay_time;
    }

    public void setRepay_time(String repay_time) {
        this.repay_time = repay_time;
    }

    /**
     * Returns the stored nested object itself, so setters called on it change this record's fee
     * detail.
     */
    public FeeDetailBean getFee_detail() {
        return fee_detail;
    }

    public void setFee_detail(FeeDetailBean fee_detail) {
        this.fee_detail = fee_detail;
    }

    public String getPre_pay() {
        return pre_pay;
    }

    public void setPre_pay(String pre_pay) {
        this.pre_pay = pre_pay;
    }

    public String getAfter_pay() {
        return after_pay;
    }

    public void setAfter_pay(String after_pay) {
        this.after_pay = after_pay;
    }

    /**
     * Fee breakdown with its own copies of the amount fields named above. total_fee is stored as
     * given and is not summed from the other fee fields here.
     */
    public static class FeeDetailBean {

        private String borrow_amount;
        private String total_fee;
        private String borrow_service_fee_7;
        private String device_evaluation_fee;
        private String identity_certify_fee;
        private String truely_amount;
        private String recovery_fee_discount;
        /**
         * Kept as a String like every other field, so any test on it is a text comparison that
         * callers make.
         */
        private String white_user;

        public String getBorrow_amount() {
            return borrow_amount;
        }

        public void setBorrow_amount(String borrow_amount) {
            this.borrow_amount = borrow_amount;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getBorrow_service_fee_7() {
            return borrow_service_fee_7;
        }

        public void setBorrow_service_fee_7(String borrow_service_fee_7) {
            this.borrow_service_fee_7 = borrow_service_fee_7;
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

        public String getTruely_amount() {
            return truely_amount;
        }

        public void setTruely_amount(String truely_amount) {
            this.truely_amount = truely_amount;
        }

        public String getRecovery_fee_discount() {
            return recovery_fee_discount;
        }

        public void setRecovery_fee_discount(String recovery_fee_discount) {
            this.recovery_fee_discount = recovery_fee_discount;
        }

        public String getWhite_user() {
            return white_user;
        }

        public void setWhite_user(String white_user) {
            this.white_user = white_user;
        }
    }
}
