/*
 * A holder for one notification. The constructor's third argument becomes id, so arguments go
 * title, message, id, date, kind rather than in field order.
 */
package com.quareto.custo.notifications;

public class NotificationRecord {
    public String id;
    public String title;
    public String message;
    public String date;
    public String kind;

    public NotificationRecord(String t, String m, String cid, String d, String k) {
        id = cid;
        title = t;
        message = m;
        date = d;
        kind = k;
    }
}
