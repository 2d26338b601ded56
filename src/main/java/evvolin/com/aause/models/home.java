/*
 * Maps the logistics home reply: BaseModel carries the envelope and DataBean the payload. DataBean
 * holds the recommendation list, the banners (each with a picture, a link and a name), three ad
 * pictures and the is_login flag, all read through getters only.
 */
package evvolin.com.aause.models;

import com.evvolin.findCarAndGoods.base.BaseModel;
import com.evvolin.findCarAndGoods.model.RecommendModel;

import java.util.List;

/**
 * The logistics home (wuliuhome/message): recommendations, banners, the three ad tiles' pictures and
 * whether the shipper's session holds (is_login "2": it does not).
 */
public class home extends BaseModel<home.DataBean> {

    public static class DataBean {

        /**
         * Either list may be null if the reply leaves it out, so check before iterating.
         */
        private List<RecommendModel> recommend;
        private List<BannerImgBean> bannerImg;
        /**
         * Picture addresses of the three ad tiles, one field per tile.
         */
        private String adSendGoods;
        private String adSendSource;
        private String adSendCar;
        /**
         * A text flag, compared as a string; "2" means the session has lapsed.
         */
        private String is_login;

        public List<RecommendModel> getRecommend() {
            return recommend;
        }

        public List<BannerImgBean> getBannerImg() {
            return bannerImg;
        }

        public String getAdSendGoods() {
            return adSendGoods;
        }

        public String getAdSendSource() {
            return adSendSource;
        }

        public String getAdSendCar() {
            return adSendCar;
        }

        public String getIs_login() {
            return is_login;
        }

        /**
         * One banner entry: img is the picture, url a link and name its title.
         */
        public static class BannerImgBean {

            private String img;
            private String url;
            private String name;

            public String getImg() {
                return img;
            }

            public String getUrl() {
                return url;
            }

            public String getName() {
                return name;
            }
        }
    }
}
