/*
 * Pairs a name with a list of OrderTwo items, each carrying an id, a name, an int image value and
 * a float price. The outer class has only the default constructor, while every OrderTwo must be
 * built with all four values; setters can change any of them afterwards.
 */
package com.qualezo.bean;

import java.util.List;

public class OrderHandlingBean {
    private String name;
    /**
     * Null until setOrderTwo is called. The getter returns the stored list itself, so changes made
     * through it affect this object.
     */
    private List<OrderTwo> orderTwo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<OrderTwo> getOrderTwo() {
        return orderTwo;
    }

    public void setOrderTwo(List<OrderTwo> orderTwo) {
        this.orderTwo = orderTwo;
    }

    public static class OrderTwo{
        private int garbageId;
        private String garbageNmae;
        /**
         * The image is held as a plain int, exactly as passed in.
         */
        private int garbageImage;
        private float garbagePrice;

        /**
         * The only constructor, so an OrderTwo cannot be created without supplying all four
         * fields.
         */
        public OrderTwo(int garbageId, String garbageNmae, int garbageImage, float garbagePrice) {
            this.garbageId = garbageId;
            this.garbageNmae = garbageNmae;
            this.garbageImage = garbageImage;
            this.garbagePrice = garbagePrice;
        }

        public int getGarbageId() {
            return garbageId;
        }

        public void setGarbageId(int garbageId) {
            this.garbageId = garbageId;
        }

        public String getGarbageNmae() {
            return garbageNmae;
        }

        public void setGarbageNmae(String garbageNmae) {
            this.garbageNmae = garbageNmae;
        }

        public int getGarbageImage() {
            return garbageImage;
        }

        public void setGarbageImage(int garbageImage) {
            this.garbageImage = garbageImage;
        }

        public float getGarbagePrice() {
            return garbagePrice;
        }

        public void setGarbagePrice(float garbagePrice) {
            this.garbagePrice = garbagePrice;
        }
    }

}
