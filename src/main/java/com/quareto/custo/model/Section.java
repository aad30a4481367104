package com.quareto.custo.model;

import java.util.ArrayList;

/**
 * One sub-category of a group, holding its product folders.
 */
public class Section {
    public String id;
    public String name;
    public String image;
    public ArrayList<Folder> folders = new ArrayList<Folder>();

    public Section(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }
}
