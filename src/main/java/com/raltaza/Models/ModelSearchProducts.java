/*
 * Holds one search entry as a data string, a value string, and an int row id that reads 0 until
 * setRow_id runs.
 */
package com.raltaza.Models;

public class ModelSearchProducts {
    private String data;
    private String value;
    private int row_id;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getRow_id() {
        return row_id;
    }

    public void setRow_id(int row_id) {
        this.row_id = row_id;
    }
}
