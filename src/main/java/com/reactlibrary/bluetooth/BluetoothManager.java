/*
 * Base of an update run: the setters fill in the context, device, image and block size before
 * processStep is fed broadcasts, and subclasses use the helpers to reach and write characteristics
 * over the shared connection in BluetoothGattSingleton. The helpers look the connection up again
 * on every call, so they always act on whatever setGatt stored last. endSignalSent is public and
 * starts false.
 */
package com.reactlibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;

import com.reactlibrary.data.File;

import java.util.UUID;

/**
 * An update of a device over the GATT connection in BluetoothGattSingleton. processStep takes
 * the "BluetoothGattUpdate" broadcasts of Callback; a subclass reports progress and the outcome.
 */
public abstract class BluetoothManager {
    /** "BluetoothGattUpdate" extras: a step ("services", "descriptor"), a written characteristic's
     *  UUID, or a status byte that the device notified. */
    public static final String EXTRA_STEP = "step";
    public static final String EXTRA_CHARACTERISTIC = "characteristic";
    public static final String EXTRA_STATUS = "status";

    protected Context context;
    protected BluetoothDevice device;
    protected File file;
    protected int fileBlockSize;
    /**
     * Set by a subclass once the end-of-transfer command has been written; SuotaManager reads it
     * to tell the device's final CMP_OK apart from a block's CMP_OK.
     */
    public boolean endSignalSent = false;

    public abstract void sendProgress(int progress);

    public abstract void onSuccessCallback();

    public abstract void onFailureCallback();

    public abstract void processStep(Intent intent);

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setFileBlockSize(int fileBlockSize) {
        this.fileBlockSize = fileBlockSize;
    }

    public void disconnect() {
        // Does nothing when no connection was stored; after close, the stored reference is still
        // left in BluetoothGattSingleton.
        BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
    }

    protected BluetoothGattCharacteristic getCharacteristic(UUID service, UUID characteristic) {
        // Needs a stored connection whose discovered services include service; if the connection
        // or the service is missing, this throws a NullPointerException.
        return BluetoothGattSingleton.getGatt().getService(service).getCharacteristic(characteristic);
    }

    protected void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] value, int writeType) {
        characteristic.setValue(value);
        characteristic.setWriteType(writeType);
        // The value and write type are set on the shared characteristic object first, and the
        // write is then only queued; its completion arrives later through the GATT callback.
        BluetoothGattSingleton.getGatt().writeCharacteristic(characteristic);
    }

    /** The value's lowest `length` bytes, little-endian. */
    protected static byte[] littleEndian(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Byte i holds bits 8i to 8i+7, so littleEndian(0x13000000, 4) gives 00 00 00 13, and
            // any bits above length * 8 are dropped.
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
