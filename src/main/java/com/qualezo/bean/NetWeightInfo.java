/*
 * Holds a record id paired with a net weight, exposed only through plain getters and setters.
 */
package com.qualezo.bean;

public class NetWeightInfo {
    private int id;
    private double netWeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getNetWeight() {
        return netWeight;
    }

    public void setNetWeight(double netWeight) {
        this.netWeight = netWeight;
    }
}
