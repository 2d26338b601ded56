/*
 * Holds one auction's header as strings plus two nested tables, each a pair of lists of strings.
 * Every class here is Serializable. Java serialization needs this of the nested objects too: a
 * member that was not serializable would make writing the whole bean fail with
 * NotSerializableException. No serialVersionUID is declared, so one is computed from the class
 * shape, and it changes when fields are added or removed.
 */
package cn.beldarix.auctionsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Header of one auction; Serializable so PmDetailAct can receive it through an Intent.
 */
public class AucDetailBean implements Serializable {
    /**
     * All header fields are text, counts and times included, so any arithmetic or date handling
     * must parse them first. An unset field reads null.
     */
    private String auction_name;
    private String company_name;
    private String company_logo;
    private String theme;
    private String type;
    /**
     * auc_status is a string, so it is compared as text, unlike the int status of AuctionBean.
     */
    private String auc_status;
    private String start_time;
    private String previewtime;
    private String preview_place;
    private String place;
    /**
     * goods_total is a count kept as text; an empty or null value fails a plain Integer.parseInt.
     */
    private String goods_total;
    private String comm;
    /**
     * commData and stepData read null when absent. When present, they are serialized along with
     * the header.
     */
    private CommDataBean commData;
    private StepDataBean stepData;

    public String getAuction_name() {
        return auction_name;
    }

    public void setAuction_name(String auction_name) {
        this.auction_name = auction_name;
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

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuc_status() {
        return auc_status;
    }

    public void setAuc_status(String auc_status) {
        this.auc_status = auc_status;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getPreviewtime() {
        return previewtime;
    }

    public void setPreviewtime(String previewtime) {
        this.previewtime = previewtime;
    }

    public String getPreview_place() {
        return preview_place;
    }

    public void setPreview_place(String preview_place) {
        this.preview_place = preview_place;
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

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public CommDataBean getCommData() {
        return commData;
    }

    public void setCommData(CommDataBean commData) {
        this.commData = commData;
    }

    public StepDataBean getStepData() {
        return stepData;
    }

    public void setStepData(StepDataBean stepData) {
        this.stepData = stepData;
    }

    /**
     * Commission table: price bounds and the rate for each band.
     */
    public static class CommDataBean implements Serializable {
        /**
         * Both lists hold text. Code that pairs a price bound with its rate must parse both, and
         * must allow for a null list or two lists of different lengths; the class itself checks
         * neither.
         */
        private List<String> price;
        private List<String> steps;

        public List<String> getPrice() {
            return price;
        }

        public void setPrice(List<String> price) {
            this.price = price;
        }

        public List<String> getSteps() {
            return steps;
        }

        public void setSteps(List<String> steps) {
            this.steps = steps;
        }
    }

    /**
     * Bid step table: price bounds and the step for each band.
     */
    public static class StepDataBean implements Serializable {
        /**
         * These are parsed like the commission table: text bounds paired by position with text
         * steps, and nothing here ties the two lengths together.
         */
        private List<String> price;
        private List<String> steps;

        public List<String> getPrice() {
            return price;
        }

        public void setPrice(List<String> price) {
            this.price = price;
        }

        public List<String> getSteps() {
            return steps;
        }

        public void setSteps(List<String> steps) {
            this.steps = steps;
        }
    }
}
