/*
 * Holds one order's details as plain strings, set and read through getter and setter pairs that do
 * no checking or conversion, so a caller must parse values such as the total itself.
 */
package com.garnolin.restrobazar.model;

public class OrderList {

    /**
     * These fields have package access, so other classes in this package can read or write them
     * without the accessors; each is null until set.
     */
    String oid,cname,mblno,time,orderlist,totalorder,comments,dlboy,dlcontact;

    public String getDlcontact() {
        return dlcontact;
    }

    public void setDlcontact(String dlcontact) {
        this.dlcontact = dlcontact;
    }

    public String getDlboy() {
        return dlboy;
    }

    public void setDlboy(String dlboy) {
        this.dlboy = dlboy;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getMblno() {
        return mblno;
    }

    public void setMblno(String mblno) {
        this.mblno = mblno;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(String orderlist) {
        this.orderlist = orderlist;
    }

    /**
     * The total is returned exactly as stored, with no numeric parsing or formatting.
     */
    public String getTotalorder() {
        return totalorder;
    }

    public void setTotalorder(String totalorder) {
        this.totalorder = totalorder;
    }
}
