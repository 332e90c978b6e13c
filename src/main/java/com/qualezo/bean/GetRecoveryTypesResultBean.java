/*
 * Holds the parsed GetRecoveryTypes answer as a two-level tree: the outer Data list holds
 * categories, and each DataBean names one category and carries its items as ListBean entries. Only
 * getters and setters exist, so a JSON mapper or the caller fills every field, and each list stays
 * null until it is set. Nothing here checks values, sums prices or links an item back to its
 * category.
 */
package com.qualezo.bean;

import java.util.List;

/**
 * GetRecoveryTypes answer: Data, the categories with their items.
 */
public class GetRecoveryTypesResultBean {
    /**
     * Null until set; an empty list means the answer held no categories.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One category: its name and the items listed under it.
     */
    public static class DataBean {
        private String name;
        private List<ListBean> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * One item. Its numbers are plain doubles and ints that default to 0, so an item whose
         * answer left a field out cannot be told apart from one that sent 0.
         */
        public static class ListBean {
            private int id;
            private String name;
            private double priceWeight;
            private double priceCount;
            /**
             * Text as received; nothing here loads or checks it.
             */
            private String picture;
            private double weight;
            private int count;
            private double price;
            private String remark;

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

            public double getPriceWeight() {
                return priceWeight;
            }

            public void setPriceWeight(double priceWeight) {
                this.priceWeight = priceWeight;
            }

            public double getPriceCount() {
                return priceCount;
            }

            public void setPriceCount(double priceCount) {
                this.priceCount = priceCount;
            }

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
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
