/*
 * Holds a single token string, null until set, with a plain getter and setter.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * A newly issued instant-messaging token.
 */
public class RongTokenBean {
    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
