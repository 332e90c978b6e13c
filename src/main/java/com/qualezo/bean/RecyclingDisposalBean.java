/*
 * Holds one item of a handled task that is sent as JSON: id, priceName, priceWeight, weight, price
 * and remark. Unlike the answer beans, it has no nesting and no Serializable marker. Its numbers
 * are an int and doubles that default to 0, so a field that was never set reads as 0 and cannot be
 * told from a real 0.
 */
package com.qualezo.bean;

/**
 * An item of a handled task as sent to the server (as JSON text).
 */
public class RecyclingDisposalBean {
    private int id;
    private double priceWeight;
    private double weight;
    /**
     * Plain text; nothing here ties it to priceWeight or price.
     */
    private String priceName;
    private double price;
    private String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPriceName() {
        return priceName;
    }

    public void setPriceName(String priceName) {
        this.priceName = priceName;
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
