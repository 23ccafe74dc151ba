/*
 * Holds one postal address in six text fields that start null and are set one at a time. Because
 * it implements Serializable, Java serialization can write a whole instance, and every field is a
 * String, which is itself serializable.
 */
package com.raltaza.Models;

import java.io.Serializable;

public class ModelAddress implements Serializable {
    private String id;
    private String address1;
    private String address2;
    private String city;
    private String state;
    /**
     * The zip code is text, so leading zeros, as in "01234", are kept.
     */
    private String zipcode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipcode() {
        return zipcode;
    }

    public void setZipcode(String zipcode) {
        this.zipcode = zipcode;
    }
}
