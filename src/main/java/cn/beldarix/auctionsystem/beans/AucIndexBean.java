/*
 * Groups the home page data: a list of banners, two single image strings and a list of recommended
 * auctions, with each list entry a small nested bean. The nested classes are static, so they can
 * be created without a home bean. No logic here beyond getters and setters.
 */
package cn.beldarix.auctionsystem.beans;

import java.util.List;

/**
 * Home page content: banners, the two entry pictures and the recommended auctions.
 */
public class AucIndexBean {
    /**
     * The lists read null when never set, so code showing banners or recommendations must allow
     * for null as well as for an empty list.
     */
    private List<BannerImgBean> bannerImg;
    /**
     * aucImg and perImg are each a single string, not a list.
     */
    private String aucImg;
    private String perImg;
    private List<RecAucBean> recAuc;

    public List<BannerImgBean> getBannerImg() {
        return bannerImg;
    }

    public void setBannerImg(List<BannerImgBean> bannerImg) {
        this.bannerImg = bannerImg;
    }

    public String getAucImg() {
        return aucImg;
    }

    public void setAucImg(String aucImg) {
        this.aucImg = aucImg;
    }

    public String getPerImg() {
        return perImg;
    }

    public void setPerImg(String perImg) {
        this.perImg = perImg;
    }

    public List<RecAucBean> getRecAuc() {
        return recAuc;
    }

    public void setRecAuc(List<RecAucBean> recAuc) {
        this.recAuc = recAuc;
    }

    /**
     * One home banner: the picture and the auction id it opens.
     */
    public static class BannerImgBean {
        private String img;
        /**
         * url is kept as plain text; the bean does no parsing or checking of it.
         */
        private String url;

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * A recommended auction on the home page.
     */
    public static class RecAucBean {
        /**
         * The id is text and is passed on as is to whatever opens the auction.
         */
        private String id;
        private String img;
        private String auction_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getAuction_name() {
            return auction_name;
        }

        public void setAuction_name(String auction_name) {
            this.auction_name = auction_name;
        }
    }
}
