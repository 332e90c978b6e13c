/*
 * Holds the item type answer in three levels. The outer class wraps a list of DataBean categories,
 * and each DataBean holds a name and a list of ListBeanX items. Each ListBeanX carries prices,
 * weights, a count and a list of ListBean entries that hold only a name. ListBeanX and its
 * ListBean are Serializable, so a single item can be written into an Intent or Bundle; the
 * category and outer classes cannot.
 */
package com.qualezo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetRecoveryTypes answer for a village or station: Data, the categories with their items and price formulas.
 */
public class GetRecoveryTypesResult2Bean {
    /**
     * Named Data with a capital D to match the answer's key; it is a list of categories and stays
     * null when absent.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String name;
        /**
         * Items of the category; null when the answer gives none, so check before looping.
         */
        private List<ListBeanX> list;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<ListBeanX> getList() {
            return list;
        }

        public void setList(List<ListBeanX> list) {
            this.list = list;
        }

        /**
         * Serializable with no serialVersionUID, so the stream id follows the field set, and
         * changing fields breaks reading copies written earlier.
         */
        public static class ListBeanX implements Serializable {
            private int id;
            private String name;
            private String picture;
            /**
             * guidePrice, priceWeight, weight and price are separate doubles; none is derived from
             * another here, and each stays 0.0 when absent.
             */
            private double guidePrice;
            private double priceWeight;
            private double weight;
            /**
             * A double here, unlike the int count of GetRecoveryTypes.DataBean.ListBean, so
             * copying it into that bean needs a cast that drops the fraction, e.g. 2.7 becomes 2.
             */
            private double count;
            private double price;
            /**
             * priceName and remark are plain text and null when absent.
             */
            private String priceName;
            private String remark;
            /**
             * Null when the answer sends no entries.
             */
            private List<ListBean> list;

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

            public String getPicture() {
                return picture;
            }

            public void setPicture(String picture) {
                this.picture = picture;
            }

            public double getGuidePrice() {
                return guidePrice;
            }

            public void setGuidePrice(double guidePrice) {
                this.guidePrice = guidePrice;
            }

            public double getPriceWeight() {
                return priceWeight;
            }

            public void setPriceWeight(double priceWeight) {
                this.priceWeight = priceWeight;
            }

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public double getCount() {
                return count;
            }

            public void setCount(double count) {
                this.count = count;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }

            public String getPriceName() {
                return priceName;
            }

            public void setPriceName(String priceName) {
                this.priceName = priceName;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public List<ListBean> getList() {
                return list;
            }

            public void setList(List<ListBean> list) {
                this.list = list;
            }

            /**
             * Must stay Serializable, since serializing a ListBeanX writes its list of these.
             */
            public static class ListBean implements Serializable {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }
    }
}
