/*
 * Plain holder of one category's id, icon file name, display name and productsubcategory text,
 * each a String with its own getter and setter.
 */
package com.talnonix.Models;

public class ModelCategory {
    private String id;
    /**
     * The adapters append this to the category icon URL; AdapterCategoryShop treats an empty value
     * as its offer tile.
     */
    private String icon;
    private String name;
    private String productsubcategory;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductsubcategory() {
        return productsubcategory;
    }

    public void setProductsubcategory(String productsubcategory) {
        this.productsubcategory = productsubcategory;
    }
}
