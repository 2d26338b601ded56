package evvolin.com.bean;

import java.util.List;

/**
 * A page of the shipper's orders: goods and remark.
 */
public class test {

    private int status;
    private String msg;
    private List<DataBean> data;

    public static class DataBean {

        private String hw_weight;
        private String hw_name;
        private String hw_num;
        private String hw_packtype;
        private String hw_volume;
        private String fh_remark;

        public String getHw_weight() {
            return hw_weight;
        }

        public String getHw_name() {
            return hw_name;
        }

        public String getHw_num() {
            return hw_num;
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
    }
}
