package com.quareto.custo;

/**
 * A phone book contact, marked when the number belongs to a Custo user.
 */
public class ContactItem {
    public String name;
    public String details;
    public String number;
    /** "I am Custo user" for a Custo user, else "". */
    public String status;
    /** "custouser" for a Custo user, else "". */
    public String userType;

    public ContactItem(String name, String details, String number, String status, String userType) {
        this.name = name;
        this.details = details;
        this.number = number;
        this.status = status;
        this.userType = userType;
    }
}
