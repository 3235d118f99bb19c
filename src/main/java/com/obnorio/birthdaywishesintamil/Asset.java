package com.obnorio.birthdaywishesintamil;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One catalogue item: k is its key, s is 1 for a local drawable named by i, t its thumbnail
 * address, i its image address or, once cached, the local file's path.
 */
public class Asset implements Parcelable {
    private String k = "";
    private int s;
    private String t = "";
    private String i = "";

    public Asset() {
    }

    protected Asset(Parcel in) {
        k = in.readString();
        s = in.readInt();
        t = in.readString();
        i = in.readString();
    }

    public String getK() { return k; }
    public void setK(String k) { this.k = k; }
    public int getS() { return s; }
    public void setS(int s) { this.s = s; }
    public String getT() { return t; }
    public void setT(String t) { this.t = t; }
    public String getI() { return i; }
    public void setI(String i) { this.i = i; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(k);
        dest.writeInt(s);
        dest.writeString(t);
        dest.writeString(i);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Asset> CREATOR = new Creator<Asset>() {
        @Override
        public Asset createFromParcel(Parcel in) {
            return new Asset(in);
        }

        @Override
        public Asset[] newArray(int size) {
            return new Asset[size];
        }
    };
}
