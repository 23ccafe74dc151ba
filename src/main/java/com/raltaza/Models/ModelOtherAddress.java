/*
 * Holds an address line with a phone number and a latitude and longitude, all as text that starts
 * null.
 */
package com.raltaza.Models;

public class ModelOtherAddress {
    private String address;
    private String phone;
    /**
     * latitude and longitude are text, so placing a point means parsing both to numbers, for
     * example "12.97" to 12.97.
     */
    private String latitude;
    private String longitude;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
