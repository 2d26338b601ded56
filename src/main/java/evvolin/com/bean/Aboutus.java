package evvolin.com.bean;

/**
 * About us (wladmin/uabout): the WeChat account and the phone.
 */
public class Aboutus {

    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String wechat;
        private String phone;

        public String getWechat() {
            return wechat;
        }

        public String getPhone() {
            return phone;
        }
    }
}
