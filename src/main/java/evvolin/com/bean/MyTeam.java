package evvolin.com.bean;

import java.util.List;

/**
 * The manager's team (wladmin/ugroup); a member's status "1" member, "3" applying.
 */
public class MyTeam {

    private int status;
    private String msg;
    private List<DataBean> data;

    public static class DataBean {

        private String wid;
        private String name;
        private String phone;
        private String address;
        private String status;

        public String getWid() {
            return wid;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAddress() {
            return address;
        }

        public String getStatus() {
            return status;
        }
    }
}
