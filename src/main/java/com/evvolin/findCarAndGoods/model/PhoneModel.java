/*
 * Holds the two contact numbers offered when posting information, as plain strings; either stays
 * null until set.
 */
package com.evvolin.findCarAndGoods.model;

/**
 * desc： 发布信息时可选的联系电话
 */
public class PhoneModel {

    private String phone;
    private String phone2;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone2() {
        return phone2;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }
}
