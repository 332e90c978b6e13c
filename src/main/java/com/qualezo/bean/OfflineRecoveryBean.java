/*
 * Holds the parsed GetRecoveryReservesUnderLine answer: Data lists one DataBean per recovery
 * record, and each record carries its own list of items. The records and their items are
 * Serializable, so a record can be written whole with Java serialization, items included, while
 * the outer bean cannot. Items reuse ModifyWeightBean unchanged, so each item has id, name, weight
 * and netWeight.
 */
package com.qualezo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * GetRecoveryReservesUnderLine answer: Data, the page of offline recoveries.
 */
public class OfflineRecoveryBean {
    /**
     * Null until set; kept in the order given.
     */
    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    /**
     * One record. Serializing a record also serializes both of its lists, so the concrete list
     * types must be Serializable too.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String userName;
        private String userPhone;
        private String district;
        private String address;
        private String type;
        private String creator;
        /**
         * time, requirePrice and price stay as text; nothing here parses them, so comparing or
         * summing them needs a conversion first.
         */
        private String time;
        private String requirePrice;
        private String price;
        private String traderType;
        private String userType;
        /**
         * Picture references as text, in the order given; null until set.
         */
        private List<String> handlePictures;
        /**
         * The record's items; null until set, and an empty list means none.
         */
        private List<ListBean> list;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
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

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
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
         * Adds no members, so an item has exactly ModifyWeightBean's fields and is Serializable
         * through it; a ListBean can be passed wherever a ModifyWeightBean is expected.
         */
        public static class ListBean extends ModifyWeightBean {
        }
    }
}
