/*
 * Holds a name, quantity and price as strings, null until set; the numbers stay text, so any sum
 * needs the caller to parse them.
 */
package com.garnolin.restrobazar.model;

public class MyFinalList {

    String name, quantity, price;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
