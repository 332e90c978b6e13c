/*
 * Holds the banner answer as nested plain beans with getters and setters: BannerBean wraps
 * DataBeanX, whose list holds one ListBean per banner.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRecoveryBanner answer: Data.list of banner pictures and the pages they open.
 */
public class BannerBean {
    /**
     * Named Data with a capital D to match the answer's key; it stays null when the answer has no
     * Data.
     */
    private DataBeanX Data;

    public DataBeanX getData() {
        return Data;
    }

    public void setData(DataBeanX Data) {
        this.Data = Data;
    }

    public static class DataBeanX {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            /**
             * Either string is null when the answer leaves it out, so check before loading the
             * picture or opening the page.
             */
            private String pictureUrl;
            private String url;

            public String getPictureUrl() {
                return pictureUrl;
            }

            public void setPictureUrl(String pictureUrl) {
                this.pictureUrl = pictureUrl;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
