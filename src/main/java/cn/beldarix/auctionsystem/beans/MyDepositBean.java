/*
 * Holds a deposit total, a frozen part and a list of deposit records, each a nested
 * DepositinfoBean. The accessors only read or replace fields, so nothing here checks that the
 * records agree with the total.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * Deposit balance with its records.
 */
public class MyDepositBean {
    /**
     * Both sums are kept as text, so comparing or adding them needs parsing first.
     */
    private String totaldeposit;
    private String freezedeposit;
    private List<DepositinfoBean> depositinfo;

    public String getTotaldeposit() {
        return totaldeposit;
    }

    public void setTotaldeposit(String totaldeposit) {
        this.totaldeposit = totaldeposit;
    }

    public String getFreezedeposit() {
        return freezedeposit;
    }

    public void setFreezedeposit(String freezedeposit) {
        this.freezedeposit = freezedeposit;
    }

    /**
     * Returns the stored list itself, not a copy, and null if it was never set.
     */
    public List<DepositinfoBean> getDepositinfo() {
        return depositinfo;
    }

    public void setDepositinfo(List<DepositinfoBean> depositinfo) {
        this.depositinfo = depositinfo;
    }

    /**
     * One deposit record: amount, time and reason.
     */
    public static class DepositinfoBean {
        private String amount;
        private String time;
        private String note;

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }
    }
}
