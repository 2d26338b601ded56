package evvolin.com.bean;

import java.util.List;

/**
 * The area managers of a city (wuliuhome/get_wladmin).
 */
public class FaHuo {

    private int status;
    private String msg;
    private List<DataBean> data;

    public static class DataBean {

        private String area_name;
        private String name;
        private String phone;

        public String getArea_name() {
            return area_name;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
