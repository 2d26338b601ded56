package evvolin.com.bean;

import com.evvolin.findCarAndGoods.base.BaseModel;

/**
 * About us (wladmin/uabout): the WeChat account and the phone.
 */
public class Aboutus extends BaseModel<Aboutus.DataBean> {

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
