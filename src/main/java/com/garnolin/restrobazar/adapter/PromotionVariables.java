/*
 * Holds one promotion's fields as strings: product and category ids, category name, minimum value
 * and discount. Each field stays null until its setter runs.
 */
package com.garnolin.restrobazar.adapter;

public class PromotionVariables {

    /**
     * Package-private, so classes in this package can read these directly; pro_id and cat_id have
     * setters but no getters here.
     */
    String pro_id, cat_id, cat_name, min_p_value, pro_dis;

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }

    public String getMin_p_value() {
        return min_p_value;
    }

    public void setMin_p_value(String min_p_value) {
        this.min_p_value = min_p_value;
    }

    public String getPro_dis() {
        return pro_dis;
    }

    public void setPro_dis(String pro_dis) {
        this.pro_dis = pro_dis;
    }
}
