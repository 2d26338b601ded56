/*
 * Holds the user's token, name, phone, avatar address, credit, paypasswd, rong_id and rong_token,
 * with accessors that only read or replace fields. FbPaiPinAct2 passes the app's instance through
 * getSign to sign its publish request.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * The logged-in user; a new UserBean, with an empty token, stands for nobody logged in.
 */
public class UserBean {
    /**
     * Only token has an initial value, so a fresh bean gives an empty string here while every
     * other field reads null.
     */
    private String token = "";
    private String name;
    private String phone;
    private String head_ico;
    private String credit;
    private String paypasswd;
    /**
     * rong_id and rong_token are two plain strings kept apart from token; both stay null until
     * set.
     */
    private String rong_id;
    private String rong_token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public void setHead_ico(String head_ico) {
        this.head_ico = head_ico;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getPaypasswd() {
        return paypasswd;
    }

    public void setPaypasswd(String paypasswd) {
        this.paypasswd = paypasswd;
    }

    public String getRong_id() {
        return rong_id;
    }

    public void setRong_id(String rong_id) {
        this.rong_id = rong_id;
    }

    public String getRong_token() {
        return rong_token;
    }

    public void setRong_token(String rong_token) {
        this.rong_token = rong_token;
    }
}
