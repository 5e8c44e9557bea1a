/*
 * End-to-end tests that start the app on Robolectric, take the firmware-update module from the
 * React context and call upgradeFirmware, while LuciDevice answers in place of the device. The
 * progress listener and the recording promise fill progress and outcome; each test checks them,
 * together with the device's received bytes and commands where a transfer ran. Nothing advances
 * until the main looper is idled, because the device's answers are posted to it, so upgrade runs
 * on simulated time.
 */
package com.selraro;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.reactlibrary.LuciDevice;
import com.reactlibrary.RNLuciFirmwareUpdateModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LuciAppTest {
    private static final String ADDRESS = "80:EA:CA:00:00:01";

    private ReactApplicationContext reactContext;
    private final List<Integer> progress = new ArrayList<>();
    /**
     * Holds the resolved value, or the rejection code, in arrival order.
     */
    private final List<Object> outcome = new ArrayList<>();
    private LuciDevice device;

    /** What the JavaScript app does: the module by its name, a listener, the promise. */
    @Before
    public void startApp() {
        // Bluetooth must be on before LuciDevice is made, because its constructor registers a scan
        // result with the adapter's LE scanner.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // setup takes the activity through start-up, so the React context and its modules exist
        // after this line.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        reactContext = activity.getCurrentReactContext();
        reactContext.addListener("UploadProgress",
                data -> progress.add(Integer.parseInt(((WritableMap) data).getString("progress"))));
        device = new LuciDevice(ADDRESS);
    }

    private void upgrade(String address, String firmware, int seconds) {
        RNLuciFirmwareUpdateModule module = (RNLuciFirmwareUpdateModule) reactContext.getNativeModule("RNLuciFirmwareUpdate");
        module.upgradeFirmware(address, firmware, new Promise() {
            @Override
            public void resolve(Object value) {
                outcome.add(value);
            }

            @Override
            public void reject(String code, String message) {
                outcome.add(code);
            }
        });
        // Runs every main-looper task due within that much simulated time; a timer only fires if
        // the test idles past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void startShowsTheSplashScreenAndHostsTheModules() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Dialog splash = ShadowDialog.getLatestDialog();
        assertTrue(splash.isShowing());
        assertTrue(reactContext.getNativeModule("RNLuciFirmwareUpdate") instanceof RNLuciFirmwareUpdateModule);
        assertEquals("SplashScreen", reactContext.getNativeModule("SplashScreen").getName());
    }

    @Test
    public void updatesTheLuciFirmware() throws Exception {
        upgrade(ADDRESS, "LUCI", 15);

        // Exactly one outcome, true, means no rejection was recorded.
        assertEquals(Arrays.asList((Object) true), outcome);
        assertEquals(8, (int) progress.get(0));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        // Every report after the first 33 must rise; if 33 never came, indexOf gives -1 and
        // get(-1) throws, so the test fails in that case too.
        for (int i = progress.indexOf(33) + 1; i < progress.size(); i++) {
            assertTrue(progress.get(i - 1) < progress.get(i));
        }
        ByteArrayOutputStream image = new ByteArrayOutputStream();
        image.write(RuntimeEnvironment.getApplication().getAssets().open("luci_ota_v_1.1.3.img").readAllBytes());
        int crc = 0;
        for (byte b : image.toByteArray()) {
            crc ^= b;
        }
        // As in File, the expected bytes end with the XOR of the image, written as its low byte.
        image.write(crc);
        assertArrayEquals(image.toByteArray(), device.received.toByteArray());
        // These are the top bytes of the three MEM_DEV commands: image start, end of transfer and
        // reboot.
        assertEquals(Arrays.asList(0x13, 0xFE, 0xFD), device.commands);
    }

    @Test
    public void rejectsWhenNoDeviceIsAtTheAddress() {
        // No scan result was registered at this address, so no device answers.
        upgrade("80:EA:CA:00:00:02", "LUCI", 15);
        assertEquals(Arrays.asList((Object) "no_device"), outcome);
    }

    @Test
    public void rejectsAnErrorStatusAndAnUnknownFirmware() {
        device.startAnswer = LuciDevice.STATUS_INVALID_IMAGE_HEADER;
        upgrade(ADDRESS, "LUCI", 15);
        // The invalid-header answer stops the run right after the image start, before any other
        // command.
        assertEquals(Arrays.asList(0x13), device.commands);
        upgrade(ADDRESS, "LUCI 2", 15);
        assertEquals(Arrays.asList((Object) "upload_fail", "upload_fail"), outcome);
        // Only LuciDevice's onConnect clears commands, so an empty list shows that the second run
        // connected but wrote no MEM_DEV command.
        assertTrue(device.commands.isEmpty());
    }

    @Test
    public void aDroppedLinkRejectsBeforeTheEndSignalAndResolvesAfterIt() {
        device.dropAfterBytes = 1000;
        upgrade(ADDRESS, "Luci Explore", 15);
        // The first run drops mid-image; the second drops right after the end of transfer, when
        // SuotaManager has already set endSignalSent.
        device.dropAfterBytes = -1;
        device.dropOnEndOfTransfer = true;
        upgrade(ADDRESS, "Luci Explore", 15);
        assertEquals(Arrays.asList((Object) "disconnect", true), outcome);
    }

    @Test
    public void rejectsADeviceThatNeverAnswersAfter90Seconds() {
        device.silent = true;
        // A silent device never connects, so only a timer can settle the promise: 89 seconds leave
        // the outcome empty and one more second brings the rejection, which pins the limit at 90
        // seconds of looper time.
        upgrade(ADDRESS, "LUCI", 89);
        assertTrue(outcome.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList((Object) "upload_fail"), outcome);
    }
}
