/*
 * Public string fields for one chat entry, copied in as given by the constructor. Every value,
 * including the date, is kept as a string with no parsing or checks.
 */
package com.quareto.custo.model;

public class Banner2 {
    public String companyId;
    public String ticketId;
    public String chat;
    public String chatId;
    public String chatType;
    public String image;
    public String date;

    public Banner2(String companyId, String ticketId, String chat, String chatId, String chatType, String image, String date) {
        this.companyId = companyId;
        this.ticketId = ticketId;
        this.chat = chat;
        this.chatId = chatId;
        this.chatType = chatType;
        this.image = image;
        this.date = date;
    }
}
