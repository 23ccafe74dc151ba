/*
 * Holds one product variant option as eight String fields with plain getters and setters; values
 * are stored unchanged and every field starts null.
 */
package com.raltaza.Models;

public class ModelVariant1 {
    private String id;
    private String variant_value;
    private String products_variant_id;
    /**
     * A String rather than a boolean, so any check on it is a text comparison, and it is null
     * until set.
     */
    private String is_active;
    private String model_id;
    /**
     * Only this variant type carries an image; ModelVariant2 has the same fields without this one.
     */
    private String image;
    private String master_id;
    /**
     * Also a String, so the selection state is whatever text the caller stores here, not a true or
     * false value.
     */
    private String isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVariant_value() {
        return variant_value;
    }

    public void setVariant_value(String variant_value) {
        this.variant_value = variant_value;
    }

    public String getProducts_variant_id() {
        return products_variant_id;
    }

    public void setProducts_variant_id(String products_variant_id) {
        this.products_variant_id = products_variant_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getModel_id() {
        return model_id;
    }

    public void setModel_id(String model_id) {
        this.model_id = model_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMaster_id() {
        return master_id;
    }

    public void setMaster_id(String master_id) {
        this.master_id = master_id;
    }

    public String getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(String isSelected) {
        this.isSelected = isSelected;
    }
}
