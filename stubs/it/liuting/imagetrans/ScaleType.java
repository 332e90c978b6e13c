// Stand-in for the ImageTrans library (not served): how a thumbnail is cropped.
package it.liuting.imagetrans;

public enum ScaleType { FIT_XY }
