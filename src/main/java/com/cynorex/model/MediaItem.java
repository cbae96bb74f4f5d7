package com.cynorex.model;

import java.io.Serializable;

/**
 * Named media reference; url stays null with the no-arg constructor, and selected starts false.
 */
public class MediaItem implements Serializable {

    private String name = "";
    private String url;
    private boolean selected = false;

    public MediaItem(){}

    public MediaItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
    public String getName() {
        return name;
    }

    public void setSelected(boolean selected){
        this.selected = selected;
    }

    public String getUrl() {
        return url;
    }

    public boolean isSelected(){
        return selected;
    }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof MediaItem) {
           equal = ((MediaItem) object).getName().equals(this.getName());
        }
        return equal;
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
