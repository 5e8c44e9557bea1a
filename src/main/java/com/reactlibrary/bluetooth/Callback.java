/*
 * Bridges GATT client events to local broadcasts, which LocalBroadcastManager delivers to
 * registered receivers on the main thread. A connect first starts service discovery. Discovery,
 * descriptor writes and characteristic writes each become a BluetoothGattUpdate broadcast carrying
 * a single extra, and a notification becomes one carrying its first byte. The status arguments of
 * these events are not put into the intents.
 */
package com.reactlibrary.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Turns GATT events into local broadcasts: "ConnectionState" with the new state in "state", and
 * "BluetoothGattUpdate" for each step of the update, which bluetoothManager.processStep takes.
 */
public class Callback extends BluetoothGattCallback {
    private final Context context;
    public BluetoothManager bluetoothManager;

    public Callback(Context context) {
        this.context = context;
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        Intent intent = new Intent("ConnectionState");
        intent.putExtra("state", newState);
        broadcast(intent);
        // Service discovery starts only on a connect; the chain of BluetoothGattUpdate steps
        // begins when discovery finishes.
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            gatt.discoverServices();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        sendUpdate(BluetoothManager.EXTRA_STEP, "services");
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        sendUpdate(BluetoothManager.EXTRA_STEP, "descriptor");
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // The UUID travels as a string, and SuotaManager parses it back with UUID.fromString to
        // tell which write completed.
        sendUpdate(BluetoothManager.EXTRA_CHARACTERISTIC, characteristic.getUuid().toString());
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent("BluetoothGattUpdate");
        // Only the first byte is sent, masked to an unsigned int, so a byte 0x10 arrives as 16 and
        // no byte is sign-extended; an empty value throws here.
        intent.putExtra(BluetoothManager.EXTRA_STATUS, characteristic.getValue()[0] & 0xff);
        broadcast(intent);
    }

    private void sendUpdate(String name, String value) {
        Intent intent = new Intent("BluetoothGattUpdate");
        intent.putExtra(name, value);
        broadcast(intent);
    }

    private void broadcast(Intent intent) {
        // Broadcasts sent this way stay inside this app's process.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
