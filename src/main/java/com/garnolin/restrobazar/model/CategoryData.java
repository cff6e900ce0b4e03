/*
 * Holds one menu category's name, id and image as strings, null until set; Serializable, so an
 * instance can be put whole into an Intent extra or Bundle.
 */
package com.garnolin.restrobazar.model;

import java.io.Serializable;

public class CategoryData implements Serializable {

    String cat_name, cat_id, cat_image;

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_image() {
        return cat_image;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }
}
