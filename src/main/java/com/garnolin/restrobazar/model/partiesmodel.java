/*
 * Holds one party booking as strings: host name, email, contact number, number of persons, party
 * type and special request. partyadapter reads each getter to fill one row. Each field is null
 * until set. The person count stays text, so it shows exactly as it was given.
 */
package com.garnolin.restrobazar.model;

public class partiesmodel {

    String name, emailid, contactno, numberofperson, partytype, specialreq;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmailid() {
        return emailid;
    }

    public void setEmailid(String emailid) {
        this.emailid = emailid;
    }

    public String getContactno() {
        return contactno;
    }

    public void setContactno(String contactno) {
        this.contactno = contactno;
    }

    public String getNumberofperson() {
        return numberofperson;
    }

    public void setNumberofperson(String numberofperson) {
        this.numberofperson = numberofperson;
    }

    public String getPartytype() {
        return partytype;
    }

    public void setPartytype(String partytype) {
        this.partytype = partytype;
    }

    public String getSpecialreq() {
        return specialreq;
    }

    public void setSpecialreq(String specialreq) {
        this.specialreq = specialreq;
    }
}
