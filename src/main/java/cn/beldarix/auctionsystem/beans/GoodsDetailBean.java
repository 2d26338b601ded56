/*
 * The full detail of one lot: names and descriptions in two languages, times, prices, valuations,
 * flags, a list of image URLs and two nested tables. Most fields are text. step, star and
 * is_assure are ints and read 0 until set. The nested CommDataBean and StepDataBean have the same
 * shape as AucDetailBean's, but they are separate, non-Serializable types, so one cannot be
 * assigned to the other. Unlike AucDetailBean, neither this class nor its nested classes implement
 * Serializable.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * Detail of one auction lot, with its commission and bid step tables.
 */
public class GoodsDetailBean {
    private String goods_id;
    /**
     * This links the lot to its auction by id, kept as text.
     */
    private String auction_id;
    private String auction_goods_num;
    /**
     * Chinese and English names and descriptions are held side by side, so a caller chooses which
     * pair to show. Either one may be null when never set.
     */
    private String chinese_name;
    private String english_name;
    private String chinese_describe;
    private String english_describe;
    /**
     * start_time is kept as received text; no parsing happens here.
     */
    private String start_time;
    private String currency;
    /**
     * Every amount here is text, including the reserve price. Any comparison, such as a bid
     * against the current price, must parse it, and must allow for null or empty.
     */
    private String starting_price;
    private String current_price;
    private String low_valuation;
    private String high_valuation;
    private String reserve_price;
    private String visits;
    private String paytype;
    private String wl;
    private String type;
    /**
     * status and auc_status are both strings, so they are compared as text.
     */
    private String status;
    private String auc_status;
    private String comm;
    /**
     * step is an int, unlike the text step table below. It reads 0 when never set.
     */
    private int step;
    private int star;
    /**
     * is_assure is an int rather than a boolean, so it is tested by value. A missing value leaves
     * it 0.
     */
    private int is_assure;
    /**
     * Image URLs arrive as a list. It reads null when never set, so code showing the pictures must
     * allow for null as well as for an empty list.
     */
    private List<String> imgUrl;
    /**
     * Either table may be null, and code that looks up a band must check for that first.
     */
    private CommDataBean commData;
    private StepDataBean stepData;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getAuction_id() {
        return auction_id;
    }

    public void setAuction_id(String auction_id) {
        this.auction_id = auction_id;
    }

    public String getAuction_goods_num() {
        return auction_goods_num;
    }

    public void setAuction_goods_num(String auction_goods_num) {
        this.auction_goods_num = auction_goods_num;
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

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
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

    public String getLow_valuation() {
        return low_valuation;
    }

    public void setLow_valuation(String low_valuation) {
        this.low_valuation = low_valuation;
    }

    public String getHigh_valuation() {
        return high_valuation;
    }

    public void setHigh_valuation(String high_valuation) {
        this.high_valuation = high_valuation;
    }

    public String getReserve_price() {
        return reserve_price;
    }

    public void setReserve_price(String reserve_price) {
        this.reserve_price = reserve_price;
    }

    public String getVisits() {
        return visits;
    }

    public void setVisits(String visits) {
        this.visits = visits;
    }

    public String getPaytype() {
        return paytype;
    }

    public void setPaytype(String paytype) {
        this.paytype = paytype;
    }

    public String getWl() {
        return wl;
    }

    public void setWl(String wl) {
        this.wl = wl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAuc_status() {
        return auc_status;
    }

    public void setAuc_status(String auc_status) {
        this.auc_status = auc_status;
    }

    public String getComm() {
        return comm;
    }

    public void setComm(String comm) {
        this.comm = comm;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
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
    public static class CommDataBean {
        /**
         * These are text bounds and rates that are paired by position. Code that pairs them must
         * parse both lists and allow for a null list or lists of different lengths.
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
    public static class StepDataBean {
        /**
         * These are text bounds and steps that are paired by position. Code that looks up the step
         * for a price must parse the bounds and check that the lists line up.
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
