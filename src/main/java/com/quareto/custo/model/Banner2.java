package com.quareto.custo.model;

public class Banner2 {
    public String id;
    public String title;
    public String subtitle;
    public String imageUrl;
    public String link;
    public String date;
    public String category;

    /**
     * Arguments map by position: id, title, subtitle, image URL, link, date, category.
     */
    public Banner2(String _id, String t, String s, String iu, String l, String d, String c) {
        id = _id;
        title = t;
        subtitle = s;
        imageUrl = iu;
        link = l;
        date = d;
        category = c;
    }
}
