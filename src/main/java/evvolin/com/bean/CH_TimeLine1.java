package evvolin.com.bean;

import java.util.List;

/**
 * A waybill's track (wuliuhome/select_goods): time, date, station, the station's phone.
 */
public class CH_TimeLine1 {

    private int status;
    private String msg;
    private List<DataBean> data;

    public static class DataBean {

        private String time;
        private String date;
        private String station;
        private String mobile;

        public String getTime() {
            return time;
        }

        public String getDate() {
            return date;
        }

        public String getStation() {
            return station;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
