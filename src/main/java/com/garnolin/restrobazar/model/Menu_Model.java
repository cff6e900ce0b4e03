/*
 * Holds a menu's name, image source and id as strings, null until set; Serializable, so an
 * instance can be passed whole in an Intent extra or Bundle.
 */
package com.garnolin.restrobazar.model;

import java.io.Serializable;

public class Menu_Model implements Serializable {

    String menuname, imagesource, id;

    public String getMenuname() {
        return menuname;
    }

    public void setMenuname(String menuname) {
        this.menuname = menuname;
    }

    public String getImagesource() {
        return imagesource;
    }

    public void setImagesource(String imagesource) {
        this.imagesource = imagesource;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
