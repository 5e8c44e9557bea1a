// Stand-in for a Luci device (test scope), on Robolectric's Bluetooth shadows: a device at an
// address that advertises, accepts the connection, offers the SUOTA service and answers as a
// DA1458x SUOTA loader does. It keeps what it receives. Its answers are posted to the main looper.
// Make it after Bluetooth is switched on.
package com.reactlibrary;

import static com.reactlibrary.bluetooth.SuotaManager.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

public class LuciDevice {
    public static final int STATUS_CRC_ERROR = 0x04;
    public static final int STATUS_INVALID_IMAGE_HEADER = 0x12;

    /** The bytes received on PATCH_DATA, and the MEM_DEV commands (their top byte). */
    public final ByteArrayOutputStream received = new ByteArrayOutputStream();
    public final List<Integer> commands = new ArrayList<>();
    /** What it answers the image start with. */
    public int startAnswer = STATUS_IMAGE_STARTED;
    /** Drops the link once it has received this many bytes; -1: never. */
    public int dropAfterBytes = -1;
    /** Drops the link instead of answering the end of transfer. */
    public boolean dropOnEndOfTransfer = false;
    /** Ignores connection attempts. */
    public boolean silent = false;

    private final String address;
    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic status;
    private int blockLength;
    private int inBlock;
    private byte xor;

    public LuciDevice(String address) {
        this.address = address;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        byte[] advertisement = {2, 0x01, 0x06, 5, 0x09, 'L', 'u', 'c', 'i'};
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(adapter.getRemoteDevice(address),
                ScanRecord.parseFromBytes(advertisement), -50, 0));
        shadowOf(adapter.getRemoteDevice(address)).setGattConnectionInterceptor(this::onConnect);
    }

    private void onConnect(BluetoothGatt gatt) {
        if (silent) {
            return;
        }
        this.gatt = gatt;
        received.reset();
        commands.clear();
        inBlock = 0;
        xor = 0;
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        // GPIO_MAP accepts writes, but receive never uses its value. A SUOTA loader configures its
        // SPI pins from this map.
        for (UUID uuid : new UUID[] {MEM_DEV, GPIO_MAP, PATCH_LEN}) {
            service.addCharacteristic(new BluetoothGattCharacteristic(uuid, BluetoothGattCharacteristic.PROPERTY_WRITE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        service.addCharacteristic(new BluetoothGattCharacteristic(PATCH_DATA,
                BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        status = new BluetoothGattCharacteristic(SERV_STATUS, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        status.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(status);
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(status);
        app = shadowOf(gatt).getGattCallback();
        // Sees the app's writes as they reach the device, then hands each event on to the app.
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
                app.onConnectionStateChange(gatt, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt gatt, int status) {
                app.onServicesDiscovered(gatt, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(gatt, descriptor, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                receive(characteristic.getUuid(), characteristic.getValue());
                app.onCharacteristicWrite(gatt, characteristic, status);
            }
        });
        main.post(() -> shadowOf(gatt).notifyConnection(address));
    }

    private void receive(UUID uuid, byte[] value) {
        if (PATCH_LEN.equals(uuid)) {
            blockLength = (value[0] & 0xff) | (value[1] & 0xff) << 8;
        } else if (PATCH_DATA.equals(uuid)) {
            received.write(value, 0, value.length);
            for (byte b : value) {
                xor ^= b;
            }
            inBlock += value.length;
            if (dropAfterBytes >= 0 && received.size() >= dropAfterBytes) {
                drop();
            } else if (inBlock == blockLength) {
                inBlock = 0;
                answer(STATUS_CMP_OK);
            }
        } else if (MEM_DEV.equals(uuid)) {
            // Only the top byte of the MEM_DEV value is read. The lower bytes, which a SUOTA
            // loader uses to pick the memory bank and offset, are ignored here, so a wrong bank
            // still gets the same answer.
            int command = value[3] & 0xff;
            commands.add(command);
            if (command == SPI_IMAGE >>> 24) {
                // The answer to the image start is always startAnswer, whatever the app has sent
                // so far. The received bytes are never checked as an image header.
                answer(startAnswer);
            } else if (command == END_OF_TRANSFER >>> 24) {
                if (dropOnEndOfTransfer) {
                    drop();
                } else {
                    answer(xor == 0 ? STATUS_CMP_OK : STATUS_CRC_ERROR);
                }
            } else if (command == REBOOT >>> 24) {
                drop();
            }
        }
    }

    private void answer(int value) {
        main.post(() -> {
            byte[] notification = {(byte) value};
            BluetoothGattDescriptor config = status.getDescriptor(CLIENT_CONFIG);
            if (Arrays.equals(config.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                status.setValue(notification);
                app.onCharacteristicChanged(gatt, status, notification);
            }
        });
    }

    private void drop() {
        main.post(() -> shadowOf(gatt).notifyDisconnection(address));
    }
}
