package evvolin.com.bean;

/**
 * The manager's profile (wladmin/uinfo); sex "1" male, "2" female.
 */
public class Person {

    private int status;
    private String msg;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String name;
        private String sex;
        private String phone;
        private String cardid;
        private String address;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getPhone() {
            return phone;
        }

        public String getCardid() {
            return cardid;
        }

        public String getAddress() {
            return address;
        }
    }
}
