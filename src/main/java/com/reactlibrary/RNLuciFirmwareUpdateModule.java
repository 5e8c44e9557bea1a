/*
 * Exposes one React Native method that starts a Bluetooth firmware upgrade. Each call builds a
 * fresh ScanActivity and hands it the promise, target address, firmware choice and context. That
 * object then settles the promise later.
 */
package com.reactlibrary;

import android.util.Log;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.reactlibrary.activities.ScanActivity;

public class RNLuciFirmwareUpdateModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public RNLuciFirmwareUpdateModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @ReactMethod
    public void upgradeFirmware(String targetUUID, String firmware, Promise promise) {
        Log.e("RNLuciFirmwareUpdate", "Starting update");
        ScanActivity scanActivity = new ScanActivity();
        
        scanActivity.promise = promise;
        scanActivity.targetUUID = targetUUID;
        scanActivity.firmware = firmware;
        scanActivity.reactContext = reactContext;
        // initialize must run before startDeviceScan, because it creates the handler, adapter and
        // scanner API that the scan uses.
        scanActivity.initialize();
        scanActivity.startDeviceScan();
    }

    @Override
    public String getName() {
        return "RNLuciFirmwareUpdate";
    }
}
