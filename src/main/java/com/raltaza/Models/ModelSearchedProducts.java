/*
 * Holds one product from a search result: ids, name, image, prices, shop and vendor, cart button
 * and cart state, description, cart quantity, order limit, stock, coupon text and a variant flag.
 * Text fields start null and the two booleans start false. It has every field of ModelProducts
 * plus shop_name, vendorid and hidecartbutton.
 */
package com.raltaza.Models;

public class ModelSearchedProducts {
    private String id;
    private String name;
    private String image;
    private String modelmrp;
    private String productsaleprice;
    private String shop_name;
    private String modeilid;
    private String vendorid;
    /**
     * hidecartbutton is read through getHidecartbutton rather than an is-prefixed getter like
     * isHasVariant, so code that looks up either accessor by name must use the name shown.
     */
    private boolean hidecartbutton;
    /**
     * Unlike ModelProducts, iscartadded, cartqty and coupondata have no "" default here, so before
     * their setters run a new object returns null from getIscartadded, not "".
     */
    private String iscartadded;
    private String description;
    private String cartqty;
    /**
     * maxorderqty, stock and cartqty are text, so checking that a cart quantity of "3" stays
     * within a limit of "5" means parsing each of them to a number first.
     */
    private String maxorderqty;
    private String stock;
    private String coupondata;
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

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getModeilid() {
        return modeilid;
    }

    public void setModeilid(String modeilid) {
        this.modeilid = modeilid;
    }

    public String getVendorid() {
        return vendorid;
    }

    public void setVendorid(String vendorid) {
        this.vendorid = vendorid;
    }

    public boolean getHidecartbutton() {
        return hidecartbutton;
    }

    public void setHidecartbutton(boolean hidecartbutton) {
        this.hidecartbutton = hidecartbutton;
    }

    public String getIscartadded() {
        return iscartadded;
    }

    public void setIscartadded(String iscartadded) {
        this.iscartadded = iscartadded;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCartqty() {
        return cartqty;
    }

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
