/*
 * Maps a reply whose payload is a list of orders. BaseModel carries the envelope, and each
 * DataBean is one order with its goods count, weight, name, packing type, volume, remark,
 * consignee and status, read through getters only.
 */
package evvolin.com.aause.models;

import com.evvolin.findCarAndGoods.base.BaseModel;

import java.util.List;

/**
 * A page of orders: each with its goods, remark, consignee and numeric status.
 */
public class test extends BaseModel<List<test.DataBean>> {

    public static class DataBean {

        /**
         * Count, weight and volume stay text, so any arithmetic needs parsing.
         */
        private String hw_num;
        private String hw_weight;
        private String hw_name;
        /**
         * Packing type has no field in OrderModel, so it is lost when an order is copied there.
         */
        private String hw_packtype;
        private String hw_volume;
        private String fh_remark;
        private String sh_name;
        /**
         * An int here, while OrderModel keeps orderStatus as text; use String.valueOf when
         * copying, e.g. 3 becomes "3".
         */
        private int orderStatus;

        public String getHw_num() {
            return hw_num;
        }

        public String getHw_weight() {
            return hw_weight;
        }

        public String getHw_name() {
            return hw_name;
        }

        public String getHw_packtype() {
            return hw_packtype;
        }

        public String getHw_volume() {
            return hw_volume;
        }

        public String getFh_remark() {
            return fh_remark;
        }

        public String getSh_name() {
            return sh_name;
        }

        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
