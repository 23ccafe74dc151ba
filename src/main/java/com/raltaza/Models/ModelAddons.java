/*
 * Carries one add-on of a product as seven text fields, each set and read on its own, with no
 * checks or conversions.
 */
package com.raltaza.Models;

public class ModelAddons {
    private String id;
    private String productid;
    private String name;
    /**
     * Price and stock are text, so a caller must parse them before adding or comparing amounts; a
     * value such as "12.50" comes back exactly as it was stored.
     */
    private String price;
    private String stock;
    private String image;
    /**
     * isDefault is also text rather than a boolean, so a caller tests it by comparing strings.
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProductid() {
        return productid;
    }

    public void setProductid(String productid) {
        this.productid = productid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
