/*
 * Holds the task page answer as plain beans. The outer class wraps a list of DataBean, one per
 * task, and each task carries its own list of ListBean items with gross, net and price weights.
 * DataBean and ListBean are Serializable, so a whole task with its items can be written into an
 * Intent or Bundle; the outer wrapper cannot. Every member is a plain getter or setter with no
 * checks.
 */
package com.qualezo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetRecoveryReserves answer: Data, the page of tasks.
 */
public class GetRecoveryReservesResultBean {
    /**
     * Named Data with a capital D to match the answer's key; here it is a list, unlike the single
     * object in the statistics and banner answers.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * A recovery task; state 1 in progress, 2 cancelled, 3 done, 9 not accepted.
     */
    public static class DataBean implements Serializable {
        /**
         * The int fields stay 0 when the answer omits them, so a state of 0 matches none of the
         * listed codes.
         */
        private int id;
        private int state;
        /**
         * cancelType is kept as the raw int; nothing here checks its codes.
         */
        private int cancelType;
        private String creator;
        private String phone;
        private String district;
        private String address;
        private String street;
        private String community;
        /**
         * Times, weight, integral and both prices are Strings, so callers must parse them before
         * comparing or adding; an absent one is null, not 0.
         */
        private String orderTime;
        private String weight;
        private String type;
        private String tips;
        private String integral;
        private String handler;
        private String handleTime;
        private String requirePrice;
        private String price;
        private String reason;
        private String traderType;
        private String userType;
        /**
         * villageId is a String here, while CommunityBean.ListBean keeps its id as an int, so
         * convert one side before comparing them.
         */
        private String villageId;
        /**
         * pictures and handlePictures are two separate string lists; either is null when absent,
         * so check before iterating.
         */
        private List<String> pictures;
        private List<String> handlePictures;
        /**
         * The items of the task; null when the answer gives none, so callers check before looping.
         */
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public int getCancelType() {
            return cancelType;
        }

        public void setCancelType(int cancelType) {
            this.cancelType = cancelType;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        public String getCommunity() {
            return community;
        }

        public void setCommunity(String community) {
            this.community = community;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public void setOrderTime(String orderTime) {
            this.orderTime = orderTime;
        }

        public String getWeight() {
            return weight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTips() {
            return tips;
        }

        public void setTips(String tips) {
            this.tips = tips;
        }

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public String getHandler() {
            return handler;
        }

        public void setHandler(String handler) {
            this.handler = handler;
        }

        public String getHandleTime() {
            return handleTime;
        }

        public void setHandleTime(String handleTime) {
            this.handleTime = handleTime;
        }

        public String getRequirePrice() {
            return requirePrice;
        }

        public void setRequirePrice(String requirePrice) {
            this.requirePrice = requirePrice;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getTraderType() {
            return traderType;
        }

        public void setTraderType(String traderType) {
            this.traderType = traderType;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getVillageId() {
            return villageId;
        }

        public void setVillageId(String villageId) {
            this.villageId = villageId;
        }

        public List<String> getPictures() {
            return pictures;
        }

        public void setPictures(List<String> pictures) {
            this.pictures = pictures;
        }

        public List<String> getHandlePictures() {
            return handlePictures;
        }

        public void setHandlePictures(List<String> handlePictures) {
            this.handlePictures = handlePictures;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Must stay Serializable: serializing a DataBean writes this list, and one item that
         * cannot be serialized makes the write throw NotSerializableException.
         */
        public static class ListBean implements Serializable {
            private int id;
            private String name;
            /**
             * Weights and price are doubles, unlike the task's String weight, so an absent value
             * reads as 0.0.
             */
            private double weight;
            /**
             * netWeight is held apart from weight; a gross 12.5 and net 10.5 stay exactly as
             * given, and nothing here derives one from the other.
             */
            private double netWeight;
            /**
             * priceWeight is its own field and is not computed from weight or netWeight here.
             */
            private double priceWeight;
            private double price;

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

            public double getWeight() {
                return weight;
            }

            public void setWeight(double weight) {
                this.weight = weight;
            }

            public double getNetWeight() {
                return netWeight;
            }

            public void setNetWeight(double netWeight) {
                this.netWeight = netWeight;
            }

            public double getPriceWeight() {
                return priceWeight;
            }

            public void setPriceWeight(double priceWeight) {
                this.priceWeight = priceWeight;
            }

            public double getPrice() {
                return price;
            }

            public void setPrice(double price) {
                this.price = price;
            }
        }
    }
}
