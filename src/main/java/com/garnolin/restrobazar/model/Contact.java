package com.garnolin.restrobazar.model;

/**
 * One cart row as the local database keeps it: the row id, the product id, its name,
 * description, unit price and quantity.
 */
public class Contact {

    int id, pid, price, qun;
    String name, description;

    public Contact(int id, int pid, String name, String description, int price, int qun) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.description = description;
        this.price = price;
        this.qun = qun;
    }

    public Contact(String name, String description, int pid, int price, int qun) {
        this.name = name;
        this.description = description;
        this.pid = pid;
        this.price = price;
        this.qun = qun;
    }

    public int getId() {
        return id;
    }

    public int getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public int getPrice() {
        return price;
    }

    public int getQun() {
        return qun;
    }
}
