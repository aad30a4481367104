package com.quareto.custo.notifications;

/**
 * A mobile operator for recharge. The list shows toString(), the name.
 */
public class Operator {
    public String id;
    public String name;
    public String code;

    public Operator(String id, String name, String code) {
        this.id = id;
        this.name = name;
        this.code = code;
    }

    @Override
    public String toString() {
        return name;
    }
}
