/*
 * Holds the statistics answer. The outer class wraps one DataBean holding two order counts, an
 * income string and a list of ListBeanX, one per waste type. StatisticsListOneAdapter shows that
 * list as name-and-kilogram rows.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRecoveryStatistics answer: order counts, income and the amount of each waste type.
 */
public class GetRecoveryStatisticsResultBean {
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
        /**
         * Both counts are ints that read 0 when absent.
         */
        private int orderCount;
        private int selfCount;
        /**
         * price is kept as text; callers parse it before any arithmetic.
         */
        private String price;
        private List<ListBeanX> list;

        public int getOrderCount() {
            return orderCount;
        }

        public void setOrderCount(int orderCount) {
            this.orderCount = orderCount;
        }

        public int getSelfCount() {
            return selfCount;
        }

        public void setSelfCount(int selfCount) {
            this.selfCount = selfCount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        public static class ListBeanX {
            private String name;
            /**
             * A double; StatisticsListOneAdapter appends kg unformatted, so 12.5 shows as 12.5kg
             * and 3 as 3.0kg.
             */
            private double count;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public double getCount() {
                return count;
            }

            public void setCount(double count) {
                this.count = count;
            }
        }
    }
}
