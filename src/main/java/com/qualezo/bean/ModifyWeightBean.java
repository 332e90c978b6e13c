/*
 * Carries one item's id, name, weight and netWeight. It is Serializable, so it can be written with
 * Java serialization, and the items of OfflineRecoveryBean extend it. Weights are doubles that
 * default to 0, and nothing here relates weight to netWeight.
 */
package com.qualezo.bean;

import java.io.Serializable;

/**
 * A recovered item whose net weight is being corrected.
 */
public class ModifyWeightBean implements Serializable {
    private int id;
    private String name;
    private double weight;
    private double netWeight;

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
}
