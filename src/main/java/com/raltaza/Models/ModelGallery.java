/*
 * Holds one gallery image as an id and an image string, and implements Serializable so Java
 * serialization can write an instance whole.
 */
package com.raltaza.Models;

import java.io.Serializable;

public class ModelGallery implements Serializable {
    private String id;
    private String image;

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
}
