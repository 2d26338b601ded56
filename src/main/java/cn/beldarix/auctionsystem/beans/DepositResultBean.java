/*
 * Four text fields with a getter and a setter each and no logic. The card fields sit flat beside
 * the amount rather than in a BankBean.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * Withdrawable deposit and the default card it would be paid to.
 */
public class DepositResultBean {
    /**
     * The amount is text, so it must be parsed before any comparison with a requested sum.
     */
    private String deposit;
    private String bankid;
    private String bank_name;
    private String bank_no;

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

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
}
