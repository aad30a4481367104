/*
 * Stand-in for com.google.android.gms.analytics.GoogleAnalytics (play-services-analytics; the
 * only version served, 8.4.0, does not run beside play-services-tasks' basement, and hits need
 * Google's analytics host). A stand-in: it makes trackers, from a tracking id or from a tracker
 * configuration XML resource (its ga_trackingId string), as the real one does.
 */
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.XmlResourceParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class GoogleAnalytics {

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context.getApplicationContext();
    }

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics(context);
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }

    public Tracker newTracker(int configResId) {
        String trackingId = null;
        XmlResourceParser parser = context.getResources().getXml(configResId);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
        } catch (XmlPullParserException e) {
            throw new IllegalArgumentException("bad tracker configuration", e);
        } catch (IOException e) {
            throw new IllegalArgumentException("bad tracker configuration", e);
        } finally {
            parser.close();
        }
        return new Tracker(trackingId);
    }
}
