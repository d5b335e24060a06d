/*
 * Pairs a small and a big int resource id, each zero until set, with no checking of the stored
 * values.
 */
package com.seltalin.picture.item;

public class ResourceItem {

    private int smallRes;
    private int bigRes;


    public int getBigRes() {
        return bigRes;
    }

    public int getSmallRes() {
        return smallRes;
    }

    public void setBigRes(int bigRes) {
        this.bigRes = bigRes;
    }

    public void setSmallRes(int smallRes) {
        this.smallRes = smallRes;

    }

}
