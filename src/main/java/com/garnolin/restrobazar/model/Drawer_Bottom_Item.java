/*
 * A plain holder of a name, an image and an id, all strings, each with a getter and setter; all
 * three start null.
 */
package com.garnolin.restrobazar.model;

public class Drawer_Bottom_Item {

    String name, image, id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
