package com.obnorio.birthdaywishesintamil;

/**
 * One gradient of category "g": k is its key, t its top colour and b its bottom colour.
 */
public class GradientItem {
    private String k = "";
    private String t = "";
    private String b = "";

    public String getK() { return k; }
    public void setK(String k) { this.k = k; }
    public String getT() { return t; }
    public void setT(String t) { this.t = t; }
    public String getB() { return b; }
    public void setB(String b) { this.b = b; }
}
