package com.obnorio.birthdaywishesintamil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One catalogue category: k is its key, n its name, l its limit and i its title (a string
 * resource name or the text itself).
 */
public class AssetCategory implements Parcelable {
    private String k = "";
    private String n = "";
    private int l;
    private String i = "";

    public AssetCategory() {
    }

    protected AssetCategory(Parcel in) {
        k = in.readString();
        n = in.readString();
        l = in.readInt();
        i = in.readString();
    }

    public String getK() { return k; }
    public void setK(String k) { this.k = k; }
    public String getN() { return n; }
    public void setN(String n) { this.n = n; }
    public int getL() { return l; }
    public void setL(int l) { this.l = l; }
    public String getI() { return i; }
    public void setI(String i) { this.i = i; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeString(n);
        dest.writeInt(l);
        dest.writeString(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AssetCategory> CREATOR = new Creator<AssetCategory>() {
        @Override
        public AssetCategory createFromParcel(Parcel in) {
            return new AssetCategory(in);
        }

        @Override
        public AssetCategory[] newArray(int size) {
            return new AssetCategory[size];
        }
    };
}
