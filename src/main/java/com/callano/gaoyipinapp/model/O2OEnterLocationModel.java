/*
 * Holds one location row as three strings: a place name, an address and a distance, each returned
 * exactly as it was set.
 */
package com.callano.gaoyipinapp.model;

public class O2OEnterLocationModel {
    private String aimLocation;//地名
    private String curLocation;//地址
    /**
     * The distance is text, so sorting by it needs parsing first; compared as strings, "10" comes
     * before "9".
     */
    private String locationDege;//距离

    public String getAimLocation() {
        return aimLocation;
    }

    public void setAimLocation(String aimLocation) {
        this.aimLocation = aimLocation;
    }

    public String getCurLocation() {
        return curLocation;
    }

    public void setCurLocation(String curLocation) {
        this.curLocation = curLocation;
    }

    public String getLocationDege() {
        return locationDege;
    }

    public void setLocationDege(String locationDege) {
        this.locationDege = locationDege;
    }
}
