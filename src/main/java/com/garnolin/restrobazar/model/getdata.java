/*
 * Holds an int id, an int quantity and a name; the ints start at 0 and the name at null until
 * their setters run.
 */
package com.garnolin.restrobazar.model;

public class getdata {

    int id, qunty;
    String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getQunty() {
        return qunty;
    }

    public void setQunty(int qunty) {
        this.qunty = qunty;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
