/*
 * Holds the same six String fields as ModelSpecialOffer, with plain getters and setters and no
 * checks; a value reads back exactly as it was last set.
 */
package com.raltaza.Models;

/**
 * Shares no supertype with ModelSpecialOffer or ModelSpecialOfferUpdated, so an instance of one
 * cannot be passed where another is expected; every field starts null.
 */
public class ModelSpecialOfferNew {
    private String id;
    private String categoryName;
    private String collectiondetailid;
    private String type;
    private String colitems;
    private String imagepath;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCollectiondetailid() {
        return collectiondetailid;
    }

    public void setCollectiondetailid(String collectiondetailid) {
        this.collectiondetailid = collectiondetailid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColitems() {
        return colitems;
    }

    public void setColitems(String colitems) {
        this.colitems = colitems;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
