/*
 * Holds one item's names and descriptions in two languages, its prices, bid step, visits, end
 * time, flags and picture lists, plus a nested BidListBean per bid. When editing, FbPaiPinAct2
 * reads it back from an Intent extra and fills its form from starting_price, step, assure_price,
 * reserve_price, is_post, end_time and currency. Both classes implement Serializable and every
 * field is a String, int or List, so the whole object can be written out as long as the lists set
 * into it are serializable too.
 */
package cn.beldarix.auctionsystem.beans;

import java.io.Serializable;
import java.util.List;

/**
 * Detail of one 淘淘淘 item; Serializable so it can be handed to the publish screens through an Intent.
 */
public class TttbDetailBean implements Serializable {
    private String goods_id;
    private String chinese_name;
    private String english_name;
    private String chinese_describe;
    private String english_describe;
    private String currency;
    /**
     * Prices and step are strings that FbPaiPinAct2 copies straight into text fields, so their
     * stored text is exactly what the user sees when editing.
     */
    private String starting_price;
    private String current_price;
    private String step;
    /**
     * Both are copied into the edit form as they are; FbPaiPinAct2 sends a blank entry back as
     * "0".
     */
    private String reserve_price;
    private String assure_price;
    private String visits;
    /**
     * When editing, FbPaiPinAct2 takes this as the chosen end time, with null becoming an empty
     * string. It sends the value back unchanged unless the user picks a new time, so whatever form
     * it holds is what gets sent.
     */
    private String end_time;
    /**
     * FbPaiPinAct2 treats exactly "1" as shipping offered; any other value, null included, checks
     * the no-shipping button instead.
     */
    private String is_post;
    private String status;
    /**
     * The int fields read 0 when never set, unlike the string fields, which read null.
     */
    private int comm;
    private int star;
    private int is_assure;
    /**
     * Two picture lists, imgUrl and img_url, have separate accessors, so setting one leaves the
     * other unchanged.
     */
    private List<String> imgUrl;
    private List<String> img_url;
    /**
     * Each bid keeps its own name, amount, time and status as strings; no ordering of the list is
     * enforced here.
     */
    private List<BidListBean> bid_list;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getChinese_name() {
        return chinese_name;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public String getChinese_describe() {
        return chinese_describe;
    }

    public void setChinese_describe(String chinese_describe) {
        this.chinese_describe = chinese_describe;
    }

    public String getEnglish_describe() {
        return english_describe;
    }

    public void setEnglish_describe(String english_describe) {
        this.english_describe = english_describe;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getStarting_price() {
        return starting_price;
    }

    public void setStarting_price(String starting_price) {
        this.starting_price = starting_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getAssure_price() {
        return assure_price;
    }

    public void setAssure_price(String assure_price) {
        this.assure_price = assure_price;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getIs_post() {
        return is_post;
    }

    public void setIs_post(String is_post) {
        this.is_post = is_post;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getComm() {
        return comm;
    }

    public void setComm(int comm) {
        this.comm = comm;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public int getIs_assure() {
        return is_assure;
    }

    public void setIs_assure(int is_assure) {
        this.is_assure = is_assure;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public List<String> getImg_url() {
        return img_url;
    }

    public void setImg_url(List<String> img_url) {
        this.img_url = img_url;
    }

    public List<BidListBean> getBid_list() {
        return bid_list;
    }

    public void setBid_list(List<BidListBean> bid_list) {
        this.bid_list = bid_list;
    }

    /**
     * One bid on the item.
     */
    public static class BidListBean implements Serializable {
        private String name;
        private String bid;
        private String bid_time;
        private String status;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getBid() {
            return bid;
        }

        public void setBid(String bid) {
            this.bid = bid;
        }

        public String getBid_time() {
            return bid_time;
        }

        public void setBid_time(String bid_time) {
            this.bid_time = bid_time;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
