package com.qualezo.bean;

/**
 * One slice of a pie chart.
 */
public class PieModel {
}
