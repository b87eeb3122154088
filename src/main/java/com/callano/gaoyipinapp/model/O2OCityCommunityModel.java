/*
 * Holds one community within a city: city id and name, address, community id, name and picture,
 * longitude, contact, phone, creation time and status as strings, plus a list of colour indexes
 * and a size. Each getter returns exactly what its setter stored. size and colorIndex are set
 * separately, so size is not derived from the list's length.
 */
package com.callano.gaoyipinapp.model;

import java.util.List;

public class O2OCityCommunityModel {
    private String city_id;
    private String city_name;
    private String address_info;

    private String village_id;
    private String village_name;
    /**
     * Longitude is a string, so using it as a coordinate needs Double.parseDouble, which fails on
     * null or empty text.
     */
    private String longitude;
    private String village_pic;
    /**
     * This starts as null rather than an empty list, so code that reads getColorIndex before
     * setColorIndex must handle null; the list reference is stored as given, so later changes to
     * that list show here.
     */
    private List<Integer> colorIndex;
    /**
     * As an int, size defaults to 0 and cannot be null, unlike the String fields.
     */
    private int size;
    private String contacts;
    private String phone;
    private String create_time;
    /**
     * Status is free text here, and no allowed values are enforced.
     */
    private String village_status;

    public String getAddress_info() {
        return address_info;
    }

    public void setAddress_info(String address_info) {
        this.address_info = address_info;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getVillage_id() {
        return village_id;
    }

    public void setVillage_id(String village_id) {
        this.village_id = village_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getVillage_name() {
        return village_name;
    }

    public void setVillage_name(String village_name) {
        this.village_name = village_name;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getVillage_pic() {
        return village_pic;
    }

    public void setVillage_pic(String village_pic) {
        this.village_pic = village_pic;
    }

    public List<Integer> getColorIndex() {
        return colorIndex;
    }

    public void setColorIndex(List<Integer> colorIndex) {
        this.colorIndex = colorIndex;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getVillage_status() {
        return village_status;
    }

    public void setVillage_status(String village_status) {
        this.village_status = village_status;
    }
}
