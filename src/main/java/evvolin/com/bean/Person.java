/*
 * The manager's profile as the server returns it, wrapped in BaseModel. DataBean holds name, sex,
 * phone, ID card number and address as strings, read through getters only.
 */
package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;

/**
 * The manager's profile (wladmin/uinfo); sex "1" male, "2" female.
 */
public class Person extends BaseModel<Person.DataBean> {

    public static class DataBean {

        private String name;
        /**
         * Left as the text the server sends ("1" or "2"); nothing here turns it into a boolean or
         * enum.
         */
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
