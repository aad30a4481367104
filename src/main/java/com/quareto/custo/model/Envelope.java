/*
 * A serializable pair of a token and a CategoryTree payload; serializing it needs CategoryTree to
 * be serializable too.
 */
package com.quareto.custo.model;

import java.io.Serializable;

public class Envelope implements Serializable {
    public CategoryTree payload;
    public String token;

    public Envelope(String t, CategoryTree p) {
        payload = p;
        token = t;
    }


}
