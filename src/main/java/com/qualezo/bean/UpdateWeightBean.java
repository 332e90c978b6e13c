/*
 * Carries an id and a net weight with plain accessors, the same two fields and types as
 * NetWeightInfo.
 */
package com.qualezo.bean;

public class UpdateWeightBean {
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
