/*
 * Holds the detail answer: DistrictBean wraps DataBean, whose list holds one name and weight per
 * recovered item.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRefuseInfo_Temp_Detail answer: Data.list of the recovered items of one type, street and day.
 */
public class DistrictBean {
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

        public static class ListBean {
            private String name;
            /**
             * A double, so a missing weight reads as 0.0 rather than null.
             */
            private double weight;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }
        }
    }
}
