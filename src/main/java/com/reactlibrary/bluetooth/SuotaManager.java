/*
 * Runs the transfer as a state machine over the broadcasts from Callback. Each finished GATT write
 * or each device status triggers exactly the next write, so at most one acknowledged write is
 * outstanding at a time. The position is shared between onWritten (write completions) and onStatus
 * (device notifications) through block, chunk, chunks and patchLength. Nothing in this class uses
 * a timer: the run advances only when an event arrives.
 */
package com.reactlibrary.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.Intent;
import android.util.Log;

import java.util.UUID;

/**
 * Sends the image to the SPI flash of a device over SUOTA: notifications on, image start, GPIO
 * map, block length, each block in chunks (a block is done when the device answers CMP_OK), end
 * of transfer, then reboot.
 */
public abstract class SuotaManager extends BluetoothManager {
    private static final String TAG = "SuotaManager";

    public static final UUID SERVICE = UUID.fromString("0000fef5-0000-1000-8000-00805f9b34fb");
    public static final UUID MEM_DEV = UUID.fromString("8082caa8-41a6-4021-91c6-56f9b954cc34");
    public static final UUID GPIO_MAP = UUID.fromString("724249f0-5ec3-4b5f-8804-42345af08651");
    public static final UUID PATCH_LEN = UUID.fromString("9d84b9a3-000c-49d8-9183-855b673fda31");
    public static final UUID PATCH_DATA = UUID.fromString("457871e8-d516-4ca1-9116-57d0b17b9cb2");
    public static final UUID SERV_STATUS = UUID.fromString("5f78df94-798c-46f5-990a-b3eb6a065c88");
    public static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final int IMAGE_BANK = 0;
    public static final int SPI_IMAGE = 0x13000000;
    public static final int END_OF_TRANSFER = 0xFE000000;
    public static final int REBOOT = 0xFD000000;
    /** MISO P0_5, MOSI P0_6, CS P0_3, SCK P0_0 */
    public static final int SPI_GPIO_MAP = 0x05060300;

    public static final int STATUS_CMP_OK = 0x02;
    public static final int STATUS_SERVICE_STARTED = 0x01;
    public static final int STATUS_IMAGE_STARTED = 0x10;

    /**
     * block counts the blocks the device has confirmed, and chunk indexes the next chunk of the
     * current block.
     */
    private int block = 0;
    private int chunk = 0;
    private byte[][] chunks;
    /**
     * The length last written to PATCH_LEN; it starts at 0, so the first block always writes its
     * length.
     */
    private int patchLength = 0;

    @Override
    public void processStep(Intent intent) {
        // Each intent carries one kind of extra, so these checks exclude each other; an intent
        // with none of them is ignored.
        String step = intent.getStringExtra(EXTRA_STEP);
        if ("services".equals(step)) {
            enableNotifications();
        } else if ("descriptor".equals(step)) {
            // IMAGE_BANK is 0, so this sends SPI_IMAGE as 00 00 00 13.
            writeMemDev(SPI_IMAGE | IMAGE_BANK);
        } else if (intent.hasExtra(EXTRA_CHARACTERISTIC)) {
            onWritten(UUID.fromString(intent.getStringExtra(EXTRA_CHARACTERISTIC)));
        } else if (intent.hasExtra(EXTRA_STATUS)) {
            onStatus(intent.getIntExtra(EXTRA_STATUS, 0));
        }
    }

    private void enableNotifications() {
        BluetoothGatt gatt = BluetoothGattSingleton.getGatt();
        // Fails before any write when no image was set or the device lacks the service, reporting
        // it through onFailureCallback.
        if (file == null || gatt.getService(SERVICE) == null) {
            Log.e(TAG, file == null ? "No image to send" : "The device has no SUOTA service");
            onFailureCallback();
            return;
        }
        // This is the first step that touches the file, so the block size is set here before any
        // block is cut.
        file.setBlockSize(fileBlockSize);
        BluetoothGattCharacteristic status = getCharacteristic(SERVICE, SERV_STATUS);
        gatt.setCharacteristicNotification(status, true);
        BluetoothGattDescriptor descriptor = status.getDescriptor(CLIENT_CONFIG);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // When this descriptor write completes, it arrives as the "descriptor" step, which starts
        // the image on MEM_DEV.
        gatt.writeDescriptor(descriptor);
    }

    private void onWritten(UUID characteristic) {
        if (GPIO_MAP.equals(characteristic)) {
            sendBlock();
        } else if (PATCH_LEN.equals(characteristic)) {
            sendChunk();
        } else if (PATCH_DATA.equals(characteristic) && ++chunk < chunks.length) {
            sendChunk();
        }
    }

    private void onStatus(int status) {
        if (status == STATUS_IMAGE_STARTED) {
            write(GPIO_MAP, littleEndian(SPI_GPIO_MAP, 4), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } else if (status == STATUS_CMP_OK && endSignalSent) {
            writeMemDev(REBOOT);
            // Success is reported right after the reboot write is queued, without waiting for that
            // write to complete.
            onSuccessCallback();
        } else if (status == STATUS_CMP_OK) {
            block++;
            // 66 * block is computed before the division, so with 3 blocks the reports are 55, 77
            // and 99; dividing first would give 33 each time until the end.
            sendProgress(33 + 66 * block / file.getNumberOfBlocks());
            if (block < file.getNumberOfBlocks()) {
                sendBlock();
            } else {
                writeMemDev(END_OF_TRANSFER);
                // The flag is set so that the device's next CMP_OK is taken as the answer to the
                // end of transfer.
                endSignalSent = true;
            }
        } else if (status != STATUS_SERVICE_STARTED) {
            Log.e(TAG, "Error status " + status);
            onFailureCallback();
        }
    }

    private void sendBlock() {
        chunks = file.getChunks(block);
        chunk = 0;
        int length = file.getBlockLength(block);
        // PATCH_LEN is rewritten only when the length changes, normally for a short last block,
        // and the completion of that write sends the first chunk. Example: 501 bytes in blocks of
        // 240 write 240 once, then 21 before the last block.
        if (length != patchLength) {
            patchLength = length;
            write(PATCH_LEN, littleEndian(length, 2), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        } else {
            sendChunk();
        }
    }

    private void sendChunk() {
        // Chunks are written without response, yet the chain relies on a write completion for each
        // one to send the next.
        write(PATCH_DATA, chunks[chunk], BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
    }

    private void writeMemDev(int command) {
        // END_OF_TRANSFER goes out as 00 00 00 FE and REBOOT as 00 00 00 FD.
        write(MEM_DEV, littleEndian(command, 4), BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    private void write(UUID characteristic, byte[] value, int writeType) {
        // Looks the characteristic up on every write; enableNotifications checked only that the
        // service exists.
        writeCharacteristic(getCharacteristic(SERVICE, characteristic), value, writeType);
    }
}
