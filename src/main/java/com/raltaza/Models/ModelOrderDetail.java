/*
 * Holds one product line of an order: image, unit price, quantity, model name and id, variant
 * text, product id, and optional ingredient and add-on text with an add-on total. Every value is a
 * String, and the class implements Serializable so Java serialization can write a whole line.
 */
package com.raltaza.Models;

import java.io.Serializable;

public class ModelOrderDetail implements Serializable {
    private String id;
    private String image;
    /**
     * item_price and item_quantity are text, so a line total such as 2 x 150 = 300 must be parsed
     * and multiplied by the caller, and totalAddonsPrice is not added in here.
     */
    private String item_price;
    private String item_quantity;
    private String model_name;
    private String modelid;
    /**
     * variants starts null while the five fields below start empty, so only those five read as ""
     * before they are set.
     */
    private String variants;
    private String product_id;
    // The callers set these only when the item has them, so they start empty, not null.
    private String ingredients = "";
    private String ingredientTitle = "";
    private String addons = "";
    private String addonTitle = "";
    /**
     * totalAddonsPrice is kept apart from addons, and setting addons does not recompute it, so
     * callers set both.
     */
    private String totalAddonsPrice = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItem_price() {
        return item_price;
    }

    public void setItem_price(String item_price) {
        this.item_price = item_price;
    }

    public String getItem_quantity() {
        return item_quantity;
    }

    public void setItem_quantity(String item_quantity) {
        this.item_quantity = item_quantity;
    }

    public String getModel_name() {
        return model_name;
    }

    public void setModel_name(String model_name) {
        this.model_name = model_name;
    }

    public String getModelid() {
        return modelid;
    }

    public void setModelid(String modelid) {
        this.modelid = modelid;
    }

    public String getVariants() {
        return variants;
    }

    public void setVariants(String variants) {
        this.variants = variants;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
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

    public String getTotalAddonsPrice() {
        return totalAddonsPrice;
    }

    public void setTotalAddonsPrice(String totalAddonsPrice) {
        this.totalAddonsPrice = totalAddonsPrice;
    }
}
