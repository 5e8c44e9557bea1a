/*
 * Runs one update end to end and prints what JavaScript would see instead of asserting it: each
 * progress event, the call, and how the promise settles. The device listens only at its own
 * address, so a luci.target that differs from luci.device finds no device; with the defaults both
 * are the same. After 100 seconds of simulated main-looper time, it reports how many bytes the
 * device kept.
 */
package com.selraro;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.reactlibrary.LuciDevice;
import com.reactlibrary.RNLuciFirmwareUpdateModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The README's start command: starts the app on Robolectric, powers a Luci device stand-in and
 * does what the JavaScript app does to update its firmware, printing what JavaScript gets.
 * Set with -Dluci.target (the address to update), -Dluci.firmware and -Dluci.device (the address
 * of the device stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateExample {
    @Test
    public void run() {
        String target = System.getProperty("luci.target", "80:EA:CA:00:00:01");
        String firmware = System.getProperty("luci.firmware", "LUCI");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Made only after Bluetooth is on, because its constructor registers it with the adapter.
        LuciDevice device = new LuciDevice(System.getProperty("luci.device", "80:EA:CA:00:00:01"));

        ReactApplicationContext reactContext = activity.getCurrentReactContext();
        reactContext.addListener("UploadProgress",
                data -> System.out.println("UploadProgress " + ((WritableMap) data).getString("progress")));
        RNLuciFirmwareUpdateModule module = (RNLuciFirmwareUpdateModule) reactContext.getNativeModule("RNLuciFirmwareUpdate");
        System.out.println("upgradeFirmware(" + target + ", " + firmware + ")");
        module.upgradeFirmware(target, firmware, new Promise() {
            @Override
            public void resolve(Object value) {
                System.out.println("Resolved: " + value);
            }

            @Override
            public void reject(String code, String message) {
                System.out.println("Rejected: " + code + " (" + message + ")");
            }
        });
        // LuciAppTest expects a device that never answers to be rejected at 90 seconds, so 100
        // seconds gives that case time to print as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(100));
        // received is reset on each connection, so this counts only the last one, and stays 0 if
        // the device never connected.
        System.out.println("The device received " + device.received.size() + " bytes");
    }
}
