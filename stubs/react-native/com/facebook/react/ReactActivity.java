// Stand-in for React Native's ReactActivity: React Native's bridge and JavaScript engine are native
// code and cannot run on the JVM. It does the host's part plainly: one ReactApplicationContext for
// this activity, with the native modules of every package of the application's ReactNativeHost.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public abstract class ReactActivity extends Activity {
    private ReactApplicationContext reactContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ReactNativeHost host = ((ReactApplication) getApplication()).getReactNativeHost();
        reactContext = new ReactApplicationContext(getApplication());
        reactContext.currentActivity = this;
        for (ReactPackage reactPackage : host.getPackages()) {
            for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                reactContext.nativeModules.put(module.getName(), module);
            }
        }
        // This stub only logs the main component's name, whereas React Native's ReactActivity
        // starts that component in a root view through its delegate.
        Log.i("ReactNative", "Running main component " + getMainComponentName());
    }

    protected abstract String getMainComponentName();

    /** Stand-in only: the context that the JavaScript side of this activity talks through. */
    public ReactApplicationContext getCurrentReactContext() {
        return reactContext;
    }
}
