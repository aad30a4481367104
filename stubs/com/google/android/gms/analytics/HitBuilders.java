/*
 * Stand-in for com.google.android.gms.analytics.HitBuilders (play-services-analytics). A
 * stand-in: only the deprecated AppViewBuilder the app uses, which builds a screen-view hit.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {

        private final Map<String, String> map = new HashMap<String, String>();

        protected HitBuilder() {
        }

        @SuppressWarnings("unchecked")
        public final T set(String paramName, String paramValue) {
            map.put(paramName, paramValue);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(map);
        }
    }

    @Deprecated
    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {

        public AppViewBuilder() {
            set("&t", "screenview");
        }
    }
}
