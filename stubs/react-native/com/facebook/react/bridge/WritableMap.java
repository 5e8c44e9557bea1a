// Stand-in for React Native's WritableMap (React Native cannot run on the JVM); getString is
// ReadableMap's, which JavaScript's side reads with.
package com.facebook.react.bridge;

public interface WritableMap {
    void putString(String key, String value);

    String getString(String key);
}
