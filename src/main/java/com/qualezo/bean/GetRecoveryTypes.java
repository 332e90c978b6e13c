/*
 * Only the nested DataBean.ListBean type holds data: one item of an order with id, weight, count,
 * price and remark. The outer classes have no fields and serve only as its enclosing names.
 */
package com.qualezo.bean;

/**
 * The item list sent with an order (as JSON text).
 */
public class GetRecoveryTypes {
    public static class DataBean {
        public static class ListBean {
            private int id;
            /**
             * Unset numbers stay 0 and remark stays null, and those are the values the item
             * carries when sent.
             */
            private double weight;
            /**
             * count is an int, while weight and price are doubles, so fractional counts cannot be
             * held here.
             */
            private int count;
            private double price;
            private String remark;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public int getCount() {
                return count;
            }

            public void setCount(int count) {
                this.count = count;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }
        }
    }
}
