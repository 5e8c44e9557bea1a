// Stand-in for React Native's Arguments (React Native cannot run on the JVM).
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.Map;

public class Arguments {
    public static WritableMap createMap() {
        // Keeps only strings in a plain HashMap, not a native-backed map as in React Native.
        return new WritableMap() {
            private final Map<String, String> values = new HashMap<>();

            @Override
            public void putString(String key, String value) {
                values.put(key, value);
            }

            @Override
            public String getString(String key) {
                return values.get(key);
            }
        };
    }
}
