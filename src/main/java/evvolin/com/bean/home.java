/*
 * The home page's payload inside BaseModel: a DataBean holding the list of recommended entries.
 * Each entry has its picture, name, address, car type and phone.
 */
package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;

import java.util.List;

/**
 * Recommendations of the logistics home: picture, name, address, car type, phone.
 */
public class home extends BaseModel<home.DataBean> {

    public static class DataBean {

        private List<RecommendBean> recommend;

        /**
         * One recommended entry. Every field is kept as plain text, phone and car type included.
         */
        public static class RecommendBean {

            private String img;
            private String name;
            private String address;
            private String cartype;
            private String phone;

            public String getImg() {
                return img;
            }

            public String getName() {
                return name;
            }

            public String getAddress() {
                return address;
            }

            public String getCartype() {
                return cartype;
            }

            public String getPhone() {
                return phone;
            }
        }
    }
}
