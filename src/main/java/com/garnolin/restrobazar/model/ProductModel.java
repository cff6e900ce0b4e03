/*
 * Holds one product as strings: name, description, image, price, product id and quantity. Each
 * field starts null and changes only through its setter. Price and quantity stay text, so totals
 * need parsing first. Being Serializable, the whole product can travel in an Intent extra.
 */
package com.garnolin.restrobazar.model;

import java.io.Serializable;

public class ProductModel implements Serializable {

    String name, description, image, price, pid, qnty;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getQnty() {
        return qnty;
    }

    public void setQnty(String qnty) {
        this.qnty = qnty;
    }
}
