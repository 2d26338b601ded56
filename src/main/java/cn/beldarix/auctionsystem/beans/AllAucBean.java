/*
 * Holds one list of auction summaries and one company record, as two nested data types reached
 * through getters and setters. No method computes, checks or converts anything: each setter stores
 * the reference it is given and each getter returns it unchanged, so callers share the same list
 * instance and see any change made to it. Fields stay null, or 0 for the int status, until a
 * setter runs, so readers must expect null after construction.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

public class AllAucBean {

    /**
     * The list passed to setAucData is kept by reference, not copied; it may be null or empty, and
     * nothing here guards against either.
     */
    private List<AucDataBean> aucData;
    private CompanyDataBean companyData;

    public CompanyDataBean getCompanyData() {
        return companyData;
    }

    public void setCompanyData(CompanyDataBean companyData) {
        this.companyData = companyData;
    }

    public List<AucDataBean> getAucData() {
        return aucData;
    }

    public void setAucData(List<AucDataBean> aucData) {
        this.aucData = aucData;
    }

    /**
     * Describes one auction; every value except status is kept as text, so counts such as
     * goods_total and visits need parsing before any arithmetic.
     */
    public static class AucDataBean {

        private String auction_name;
        private String start_time;
        /**
         * This status is an int and reads 0 when never set, unlike the goods status in
         * LiveAucBean, which is a String.
         */
        private int status;
        private String img;
        private String type;
        private String place;
        /**
         * The auction identifier is text, so comparisons must use equals rather than ==.
         */
        private String auction_id;
        private String goods_total;
        private String visits;

        public String getAuction_name() {
            return auction_name;
        }

        public void setAuction_name(String auction_name) {
            this.auction_name = auction_name;
        }

        public String getStart_time() {
            return start_time;
        }

        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getGoods_total() {
            return goods_total;
        }

        public void setGoods_total(String goods_total) {
            this.goods_total = goods_total;
        }

        public String getVisits() {
            return visits;
        }

        public void setVisits(String visits) {
            this.visits = visits;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getAuction_id() {
            return auction_id;
        }

        public void setAuction_id(String auction_id) {
            this.auction_id = auction_id;
        }
    }

    /**
     * Contact and profile details of the company; all seven fields are plain strings, with no
     * format checks on the phone numbers or mail.
     */
    public static class CompanyDataBean {

        private String company_name;
        private String place;
        private String depict;
        private String company_logo;
        private String mphone;
        private String tphone;
        private String mail;

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getDepict() {
            return depict;
        }

        public void setDepict(String depict) {
            this.depict = depict;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getCompany_logo() {
            return company_logo;
        }

        public void setCompany_logo(String company_logo) {
            this.company_logo = company_logo;
        }

        public String getMphone() {
            return mphone;
        }

        public void setMphone(String mphone) {
            this.mphone = mphone;
        }

        public String getTphone() {
            return tphone;
        }

        public void setTphone(String tphone) {
            this.tphone = tphone;
        }

        public String getMail() {
            return mail;
        }

        public void setMail(String mail) {
            this.mail = mail;
        }
    }
}
