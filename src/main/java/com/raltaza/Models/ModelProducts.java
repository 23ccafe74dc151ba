/*
 * Holds one product as a list entry: id, name, image, MRP and sale price, model id, cart status
 * and quantity, order limit, stock, description, coupon text and a variant flag. Most fields are
 * text that start null, iscartadded, cartqty and coupondata start empty, and hasVariant starts
 * false.
 */
package com.raltaza.Models;

public class ModelProducts {
    private String id;
    private String name;
    private String image;
    /**
     * modelmrp and productsaleprice are text, so showing a discount needs both parsed; for
     * example, "200" and "150" give 50 off.
     */
    private String modelmrp;
    private String productsaleprice;
    /**
     * modeilid is kept apart from id, and the two are set independently.
     */
    private String modeilid;
    // ProductDetailActivity sets only id, name, image, prices and stock of a similar product.
    // AdapterSimilarProducts compares iscartadded and coupondata with "", and a tap passes cartqty
    // on as "quantity", which ProductDetailActivityNew compares with "".
    private String iscartadded = "";
    private String cartqty = "";
    /**
     * maxorderqty has no default, so an object whose setMaxorderqty was never called returns null.
     */
    private String maxorderqty;
    private String stock;
    private String description;
    private String coupondata = "";
    /**
     * hasVariant is a primitive boolean and reads false until setHasVariant(true) runs.
     */
    private boolean hasVariant;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getModelmrp() {
        return modelmrp;
    }

    public void setModelmrp(String modelmrp) {
        this.modelmrp = modelmrp;
    }

    public String getProductsaleprice() {
        return productsaleprice;
    }

    public void setProductsaleprice(String productsaleprice) {
        this.productsaleprice = productsaleprice;
    }

    public String getModeilid() {
        return modeilid;
    }

    public void setModeilid(String modeilid) {
        this.modeilid = modeilid;
    }

    public String getIscartadded() {
        return iscartadded;
    }

    public void setIscartadded(String iscartadded) {
        this.iscartadded = iscartadded;
    }

    public String getCartqty() {
        return cartqty;
    }

    /**
     * The setter stores whatever it is given, null included, so the empty default holds only until
     * the first call.
     */
    public void setCartqty(String cartqty) {
        this.cartqty = cartqty;
    }

    public String getMaxorderqty() {
        return maxorderqty;
    }

    public void setMaxorderqty(String maxorderqty) {
        this.maxorderqty = maxorderqty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoupondata() {
        return coupondata;
    }

    public void setCoupondata(String coupondata) {
        this.coupondata = coupondata;
    }

    public boolean isHasVariant() {
        return hasVariant;
    }

    public void setHasVariant(boolean hasVariant) {
        this.hasVariant = hasVariant;
    }
}
