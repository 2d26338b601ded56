/*
 * Holds one search hit's id, name, logo address, place, mail and phone, all as strings with plain
 * accessors.
 */
package cn.beldarix.auctionsystem.beans;

/**
 * One auction company found by a search.
 */
public class SearchCompanyListBean {
    /**
     * The id is a string, so matching it against another id compares text, not numbers.
     */
    private String id;
    private String company_name;
    /**
     * Holds the logo's address as text; loading the picture is left to the caller.
     */
    private String company_logo;
    private String place;
    private String mail;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
