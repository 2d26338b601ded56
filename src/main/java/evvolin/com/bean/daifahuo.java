package evvolin.com.bean;

/**
 * An order's detail (wladmin/orderdetail): consignor, consignee, goods, number and time.
 */
public class daifahuo {

    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String fh_name;
        private String fh_phone;
        private String fh_address;
        private String sh_name;
        private String sh_phone;
        private String sh_address;
        private String hw_name;
        private String hw_remark;
        private String order_no;
        private String create_time;

        public String getFh_name() {
            return fh_name;
        }

        public String getFh_phone() {
            return fh_phone;
        }

        public String getFh_address() {
            return fh_address;
        }

        public String getSh_name() {
            return sh_name;
        }

        public String getSh_phone() {
            return sh_phone;
        }

        public String getSh_address() {
            return sh_address;
        }

        public String getHw_name() {
            return hw_name;
        }

        public String getHw_remark() {
            return hw_remark;
        }

        public String getOrder_no() {
            return order_no;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
