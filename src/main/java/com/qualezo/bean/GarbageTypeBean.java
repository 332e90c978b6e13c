/*
 * Holds one item's id, image, name, price and weight as a mutable bean, with price and weight kept
 * as floats.
 */
package com.qualezo.bean;

/**
 * An item of the local offline order, weight in kg.
 */
public class GarbageTypeBean {
    private int id;
    private int image;
    private String name;
    /**
     * Floats hold values like 0.1 only approximately, so totals built from many items can differ
     * slightly from exact decimal sums.
     */
    private float price;
    private float weight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }
}
