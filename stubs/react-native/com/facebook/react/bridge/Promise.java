// Stand-in for React Native's Promise (React Native cannot run on the JVM): the JavaScript side
// implements it.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);

    /**
     * React Native's Promise has more reject overloads than this one.
     */
    void reject(String code, String message);
}
