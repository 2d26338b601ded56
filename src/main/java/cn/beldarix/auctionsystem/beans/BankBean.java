/*
 * Four text fields with a getter and a setter each, and no other logic.
 */
package cn.beldarix.auctionsystem.beans;

import java.io.Serializable;

/**
 * One bank card of the user; Serializable so a picked card can be returned through an Intent.
 */
public class BankBean implements Serializable {
    private String bankid;
    private String bank_name;
    /**
     * bank_no is kept in full as given; any masking for display has to be done by the caller.
     */
    private String bank_no;
    /**
     * is_default is text, not a boolean, so it must be compared as a string.
     */
    private String is_default;

    public String getBankid() {
        return bankid;
    }

    public void setBankid(String bankid) {
        this.bankid = bankid;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getBank_no() {
        return bank_no;
    }

    public void setBank_no(String bank_no) {
        this.bank_no = bank_no;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
