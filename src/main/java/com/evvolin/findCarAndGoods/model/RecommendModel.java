/*
 * Holds one recommendation of the home page, filled from the reply and exposed through getters
 * only. An entry is either a vehicle offer, with sijifb_id and the driver's name, or a goods
 * offer, with cargoods_id and the owner's username. Callers tell the kind by which id is set, and
 * from that pick which name field to show.
 */
package com.evvolin.findCarAndGoods.model;

/**
 * desc： 首页推荐：车源（sijifb_id，司机 name）或货源（cargoods_id，货主 username）
 */
public class RecommendModel {

    /**
     * Vehicle offer id, the same field SearchCarModel carries for a driver's posting.
     */
    private String sijifb_id;
    /**
     * Goods offer id, expected on goods entries instead of sijifb_id.
     */
    private String cargoods_id;
    private String name;
    private String username;
    private String head_ico;
    private String area_start;
    private String area_end;
    private String fctime;
    /**
     * Vehicle size, type and count, as text, for vehicle entries.
     */
    private String carlen;
    private String cartype;
    private String carnum;
    private String hw_name;
    /**
     * Weight and its unit are separate fields, so a display joins them, e.g. "10" with "吨" for 10
     * 吨.
     */
    private String weight;
    private String weight_unit;
    private String tiji;
    private String phone;
    /**
     * The second number may be null or empty, so show or dial it only when present.
     */
    private String phone2;

    public String getSijifb_id() {
        return sijifb_id;
    }

    public String getCargoods_id() {
        return cargoods_id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getHead_ico() {
        return head_ico;
    }

    public String getArea_start() {
        return area_start;
    }

    public String getArea_end() {
        return area_end;
    }

    public String getFctime() {
        return fctime;
    }

    public String getCarlen() {
        return carlen;
    }

    public String getCartype() {
        return cartype;
    }

    public String getCarnum() {
        return carnum;
    }

    public String getHw_name() {
        return hw_name;
    }

    public String getWeight() {
        return weight;
    }

    public String getWeight_unit() {
        return weight_unit;
    }

    public String getTiji() {
        return tiji;
    }

    public String getPhone() {
        return phone;
    }

    public String getPhone2() {
        return phone2;
    }
}
