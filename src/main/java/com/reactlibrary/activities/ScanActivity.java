/*
 * Runs one firmware upload end to end. initialize arms a 90 second failure timer and picks a
 * scanner API by SDK level. startDeviceScan then scans for 10 seconds and remembers the first
 * device whose address equals targetUUID. When the scan stops, onStopScanning either rejects or
 * builds a SuotaManager, loads the chosen firmware asset, registers local receivers and opens a
 * GATT connection. Progress goes to JavaScript as "UploadProgress" events, and the promise is
 * settled through uploadSucceeded or uploadFailed, both of which call takeDown.
 */
package com.reactlibrary.activities;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.reactlibrary.bluetooth.BluetoothGattReceiver;
import com.reactlibrary.bluetooth.BluetoothGattSingleton;
import com.reactlibrary.bluetooth.BluetoothManager;
import com.reactlibrary.bluetooth.Callback;
import com.reactlibrary.bluetooth.SuotaManager;
import com.reactlibrary.global.ScanItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A plain object, not an Android Activity, created once per upgrade call; promise, targetUUID,
 * firmware and reactContext must be set before initialize.
 */
public class ScanActivity {
	private static final String TAG = "RNLuciFirmwareUpdate";
	private static final int REQUEST_ENABLE_BT = 1;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager bluetoothManager;
    
    private ScannerApi scannerApi;

    /**
     * Set by startDeviceScan and cleared by stopDeviceScan, so a second stop request does nothing.
     */
    private boolean isScanning = false;

    /**
     * Stays null unless a scan result matches targetUUID; a null value when scanning stops rejects
     * with "no_device".
     */
    private BluetoothDevice targetDevice;

    private ArrayList<BluetoothDevice> bluetoothDeviceList;
    private HashMap<String, BluetoothDevice> scannedDevices;
    private ArrayList<ScanItem> deviceNameList;
    private boolean showBondedDevices;

    private BroadcastReceiver bluetoothGattReceiver;
    private BroadcastReceiver connectionStateReceiver;

    /**
     * Grows by 0.1 per scan callback until it reaches 100 and is mapped onto the 10–30% progress
     * band.
     */
    private double scanProgressPercentage = 0.0;
    
    private Handler handler;
    private Handler uploadFailedTimerHandler;
    private Runnable scanTimer;

    private Runnable uploadFailedTimer;

    /**
     * Settled by uploadSucceeded or uploadFailed, each of which first calls takeDown.
     */
    public Promise promise;

    public String targetUUID;

    public String firmware;

    public ReactApplicationContext reactContext;

    /**
     * The progress number is sent as a string under the key "progress".
     */
    private void sendProgressEvent(int progress) {
        WritableMap params = Arguments.createMap();
        params.putString("progress", String.valueOf(progress));
        sendEvent("UploadProgress", params);
    }

    private void sendEvent(String eventName, @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
        .emit(eventName, params);
    }

    /**
     * Each step sits in its own try block, so an exception in one step does not skip the rest. An
     * example is a receiver that was never registered because teardown came before onStopScanning.
     */
    private void takeDown() {
        try {
            handler.removeCallbacks(scanTimer);
        } catch(Exception e) {

        }
        try {
            uploadFailedTimerHandler.removeCallbacks(uploadFailedTimer);
        } catch(Exception e) {
            
        }
        try {
            LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(connectionStateReceiver);
            LocalBroadcastManager.getInstance(reactContext).unregisterReceiver(bluetoothGattReceiver); 
        } catch(Exception e) {

        }
        if(bluetoothManager != null) {
            try {
                bluetoothManager.disconnect();
            } catch(Exception e) {

            }
        }
        
    }

    /**
     * Once bluetoothManager reports endSignalSent, any later failure report from a disconnect, the
     * timer or the manager is routed to uploadSucceeded. Otherwise everything is torn down and the
     * promise is rejected with the given code.
     */
    private void uploadFailed(String code, String message) {
        if(bluetoothManager != null) {
            if(bluetoothManager.endSignalSent) {
                uploadSucceeded();
            } else {
                takeDown();
                promise.reject(code, message);
            }
        } else {
            takeDown();
            promise.reject(code, message);
        }
    }

    /**
     * Emits 100% before teardown, then resolves the promise with true.
     */
    private void uploadSucceeded() {
        sendProgressEvent(100);
        takeDown();
        promise.resolve(true);
    }

    private BluetoothAdapter.LeScanCallback mLeScanCallback =
		new BluetoothAdapter.LeScanCallback() {
			@Override
			public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
                if(scanProgressPercentage < 100) {
                    scanProgressPercentage += 0.1;
                }
                // After 125 callbacks the percentage is about 12.5, giving 10 + ceil(12.5/100*20)
                // = 10 + ceil(2.5) = 13.
                sendProgressEvent((int)(10.0 + Math.ceil(scanProgressPercentage/100.0 * 20.0))); //range 10%-30%
                // This is an exact string match against getAddress, so targetUUID must use the
                // same upper-case, colon-separated MAC format.
                if(device.getAddress().equals(targetUUID)) {
                    // Keeps the first match; later sightings of the same device do not replace it.
                    if(targetDevice == null) {
                        targetDevice = device;
                    }
                }
			}
		};
    
    /**
     * Used below API 21 and relies on the older BluetoothAdapter.startLeScan callback.
     */
    private ScannerApi scannerApi19 = new ScannerApi() {
		@Override
		public void startScanning() {
			mBluetoothAdapter.startLeScan(mLeScanCallback);
		}

		@Override
		public void stopScanning() {
			mBluetoothAdapter.stopLeScan(mLeScanCallback);
            // Stopping the scan is what advances the flow to connection and upload.
            onStopScanning();
		}
    };
    
    private ScannerApi scannerApi21 = new ScannerApi() {
		ScanCallback callback;
		ScanSettings settings;
		BluetoothLeScanner scanner;

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void startScanning() {
			// The scanner, settings and callback are created on the first start and reused
			// afterwards.
			if (scanner == null) {
				scanner = mBluetoothAdapter.getBluetoothLeScanner();
				// Low-latency mode with a report delay of 0 delivers each result at once through
				// onScanResult.
				settings = new ScanSettings.Builder()
					.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
					.setReportDelay(0)
					.build();
				callback = new ScanCallback() {
					@Override
					public void onScanResult(int callbackType, ScanResult result) {
						// Both scanner paths feed mLeScanCallback, so target matching and progress
						// are handled in one place.
						mLeScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
					}

					@Override
					public void onBatchScanResults(List<ScanResult> results) {
						for (ScanResult result : results) {
							mLeScanCallback.onLeScan(result.getDevice(), result.getRssi(), result.getScanRecord().getBytes());
						}
					}
				};
			}
			// With a null filter list every advertising device is reported and matched against
			// targetUUID.
			scanner.startScan(null, settings, callback);
		}

		@Override
		@TargetApi(Build.VERSION_CODES.LOLLIPOP)
		public void stopScanning() {
			// If the scanner is missing or the adapter is disabled, onStopScanning is not called
			// and only the 90 second timer ends the upload.
			if (scanner != null && mBluetoothAdapter.isEnabled()) {
				scanner.stopScan(callback);
                onStopScanning();
			}
		}
    };
    
    private void onStopScanning() {
        if(targetDevice == null) {
            Log.e(TAG, "Scan has stopped without founding a target device");
            uploadFailed("no_device", "No device found");
            return;
        }

        Log.d(TAG, "Scan has stopped");

        // The manager's progress, success and failure hooks feed the same event and promise paths
        // as the rest of the class.
        bluetoothManager = new SuotaManager() {
            @Override
            public void sendProgress(int progress) {
                sendProgressEvent(progress);
            }

            @Override
            public void onSuccessCallback() {
                uploadSucceeded();
            }

            @Override
            public void onFailureCallback() {
                uploadFailed("upload_fail", "Upload failed");
            }
        };
        bluetoothManager.setContext(reactContext);
        bluetoothManager.setDevice(targetDevice);
        AssetManager am = reactContext.getAssets();

        try {

            // Only "LUCI" and "Luci Explore" select an asset; any other value sets no file. An
            // IOException is logged and the flow continues.
            if(firmware.equals("LUCI")) {
                bluetoothManager.setFile(new com.reactlibrary.data.File(am.open("luci_ota_v_1.1.3.img")));
            } else if(firmware.equals("Luci Explore")) {
                bluetoothManager.setFile(new com.reactlibrary.data.File(am.open("luci_explore_ota_v_2.0.29.img")));
            }
        } catch(IOException e) {
            Log.v(TAG, "Cannot find firmware file!!!");
            e.printStackTrace();
        }
        bluetoothManager.setFileBlockSize(240);

        // Both receivers are registered with LocalBroadcastManager, so they only see in-app
        // broadcasts with the actions "ConnectionState" and "BluetoothGattUpdate".
        connectionStateReceiver = new BluetoothGattReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                // A missing "state" extra is treated as a disconnect.
                int value = intent.getIntExtra("state", BluetoothProfile.STATE_DISCONNECTED);
                connectionStateChanged(value);
            }
        };
        bluetoothGattReceiver = new BluetoothGattReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                super.onReceive(context, intent);

                // Each GATT update intent is handed to the manager, which drives the upload from
                // it.
                bluetoothManager.processStep(intent);
            }
        };
        LocalBroadcastManager.getInstance(reactContext).registerReceiver(connectionStateReceiver,
                new IntentFilter("ConnectionState"));

        LocalBroadcastManager.getInstance(reactContext).registerReceiver(bluetoothGattReceiver,
                new IntentFilter("BluetoothGattUpdate"));

        // The callback gets the same manager instance. The resulting BluetoothGatt is stored in
        // BluetoothGattSingleton, and autoConnect is false, so the connection is attempted
        // directly.
        Callback bluetoothGattCallback = new Callback(reactContext);
        bluetoothGattCallback.bluetoothManager = bluetoothManager;
        Log.d(TAG, "Attempting to connect with target");
        BluetoothGattSingleton.setGatt(targetDevice.connectGatt(reactContext, false, bluetoothGattCallback));
    }

    private void connectionStateChanged(int state) {
        // Other states are ignored.
        if(state == BluetoothProfile.STATE_DISCONNECTED) {
            Log.e(TAG, "Disconnect");
            uploadFailed("disconnect", "Device disconnected");
        } else if(state == BluetoothProfile.STATE_CONNECTED) {
            sendProgressEvent(33);
            Log.e(TAG, "Connected!");
        }
    }

    /**
     * The failure timer starts here, before scanning, so its 90 seconds cover the scan, connection
     * and upload together.
     */
    public void initialize() {
        sendProgressEvent(8);
        
        // Upload failed if it doesn't happen in 90 seconds
        uploadFailedTimer = new Runnable() {
            @Override
            public void run() {
                uploadFailed("upload_fail", "Upload failed");
            }
        };
        uploadFailedTimerHandler = new Handler();
        uploadFailedTimerHandler.postDelayed(uploadFailedTimer, 90 * 1000);
        

        scanTimer = new Runnable() {
            @Override
            public void run() {
                stopDeviceScan();
            }
        };

        deviceNameList = new ArrayList<>();
        scannedDevices = new HashMap<>();
        bluetoothDeviceList = new ArrayList<BluetoothDevice>();

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // SDK levels below 21 use scannerApi19; all others use scannerApi21.
        scannerApi = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? scannerApi19 : scannerApi21;
        handler = new Handler();

        Log.e(TAG, "Finished Initialize");
    }
    
    /**
     * Clears the device lists, emits 9% and schedules stopDeviceScan 10000 ms later through
     * scanTimer.
     */
    public void startDeviceScan() {
        isScanning = true;
        bluetoothDeviceList.clear();
        scannedDevices.clear();
        deviceNameList.clear();

        Log.d(TAG, "Start scanning");
        updateBondedDevices();
        scannerApi.startScanning();
        sendProgressEvent(9);

        handler.postDelayed(scanTimer, 10000);
    }

    private void stopDeviceScan() {
        if(isScanning) {
            isScanning = false;
            // Removing scanTimer means an early stop does not trigger a second stop later.
            handler.removeCallbacks(scanTimer);

            Log.d(TAG, "Stop scanning");
            scannerApi.stopScanning();
        }
    }

    /**
     * showBondedDevices is never assigned in this class, so it stays false and the else branch
     * runs.
     */
    private void updateBondedDevices() {
        if(showBondedDevices) {
            
            for(BluetoothDevice bondedDevice : mBluetoothAdapter.getBondedDevices()) {
                if(!bluetoothDeviceList.contains(bondedDevice)) {
                    bluetoothDeviceList.add(bondedDevice);
                    deviceNameList.add(new ScanItem(bondedDevice.getName(), bondedDevice.getAddress(), -900, true));
                }
            }
        }
        else {
            
            for(BluetoothDevice bondedDevice : mBluetoothAdapter.getBondedDevices()) {
                // deviceNameList is kept index-aligned with bluetoothDeviceList. Bonded devices
                // not seen in this scan are dropped from both lists.
                if(!scannedDevices.containsKey(bondedDevice.getAddress()) && bluetoothDeviceList.contains(bondedDevice)) {
                    // The index is looked up before the device is removed from
                    // bluetoothDeviceList, since indexOf needs it still present.
                    deviceNameList.remove(bluetoothDeviceList.indexOf(bondedDevice));
                    bluetoothDeviceList.remove(bondedDevice);
                }
            }
        }
    }

    /**
     * Hides the difference between the two scanning APIs; stopScanning is expected to end by
     * calling onStopScanning.
     */
    private static interface ScannerApi {
		void startScanning();
		void stopScanning();
    }
}
