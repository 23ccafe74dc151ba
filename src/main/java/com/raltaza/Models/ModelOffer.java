/*
 * Holds one promotion, set once through the constructor; there are no setters, so its values
 * cannot change after creation.
 */
package com.raltaza.Models;

public class ModelOffer {
    private String promo_desc;
    private String promo_text;
    private String item_id;
    private String data;

    /**
     * Arguments are stored exactly as passed, null included.
     */
    public ModelOffer(String promo_desc, String promo_text, String item_id, String data) {
        this.promo_desc = promo_desc;
        this.promo_text = promo_text;
        this.item_id = item_id;
        this.data = data;
    }

    public String getPromo_desc() {
        return promo_desc;
    }

    public String getPromo_text() {
        return promo_text;
    }

    public String getData() {
        return data;
    }
}
