/*
 * Has only getters, so nothing in the class sets the three fields, and they stay null until they
 * are filled from outside.
 */
package com.evvolin.findCarAndGoods.model;

/**
 * desc： 城市里一个区域和它的区域管理员（无人时 name、phone 为空）
 */
public class AreaManagerModel {

    private String area_name;
    private String name;
    private String phone;

    public String getArea_name() {
        return area_name;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
