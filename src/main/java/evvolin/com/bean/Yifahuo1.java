/*
 * Models a response envelope with an integer status, a message string and one nested DataBean
 * payload, all mutable through getters and setters. DataBean carries a flat set of string fields
 * grouped by prefix. The fh_ and sh_ groups each hold a name, phone, area, two area text variants
 * and an address. The hw_ fields hold weight, name, count, price, volume, pack type, remark and
 * premium, and the rest cover three type fields, a sum, and the order number and id. No field is
 * validated or converted, so values come back exactly as set.
 */
package evvolin.com.bean;

public class Yifahuo1 {

    /**
     * Defaults to 0 when never set; nothing in this class gives any particular status code a
     * meaning.
     */
    private int status;
    private String msg;
    /**
     * Null until setData is called, so a chained call such as getData().getOrder_no() throws a
     * NullPointerException when no payload was attached.
     */
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Replaces the whole payload reference; fields of the previous DataBean are not merged in.
     */
    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without a Yifahuo1 instance. Every field is a String,
     * including numeric-looking ones such as hw_weight, hw_price, sum and order_id.
     */
    public static class DataBean {

        /**
         * The fh_ fields and the sh_ fields starting at sh_name follow the same six-suffix
         * pattern: name, phone, area, areaText, areaTextA, address.
         */
        private String fh_name;
        private String fh_phone;
        private String fh_area;
        private String fh_areaText;
        private String fh_areaTextA;
        private String fh_address;
        private String sh_name;
        private String sh_phone;
        private String sh_area;
        private String sh_areaText;
        private String sh_areaTextA;
        private String sh_address;
        /**
         * The hw_ fields run from here to hw_premium as independent strings with no derived
         * values; for example, sum is not computed here from hw_price and hw_num and must be set
         * on its own.
         */
        private String hw_weight;
        private String hw_name;
        private String hw_num;
        private String hw_price;
        private String hw_volume;
        private String hw_packtype;
        private String hw_remark;
        private String hw_premium;
        /**
         * qh_type, sh_type and pay_type are free-form strings, and no set of allowed values is
         * enforced.
         */
        private String qh_type;
        private String sh_type;
        private String pay_type;
        private String sum;
        private String order_no;

        public String getFh_name() {
            return fh_name;
        }

        public void setFh_name(String fh_name) {
            this.fh_name = fh_name;
        }

        public String getFh_phone() {
            return fh_phone;
        }

        public void setFh_phone(String fh_phone) {
            this.fh_phone = fh_phone;
        }

        public String getFh_area() {
            return fh_area;
        }

        public void setFh_area(String fh_area) {
            this.fh_area = fh_area;
        }

        public String getFh_areaText() {
            return fh_areaText;
        }

        public void setFh_areaText(String fh_areaText) {
            this.fh_areaText = fh_areaText;
        }

        public String getFh_areaTextA() {
            return fh_areaTextA;
        }

        public void setFh_areaTextA(String fh_areaTextA) {
            this.fh_areaTextA = fh_areaTextA;
        }

        public String getFh_address() {
            return fh_address;
        }

        public void setFh_address(String fh_address) {
            this.fh_address = fh_address;
        }

        public String getSh_name() {
            return sh_name;
        }

        public void setSh_name(String sh_name) {
            this.sh_name = sh_name;
        }

        public String getSh_phone() {
            return sh_phone;
        }

        public void setSh_phone(String sh_phone) {
            this.sh_phone = sh_phone;
        }

        public String getSh_area() {
            return sh_area;
        }

        public void setSh_area(String sh_area) {
            this.sh_area = sh_area;
        }

        public String getSh_areaText() {
            return sh_areaText;
        }

        public void setSh_areaText(String sh_areaText) {
            this.sh_areaText = sh_areaText;
        }

        public String getSh_areaTextA() {
            return sh_areaTextA;
        }

        public void setSh_areaTextA(String sh_areaTextA) {
            this.sh_areaTextA = sh_areaTextA;
        }

        public String getSh_address() {
            return sh_address;
        }

        public void setSh_address(String sh_address) {
            this.sh_address = sh_address;
        }

        public String getHw_weight() {
            return hw_weight;
        }

        public void setHw_weight(String hw_weight) {
            this.hw_weight = hw_weight;
        }

        public String getHw_name() {
            return hw_name;
        }

        public void setHw_name(String hw_name) {
            this.hw_name = hw_name;
        }

        public String getHw_num() {
            return hw_num;
        }

        public void setHw_num(String hw_num) {
            this.hw_num = hw_num;
        }

        public String getHw_price() {
            return hw_price;
        }

        public void setHw_price(String hw_price) {
            this.hw_price = hw_price;
        }

        public String getHw_volume() {
            return hw_volume;
        }

        public void setHw_volume(String hw_volume) {
            this.hw_volume = hw_volume;
        }

        public String getHw_packtype() {
            return hw_packtype;
        }

        public void setHw_packtype(String hw_packtype) {
            this.hw_packtype = hw_packtype;
        }

        public String getHw_remark() {
            return hw_remark;
        }

        public void setHw_remark(String hw_remark) {
            this.hw_remark = hw_remark;
        }

        public String getHw_premium() {
            return hw_premium;
        }

        public void setHw_premium(String hw_premium) {
            this.hw_premium = hw_premium;
        }

        public String getQh_type() {
            return qh_type;
        }

        public void setQh_type(String qh_type) {
            this.qh_type = qh_type;
        }

        public String getSh_type() {
            return sh_type;
        }

        public void setSh_type(String sh_type) {
            this.sh_type = sh_type;
        }

        public String getPay_type() {
            return pay_type;
        }

        public void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }

        public String getSum() {
            return sum;
        }

        public void setSum(String sum) {
            this.sum = sum;
        }

        public String getOrder_no() {
            return order_no;
        }

        public void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        /**
         * Declared after the accessors but stored like the other fields. It is a String here,
         * unlike the int order_id in AllOrder, so moving an id between the two types needs a
         * string-to-int conversion.
         */
        private String order_id;

        public String getOrder_id() {
            return order_id;
        }

        /**
         * Stores the reference as given; null is accepted, and getOrder_id then returns null.
         */
        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

    }



}
