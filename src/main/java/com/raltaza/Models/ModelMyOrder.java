/*
 * Holds one order summary: its code, date, amounts, discounts, wallet payment, shipping charge, a
 * status message and two status fields, plus text for its products and a raw data string. Each
 * field is a String that starts null and is set separately, so the amounts are never checked
 * against one another.
 */
package com.raltaza.Models;

public class ModelMyOrder {
    private String id;
    private String order_code;
    private String order_date;
    /**
     * order_payable_amount, order_total_amount, discount, localmafiyadiscount, paidfromwallet and
     * shipping_charge are all text, and none is derived from the others here, so the payable
     * amount stays as set even when a part changes.
     */
    private String order_payable_amount;
    private String order_status_msg;
    /**
     * orderproducts holds the order's products as one string rather than a list, so splitting or
     * parsing it is left to the caller.
     */
    private String orderproducts;
    private String discount;
    private String order_total_amount;
    private String localmafiyadiscount;
    private String paidfromwallet;
    private String shipping_charge;
    /**
     * oscancel and osdelivered are text rather than booleans, so callers test their string values.
     */
    private String oscancel;
    private String osdelivered;
    /**
     * data is a raw string kept beside the other fields, and setting it updates none of them, nor
     * the other way round.
     */
    private String data;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_code() {
        return order_code;
    }

    public void setOrder_code(String order_code) {
        this.order_code = order_code;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    public String getOrder_payable_amount() {
        return order_payable_amount;
    }

    public void setOrder_payable_amount(String order_payable_amount) {
        this.order_payable_amount = order_payable_amount;
    }

    public String getOrder_status_msg() {
        return order_status_msg;
    }

    public void setOrder_status_msg(String order_status_msg) {
        this.order_status_msg = order_status_msg;
    }

    public String getOrderproducts() {
        return orderproducts;
    }

    public void setOrderproducts(String orderproducts) {
        this.orderproducts = orderproducts;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOrder_total_amount() {
        return order_total_amount;
    }

    public void setOrder_total_amount(String order_total_amount) {
        this.order_total_amount = order_total_amount;
    }

    public String getLocalmafiyadiscount() {
        return localmafiyadiscount;
    }

    public void setLocalmafiyadiscount(String localmafiyadiscount) {
        this.localmafiyadiscount = localmafiyadiscount;
    }

    public String getPaidfromwallet() {
        return paidfromwallet;
    }

    public void setPaidfromwallet(String paidfromwallet) {
        this.paidfromwallet = paidfromwallet;
    }

    public String getShipping_charge() {
        return shipping_charge;
    }

    public void setShipping_charge(String shipping_charge) {
        this.shipping_charge = shipping_charge;
    }

    public String getOscancel() {
        return oscancel;
    }

    public void setOscancel(String oscancel) {
        this.oscancel = oscancel;
    }

    public String getOsdelivered() {
        return osdelivered;
    }

    public void setOsdelivered(String osdelivered) {
        this.osdelivered = osdelivered;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
