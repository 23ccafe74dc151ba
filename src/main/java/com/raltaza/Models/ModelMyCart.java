/*
 * Holds one cart line: ids for the line, product and product model, quantity, sale price, discount
 * percent, order limit, stock, names, image, variant text, and optional ingredient and add-on
 * text. Every value is a String, so callers parse numbers and compare text themselves. Every field
 * starts null except the four ingredient and add-on fields.
 */
package com.raltaza.Models;

public class ModelMyCart {
    private String id;
    /**
     * quantity is text, so raising it from "2" to "3" means parsing, adding and writing it back
     * with setQuantity, and nothing here checks the result against maximumorderqty or stock.
     */
    private String quantity;
    private String product_id;
    private String product_model_id;
    private String productsaleprice;
    /**
     * productdiscountpercent is text and is never applied to productsaleprice here, so any
     * discounted price is worked out by the caller.
     */
    private String productdiscountpercent;
    private String maximumorderqty;
    private String stock;
    private String name;
    private String model_name;
    private String model_mrp;
    private String image;
    /**
     * variants starts null, unlike the four fields below, so a new object returns null from
     * getVariants but "" from getAddons.
     */
    private String variants;
    // The callers set these only when the item has them; AdapterMyCart compares them with "".
    private String ingredients = "";
    private String ingredientTitle = "";
    private String addons = "";
    private String addonTitle = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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

    public String getProductdiscountpercent() {
        return productdiscountpercent;
    }

    public void setProductdiscountpercent(String productdiscountpercent) {
        this.productdiscountpercent = productdiscountpercent;
    }

    /**
     * maximumorderqty and stock are both text limits, so to judge a quantity a caller has to parse
     * all three values and compare them as numbers.
     */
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

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }

    public String getIngredients() {
        return ingredients;
    }

    public void setIngredients(String ingredients) {
        this.ingredients = ingredients;
    }

    public String getIngredientTitle() {
        return ingredientTitle;
    }

    public void setIngredientTitle(String ingredientTitle) {
        this.ingredientTitle = ingredientTitle;
    }

    public String getAddons() {
        return addons;
    }

    public void setAddons(String addons) {
        this.addons = addons;
    }

    public String getAddonTitle() {
        return addonTitle;
    }

    public void setAddonTitle(String addonTitle) {
        this.addonTitle = addonTitle;
    }
}
