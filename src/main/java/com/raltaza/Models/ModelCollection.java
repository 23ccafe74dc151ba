/*
 * Holds one entry of a collection or ad block: an image, an ad name, offer text, a type, and
 * several ids named after collections, products and product groups. All ten fields are text that
 * start null and are set one by one without checks.
 */
package com.raltaza.Models;

public class ModelCollection {
    private String id;
    private String image;
    private String adname;
    private String adoffer;
    /**
     * colid, collectiondetailid, collectionmasterid, colproductid and productgroupid are separate
     * fields, so setting one neither fills nor checks any other.
     */
    private String colid;
    private String collectiondetailid;
    private String collectionmasterid;
    private String colproductid;
    private String productgroupid;
    /**
     * type is free text, so any branching on it is done by callers comparing strings, and an unset
     * type reads as null.
     */
    private String type;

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

    public String getAdname() {
        return adname;
    }

    public void setAdname(String adname) {
        this.adname = adname;
    }

    public String getAdoffer() {
        return adoffer;
    }

    public void setAdoffer(String adoffer) {
        this.adoffer = adoffer;
    }

    public String getColid() {
        return colid;
    }

    public void setColid(String colid) {
        this.colid = colid;
    }

    public String getCollectiondetailid() {
        return collectiondetailid;
    }

    public void setCollectiondetailid(String collectiondetailid) {
        this.collectiondetailid = collectiondetailid;
    }

    public String getCollectionmasterid() {
        return collectionmasterid;
    }

    public void setCollectionmasterid(String collectionmasterid) {
        this.collectionmasterid = collectionmasterid;
    }

    public String getColproductid() {
        return colproductid;
    }

    public void setColproductid(String colproductid) {
        this.colproductid = colproductid;
    }

    public String getProductgroupid() {
        return productgroupid;
    }

    public void setProductgroupid(String productgroupid) {
        this.productgroupid = productgroupid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
