/*
 * Holds one record with an id, an int overdue_days, a nested RepayAmountBean and three day or date
 * strings, plus getters and setters that store and return values unchanged. The nested bean
 * carries fifteen string fields, and none of them is computed from the others, so totals such as
 * total_amount or extend_period_total_amount are only as consistent as the values set. Object
 * fields are null and overdue_days is 0 until set, so a fresh object cannot be told apart from one
 * whose overdue_days was set to 0.
 */
package com.ralrelix.m.android.datas;

public class ZhanQidatas {

    private String borrow_id;
    /**
     * The only numeric field here. surplus_days beside it is a String, so comparing the two means
     * parsing surplus_days first.
     */
    private int overdue_days;
    /**
     * Null until setRepay_amount runs, so a chained call such as
     * getRepay_amount().getTotal_amount() throws NullPointerException on a record without it.
     */
    private RepayAmountBean repay_amount;
    private String surplus_days;
    /**
     * repay_date_txt and repay_date are independent strings, and setting one does not update the
     * other.
     */
    private String repay_date_txt;
    private String repay_date;

    public String getBorrow_id() {
        return borrow_id;
    }

    public void setBorrow_id(String borrow_id) {
        this.borrow_id = borrow_id;
    }

    public int getOverdue_days() {
        return overdue_days;
    }

    public void setOverdue_days(int overdue_days) {
        this.overdue_days = overdue_days;
    }

    /**
     * Returns the stored nested object, not a copy, so changes made through it show up in this
     * record.
     */
    public RepayAmountBean getRepay_amount() {
        return repay_amount;
    }

    public void setRepay_amount(RepayAmountBean repay_amount) {
        this.repay_amount = repay_amount;
    }

    public String getSurplus_days() {
        return surplus_days;
    }

    public void setSurplus_days(String surplus_days) {
        this.surplus_days = surplus_days;
    }

    public String getRepay_date_txt() {
        return repay_date_txt;
    }

    public void setRepay_date_txt(String repay_date_txt) {
        this.repay_date_txt = repay_date_txt;
    }

    public String getRepay_date() {
        return repay_date;
    }

    public void setRepay_date(String repay_date) {
        this.repay_date = repay_date;
    }

    /**
     * Amount and date breakdown kept entirely as Strings, day counts such as borrow_days and
     * extend_period_days included, so even arithmetic on days needs the caller to parse them.
     */
    public static class RepayAmountBean {

        private String borrow_amount;
        private String borrow_days;
        private String overdue_day_amount;
        private String overdue_amount;
        private String violate_amount;
        /**
         * violate_amount and violate_total_amount are stored side by side with no link, as are
         * overdue_day_amount and overdue_amount above. Nothing here derives one from the other.
         */
        private String violate_total_amount;
        private String extend_period_total_amount;
        private String total_amount;
        private String total_fee;
        private String device_evaluation_fee;
        private String borrow_service_fee_7;
        private String identity_certify_fee;
        private String recovery_fee_discount;
        /**
         * Kept as text, like repay_date in the outer class, and no date parsing or comparison
         * happens in this class.
         */
        private String expect_extend_period_repay_time;
        private String extend_period_days;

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

        public String getOverdue_day_amount() {
            return overdue_day_amount;
        }

        public void setOverdue_day_amount(String overdue_day_amount) {
            this.overdue_day_amount = overdue_day_amount;
        }

        public String getOverdue_amount() {
            return overdue_amount;
        }

        public void setOverdue_amount(String overdue_amount) {
            this.overdue_amount = overdue_amount;
        }

        public String getViolate_amount() {
            return violate_amount;
        }

        public void setViolate_amount(String violate_amount) {
            this.violate_amount = violate_amount;
        }

        public String getViolate_total_amount() {
            return violate_total_amount;
        }

        public void setViolate_total_amount(String violate_total_amount) {
            this.violate_total_amount = violate_total_amount;
        }

        public String getExtend_period_total_amount() {
            return extend_period_total_amount;
        }

        public void setExtend_period_total_amount(String extend_period_total_amount) {
            this.extend_period_total_amount = extend_period_total_amount;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public void setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
        }

        public String getTotal_fee() {
            return total_fee;
        }

        public void setTotal_fee(String total_fee) {
            this.total_fee = total_fee;
        }

        public String getDevice_evaluation_fee() {
            return device_evaluation_fee;
        }

        public void setDevice_evaluation_fee(String device_evaluation_fee) {
            this.device_evaluation_fee = device_evaluation_fee;
        }

        public String getBorrow_service_fee_7() {
            return borrow_service_fee_7;
        }

        public void setBorrow_service_fee_7(String borrow_service_fee_7) {
            this.borrow_service_fee_7 = borrow_service_fee_7;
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

        public String getExpect_extend_period_repay_time() {
            return expect_extend_period_repay_time;
        }

        public void setExpect_extend_period_repay_time(String expect_extend_period_repay_time) {
            this.expect_extend_period_repay_time = expect_extend_period_repay_time;
        }

        public String getExtend_period_days() {
            return extend_period_days;
        }

        public void setExtend_period_days(String extend_period_days) {
            this.extend_period_days = extend_period_days;
        }
    }
}
