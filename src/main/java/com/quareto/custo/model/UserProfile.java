/*
 * A mutable record of sixteen public fields: identifying numbers and text, an owner, an address,
 * contact details and a quantity. The constructor routes every argument through its setter, and
 * each setter is a plain assignment. Only quantity has a getter. Because the fields are public,
 * callers can also set them directly and skip the setters.
 */
package com.quareto.custo.model;

public class UserProfile {
    public int code;
    public String label;
    public int count;
    public String note;
    public int level;

    public String owner;
    public String city;
    public String street;
    public String zip;

    public String phone;
    public String email;
    public String fax;

    public String website;
    public String remark;
    public String tag;
    public int quantity;

    /**
     * The parameter order differs from the field order. qty comes eighth, between the city and
     * street values, and us fills owner, so callers must pass the arguments in this exact
     * sequence.
     */
    public UserProfile(int c, String l, int cnt, String n,
                       int lv, String us, String ci,
                       int qty, String st, String zp,
                       String ph, String em, String fx,
                       String ws, String rm, String tg) {

        // Routing through the setters means any logic later added to a setter also runs for the
        // constructor's values.
        setCode(c);
        setLabel(l);
        setCount(cnt);
        setNote(n);
        setLevel(lv);
        setOwner(us);
        setCity(ci);
        setQuantity(qty);
        setStreet(st);
        setZip(zp);
        setPhone(ph);
        setEmail(em);
        setFax(fx);
        setWebsite(ws);
        setRemark(rm);
        setTag(tg);
    }

    public int getQuantity() {
        return this.quantity;
    }

    public void setCode(int i) {
        this.code = i;
    }

    public void setLabel(String i) {
        this.label = i;
    }

    public void setCount(int i) {
        this.count = i;
    }

    public void setNote(String i) {
        this.note = i;
    }

    public void setLevel(int i) {
        this.level = i;
    }

    public void setOwner(String i) {
        this.owner = i;
    }

    public void setQuantity(int i) {
        this.quantity = i;
    }

    public void setCity(String i) {
        this.city = i;
    }

    public void setStreet(String i) {
        this.street = i;
    }

    public void setZip(String i) {
        this.zip = i;
    }

    public void setPhone(String i) {
        this.phone = i;
    }

    public void setEmail(String i) {
        this.email = i;
    }

    public void setFax(String i) {
        this.fax = i;
    }

    public void setWebsite(String i) {
        this.website = i;
    }

    public void setRemark(String i) {
        this.remark = i;
    }

    public void setTag(String i) {
        this.tag = i;
    }
}
