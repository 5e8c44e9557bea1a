// Stand-in for React Native's ViewManager (React Native cannot run on the JVM); no package here has one.
package com.facebook.react.uimanager;

/**
 * Empty and not generic, unlike React Native's ViewManager.
 */
public abstract class ViewManager {
}
