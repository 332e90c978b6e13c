/*
 * Holds the village answer: CommunityBean wraps DataBean, whose list holds one ListBean per
 * community with its id and name.
 */
package com.qualezo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetVillage answer: Data.list of residential communities.
 */
public class CommunityBean {
    /**
     * Named Data with a capital D to match the answer's key; it stays null when the answer has
     * none.
     */
    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Only ListBean is Serializable, so a single community can be put in an Intent or Bundle
         * while the wrappers cannot.
         */
        public static class ListBean implements Serializable {
            /**
             * Stays 0 when the answer gives no id.
             */
            private int id;
            private String village;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getVillage() {
                return village;
            }

            public void setVillage(String village) {
                this.village = village;
            }
        }
    }
}
