/*
 * A process-wide static slot for one BluetoothGatt: setGatt replaces it, getGatt returns it, and
 * it is null until the first set.
 */
package com.reactlibrary.bluetooth;

import android.bluetooth.BluetoothGatt;

/**
 * Holds the one GATT connection that the update runs over.
 */
public class BluetoothGattSingleton {
    private static BluetoothGatt gatt = null;

    public static BluetoothGatt getGatt() {
        return gatt;
    }

    public static void setGatt(BluetoothGatt bluetoothGatt) {
        gatt = bluetoothGatt;
    }
}
