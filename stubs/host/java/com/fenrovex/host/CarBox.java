// Stand-in for the car's Bluetooth box: a BLE device (Robolectric's Bluetooth) named by its terminal number that answers the app's command frames and keeps the car's state.
package com.fenrovex.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The box advertises every 100 ms while someone scans, accepts GATT connections, offers service FFE0 with
 * characteristic FFE1 (write + notify, descriptor 2902) and answers each frame written there by a
 * notification: 0xAA | cmd|0x80 | len | result, data | xor-sum.
 */
public class CarBox implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor, Runnable {
    private final String terminal;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    private final BluetoothDevice device;
    private final BluetoothGattService service = new BluetoothGattService(
            UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattDescriptor notifyConfig = new BluetoothGattDescriptor(
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
            BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<byte[]> received = new ArrayList<>();
    private boolean locked = true, running, tempStopped, charging, doorOpen, refusing;
    private int speed;

    private CarBox(String terminal, String mac) {
        this.terminal = terminal;
        device = adapter.getRemoteDevice(mac);
        BluetoothGattCharacteristic ch = new BluetoothGattCharacteristic(
                UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb"),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        ch.addDescriptor(notifyConfig);
        service.addCharacteristic(ch);
    }

    /** Turns Bluetooth on and puts the car's box in range: parked, locked, ignition off. */
    public static CarBox install(String terminal, String mac) {
        CarBox box = new CarBox(terminal, mac);
        shadowOf(box.adapter).setEnabled(true);
        shadowOf(box.device).setName(terminal);
        shadowOf(box.device).setGattConnectionInterceptor(box);
        box.handler.postDelayed(box, 100);
        return box;
    }

    public boolean isLocked() { return locked; }
    public boolean isRunning() { return running; }
    public boolean isTempStopped() { return tempStopped; }
    /** Every frame written to the box, in order. */
    public List<byte[]> received() { return received; }
    public void setCharging(boolean charging) { this.charging = charging; }
    public void setDoorOpen(boolean doorOpen) { this.doorOpen = doorOpen; }
    public void setSpeed(int speed) { this.speed = speed; }
    /** true: the box answers every command with result 0x01 (failed). */
    public void setRefusing(boolean refusing) { this.refusing = refusing; }

    /** Advertising: each running LE scan sees the box. */
    @Override
    public void run() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            // The scan record is empty and the signal fixed at -60; on a phone onLeScan receives
            // the advertised bytes and a measured RSSI.
            scan.onLeScan(device, -60, new byte[0]);
        }
        handler.postDelayed(this, 100);
    }

    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final BluetoothGattCallback app = shadow.getGattCallback();
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
                app.onCharacteristicWrite(g, ch, status);
                byte[] reply = answer(ch.getValue().clone());
                // Only the 2902 descriptor's value gates the reply here; on a real Android phone
                // the app must also call setCharacteristicNotification before
                // onCharacteristicChanged arrives.
                if (reply != null && Arrays.equals(notifyConfig.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    app.onCharacteristicChanged(g, ch, reply);
                }
            }
        });
        shadow.addDiscoverableService(service);
        handler.post(new Runnable() {
            @Override
            public void run() {
                shadow.notifyConnection(device.getAddress());
            }
        });
    }

    /** The answer to one frame; a broken frame gets none. */
    private byte[] answer(byte[] f) {
        received.add(f);
        int n = f.length;
        if (n < 5 || f[0] != (byte) 0xAA || (f[2] & 0xFF) != n - 4 || xor(f) != f[n - 1]) {
            return null;
        }
        int p = 4 + f[3];
        boolean ok = !refusing && terminal.equals(new String(f, 4, f[3], StandardCharsets.US_ASCII));
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        data.write(0);
        if (ok && f[1] == 0x01) {
            byte action = f[p + 1 + f[p]];
            ok = action == 0x00 || action == 0x01;
            if (ok) locked = action == 0x01;
        } else if (ok && f[1] == 0x02) {
            byte code = f[p];
            ok = code == 0x01 || code == 0x03 || code == 0x04;
            if (ok) {
                running = code == 0x01;
                tempStopped = code == 0x04;
                locked = locked || tempStopped;
            }
        } else if (ok && f[1] == 0x03) {
            for (; p < n - 1; p++) {
                if (f[p] == 0x00) {
                    data.write(f[p]);
                    data.write(charging ? 1 : 0);
                    data.write(running ? 1 : 0);
                    data.write(doorOpen ? 1 : 0);
                    data.write(locked ? 1 : 0);
                } else if (f[p] == 0x01) {
                    data.write(f[p]);
                    data.write(speed);
                }
            }
        } else {
            ok = false;
        }
        byte[] d = ok ? data.toByteArray() : new byte[]{0x01};
        byte[] reply = new byte[d.length + 4];
        reply[0] = (byte) 0xAA;
        reply[1] = (byte) (f[1] | 0x80);
        reply[2] = (byte) d.length;
        System.arraycopy(d, 0, reply, 3, d.length);
        reply[reply.length - 1] = xor(reply);
        return reply;
    }

    private static byte xor(byte[] f) {
        byte sum = 0;
        for (int i = 1; i < f.length - 1; i++) {
            sum ^= f[i];
        }
        return sum;
    }
}
