/*
 * Holds the fields of one address as strings, with one getter and one setter per field and no
 * other logic. The accessor names keep each field's underscores.
 */
package cn.beldarix.auctionsystem.beans;

import java.io.Serializable;

/**
 * One shipping address; Serializable so a screen can hand it to another through an Intent.
 */
public class AddressListBean implements Serializable {
    /**
     * Every field is a String, so is_default and zip keep their text as given, and a field that is
     * never set reads null.
     */
    private String address_id;
    private String accept_name;
    private String mobile;
    private String area;
    private String addre;
    private String address;
    private String zip;
    /**
     * is_default is text, not a boolean, so any test of it must compare strings.
     */
    private String is_default;

    public String getAddress_id() {
        return address_id;
    }

    public void setAddress_id(String address_id) {
        this.address_id = address_id;
    }

    public String getAccept_name() {
        return accept_name;
    }

    public void setAccept_name(String accept_name) {
        this.accept_name = accept_name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAddre() {
        return addre;
    }

    public void setAddre(String addre) {
        this.addre = addre;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getIs_default() {
        return is_default;
    }

    public void setIs_default(String is_default) {
        this.is_default = is_default;
    }
}
