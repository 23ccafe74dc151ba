/*
 * Holds one wishlist item: its id, product model id, sale price, maximum order quantity, stock,
 * names and image, all as text that starts null.
 */
package com.raltaza.Models;

public class ModelMyWishlist {
    private String id;
    /**
     * Unlike ModelMyCart there is no quantity or product_id field here, so the item is identified
     * by id and product_model_id only.
     */
    private String product_model_id;
    /**
     * productsaleprice and model_mrp are both text, so showing a saving of MRP "500" against a
     * sale price of "450" means parsing both and subtracting to get 50.
     */
    private String productsaleprice;
    private String maximumorderqty;
    private String stock;
    private String name;
    private String model_name;
    private String model_mrp;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_model_id() {
        return product_model_id;
    }

    public void setProduct_model_id(String product_model_id) {
        this.product_model_id = product_model_id;
    }

    public String getProductsaleprice() {
        return productsaleprice;
    }

    public void setProductsaleprice(String productsaleprice) {
        this.productsaleprice = productsaleprice;
    }

    public String getMaximumorderqty() {
        return maximumorderqty;
    }

    public void setMaximumorderqty(String maximumorderqty) {
        this.maximumorderqty = maximumorderqty;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModel_mrp() {
        return model_mrp;
    }

    public void setModel_mrp(String model_mrp) {
        this.model_mrp = model_mrp;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
