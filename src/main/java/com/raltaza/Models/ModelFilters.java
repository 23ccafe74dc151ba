/*
 * Holds one filter option: an id, a name, a start and an end value kept as text, and a selected
 * flag.
 */
package com.raltaza.Models;

public class ModelFilters {
    private String id;
    private String name;
    private String start;
    private String end;
    /**
     * selected is a primitive boolean, so a new filter starts unselected (false) rather than null.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
