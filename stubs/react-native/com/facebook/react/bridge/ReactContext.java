// Stand-in for React Native's ReactContext (React Native cannot run on the JVM). Events emitted
// through RCTDeviceEventEmitter go to the listeners that the JavaScript side added by name.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class ReactContext extends ContextWrapper {
    public Activity currentActivity;
    public final Map<String, NativeModule> nativeModules = new HashMap<>();
    private final Map<String, List<Consumer<Object>>> listeners = new HashMap<>();

    public ReactContext(Context base) {
        super(base);
    }

    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        // Only RCTDeviceEventEmitter is served here, while React Native can hand out any
        // JavaScript module interface.
        if (jsInterface != RCTDeviceEventEmitter.class) {
            throw new IllegalArgumentException("No JavaScript module " + jsInterface.getName());
        }
        // Listeners run at once on the calling thread, while React Native sends the event across
        // to JavaScript.
        RCTDeviceEventEmitter emitter = (eventName, data) -> {
            for (Consumer<Object> listener : listeners.getOrDefault(eventName, new ArrayList<>())) {
                listener.accept(data);
            }
        };
        return jsInterface.cast(emitter);
    }

    public NativeModule getNativeModule(String moduleName) {
        return nativeModules.get(moduleName);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    /** Stand-in only: what JavaScript's DeviceEventEmitter.addListener does. */
    public void addListener(String eventName, Consumer<Object> listener) {
        listeners.computeIfAbsent(eventName, name -> new ArrayList<>()).add(listener);
    }
}
