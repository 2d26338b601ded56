/*
 * Holds the amount, the card's id, the holder's name, the bank name and bank_no, all as strings
 * with plain accessors.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * Amount that can be withdrawn and the card it would go to.
 */
public class WithdrawPageBean {
    /**
     * Kept as text, so comparing a requested sum with it needs parsing first.
     */
    private String amount;
    /**
     * bank_id and bank_no are separate fields, so either can be set without the other.
     */
    private String bank_id;
    private String true_name;
    private String bank_name;
    private String bank_no;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBank_id() {
        return bank_id;
    }

    public void setBank_id(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getTrue_name() {
        return true_name;
    }

    public void setTrue_name(String true_name) {
        this.true_name = true_name;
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
}
