// Stand-in for React Native's DeviceEventManagerModule (React Native cannot run on the JVM).
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

/**
 * An empty holder here, not a native module as in React Native.
 */
public class DeviceEventManagerModule {
    /** The JavaScript module that hands native events to JavaScript's DeviceEventEmitter. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
