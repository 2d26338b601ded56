/*
 * Holds a parcel's courier name, courier phone and list of tracking steps, with a nested type for
 * each step. Each accessor only reads or replaces one field with no checks, so every field stays
 * null until something sets it.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * Tracking of one parcel: the courier and its stations in order.
 */
public class LogisticsResultBean {
    private String freight_name;
    private String freight_phone;
    /**
     * The list is stored and returned as the same reference, so a change a caller makes to it
     * shows up in this bean too.
     */
    private List<FreightDataBean> freight_data;

    public String getFreight_name() {
        return freight_name;
    }

    public void setFreight_name(String freight_name) {
        this.freight_name = freight_name;
    }

    public String getFreight_phone() {
        return freight_phone;
    }

    public void setFreight_phone(String freight_phone) {
        this.freight_phone = freight_phone;
    }

    public List<FreightDataBean> getFreight_data() {
        return freight_data;
    }

    public void setFreight_data(List<FreightDataBean> freight_data) {
        this.freight_data = freight_data;
    }

    /**
     * One tracking step: when, and at which station.
     */
    public static class FreightDataBean {
        /**
         * Date, time and station are three separate unparsed strings; combining or sorting them is
         * left to the reader.
         */
        private String date;
        private String time;
        private String station;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getStation() {
            return station;
        }

        public void setStation(String station) {
            this.station = station;
        }
    }
}
