// Stand-in for Google Analytics' hit builders: an event hit is the map of its fields.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {
    public static class EventBuilder {
        final Map<String, String> fields = new LinkedHashMap<>();

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        /**
         * The map is keyed by plain names such as label, unlike the library's builder, which uses
         * hit parameter keys.
         */
        public Map<String, String> build() {
            return fields;
        }
    }
}
