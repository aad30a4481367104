/*
 * Pairs a key with a display label; toString returns only the label, never the key.
 */
package com.quareto.custo.warrantyTabPages.items;

public class LabeledItem {
    public String label;
    public String key;

    public LabeledItem(String key, String label) {
        this.label = label;
        this.key = key;
    }

    @Override
    public String toString() {
        return label;
    }
}
