/*
 * Holds the parsed GetRefuseTypeInfo answer as Data, whose list holds entries of id, name and
 * rate. Nothing here checks the range or unit of rate. It is a plain double that reads 0 when it
 * was never set, so a 0 rate may mean a missing value.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRefuseTypeInfo answer: Data.list of the ways of recovery and their rates.
 */
public class RefuseTypeBean {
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
         * One entry; nothing here sorts the entries, and they are not Serializable.
         */
        public static class ListBean {
            private int id;
            private String name;
            private double rate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getRate() {
                return rate;
            }

            public void setRate(double rate) {
                this.rate = rate;
            }
        }
    }
}
