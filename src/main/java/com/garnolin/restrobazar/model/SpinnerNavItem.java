/*
 * Stores a title and an icon string through setters only; there are no getters here.
 */
package com.garnolin.restrobazar.model;

public class SpinnerNavItem {

    String title, icon;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
