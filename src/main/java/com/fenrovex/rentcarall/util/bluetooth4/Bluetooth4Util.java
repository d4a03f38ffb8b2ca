/*
 * Connects to an in-car box over Bluetooth LE and exchanges one command frame at a time with it.
 * scanLeDevice either connects straight to a valid stored address or starts a name scan, whose
 * callback stops the scan and connects. gattCallback then runs service discovery, enables
 * notifications and finally onReady, which sets connected. sendMessageHandlerBytes blocks its
 * caller on a CountDownLatch until onReply, running on a GATT callback thread, hands over an
 * answer. sentFrame, reply and replyLatch are shared under the instance monitor. init must succeed
 * before scanLeDevice does anything, and every result code reaches the listeners through the main
 * looper.
 */
package com.fenrovex.rentcarall.util.bluetooth4;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenrovex.rentcarall.util.OnOverListener;

import java.util.Arrays;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 车载盒子的低功耗蓝牙连接。
 * 按名称扫描（已知地址时直接连接）盒子，连接后发现服务，命令帧写入服务 FFE0 的特征 FFE1，
 * 应答由该特征的通知取得（特征可读时写入后也回读）。
 * 连接结果（主线程回调）：0 已连接，1 连接异常，2 断开后重连中，3 设备初始化异常。
 */
public class Bluetooth4Util {
    private static final String TAG = Bluetooth4Util.class.getSimpleName();

    /** 请求打开蓝牙的 requestCode，页面在 onActivityResult 中处理 */
    public static final int REQUEST_ENABLE_BT = 101;

    private static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    /**
     * Standard Client Characteristic Configuration descriptor; writing ENABLE_NOTIFICATION_VALUE
     * to it asks the box to push FFE1 changes.
     */
    private static final UUID NOTIFY_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** 等待应答的毫秒数 */
    private static final long REPLY_TIME_OUT = 3000;

    private Activity activity;
    private String bluetoothName;
    /**
     * Replaced by onReady with the connected device's address, so later scanLeDevice calls connect
     * directly instead of scanning.
     */
    private String bluetoothAddress;

    /**
     * Set only by init; while null, scanLeDevice returns without any callback.
     */
    private BluetoothAdapter adapter;
    /**
     * Current GATT client; closed by scanLeDevice before a new connect and by destroy, and cleared
     * on a failed connect.
     */
    private BluetoothGatt gatt;
    /**
     * Set after discovery and cleared on every disconnect; sendMessageHandlerBytes refuses to
     * write while it is null.
     */
    private BluetoothGattCharacteristic characteristic;
    /**
     * Read and written only while holding the instance monitor, through the synchronized
     * scanLeDevice and the synchronized block in leScanCallback.
     */
    private boolean scanning;
    /**
     * Volatile because GATT callback threads write it while caller threads of scanLeDevice and
     * sendMessageHandlerBytes read it.
     */
    private volatile boolean connected;
    /**
     * Once true, queued posts are dropped when they run, and scan results and state changes are
     * ignored.
     */
    private volatile boolean destroyed;

    private OnOverListener<Integer> connectListener;
    private OnOverListener<Integer> disconnectListener;
    /**
     * Posts every listener call onto the UI thread, whatever thread raised the event.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    // 当前命令：已发送的帧、收到的应答
    private byte[] sentFrame;
    /**
     * Stays null until a value that differs from sentFrame arrives; a later value overwrites it
     * until the waiter clears replyLatch.
     */
    private byte[] reply;
    /**
     * Non-null only while a send is waiting; onReply ignores everything while it is null.
     */
    private CountDownLatch replyLatch;

    /**
     * No Bluetooth work happens here; call init, then scanLeDevice(true).
     */
    public Bluetooth4Util(Activity activity, String bluetoothName, String bluetoothAddress) {
        this.activity = activity;
        this.bluetoothName = bluetoothName;
        this.bluetoothAddress = bluetoothAddress;
    }

    public void setBluetoothConnectSuccess(OnOverListener<Integer> listener) {
        connectListener = listener;
    }

    /**
     * Receives 0 only when a link that was already ready drops.
     */
    public void setBluetoothDisconnectListener(OnOverListener<Integer> listener) {
        disconnectListener = listener;
    }

    /**
     * 蓝牙已打开返回 true；未打开时请求系统打开蓝牙（requestCode 101）并返回 false
     */
    public boolean init() {
        // getSystemService can return null, which is treated like a device without an adapter.
        BluetoothManager manager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            // Code 3 tells this case apart from the disabled case below, since both return false.
            post(connectListener, 3);
            return false;
        }
        if (!adapter.isEnabled()) {
            // The user's answer arrives in the Activity's onActivityResult with REQUEST_ENABLE_BT;
            // this method starts nothing more.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
            return false;
        }
        return true;
    }

    /**
     * true：开始连接（已连接时直接回调 0）；false：停止扫描
     */
    public synchronized void scanLeDevice(boolean enable) {
        if (adapter == null) {
            return;
        }
        if (!enable) {
            // Only a running scan is stopped, so repeated stop requests never touch the adapter.
            if (scanning) {
                scanning = false;
                adapter.stopLeScan(leScanCallback);
            }
            return;
        }
        if (connected) {
            // An existing link is reported again as 0 without reconnecting.
            post(connectListener, 0);
            return;
        }
        if (scanning) {
            // A start request while a scan is already running is ignored.
            return;
        }
        try {
            if (gatt != null) {
                // Releases the previous client so only one GATT connection is open at a time.
                gatt.close();
                gatt = null;
            }
            // With a valid stored address the scan is skipped and scanning stays false.
            if (!TextUtils.isEmpty(bluetoothAddress) && BluetoothAdapter.checkBluetoothAddress(bluetoothAddress)) {
                connect(adapter.getRemoteDevice(bluetoothAddress));
            } else {
                scanning = true;
                adapter.startLeScan(leScanCallback);
            }
        } catch (Exception e) {
            Log.e(TAG, "scanLeDevice error:" + Log.getStackTraceString(e));
            // Any exception clears the scan flag and reports code 1.
            scanning = false;
            post(connectListener, 1);
        }
    }

    /**
     * 已连接盒子的地址
     */
    public String getBlueToothAddress() {
        return bluetoothAddress;
    }

    /**
     * 发送命令帧并等待应答（最多 REPLY_TIME_OUT 毫秒），未连接、发送失败或超时返回 null
     */
    public byte[] sendMessageHandlerBytes(byte[] frame) {
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic ch = characteristic;
        if (!connected || g == null || ch == null || frame == null) {
            return null;
        }
        CountDownLatch latch = new CountDownLatch(1);
        synchronized (this) {
            sentFrame = frame;
            reply = null;
            replyLatch = latch;
        }
        ch.setValue(frame);
        if (g.writeCharacteristic(ch)) {
            try {
                // await ends on a reply, on stopWaitReply after a disconnect (reply still null),
                // or after 3000 ms. Its boolean result is not used because reply alone decides.
                latch.await(REPLY_TIME_OUT, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                Log.e(TAG, "sendMessageHandlerBytes interrupted");
            }
        }
        // Clearing the latch under the lock makes onReply ignore any answer that arrives late.
        synchronized (this) {
            replyLatch = null;
            return reply;
        }
    }

    /**
     * 断开并释放连接，之后不再回调
     */
    public void destroy() {
        // Set first so the callbacks triggered by the disconnect below return early and any queued
        // posts are dropped.
        destroyed = true;
        scanLeDevice(false);
        connected = false;
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }
    }

    private void connect(BluetoothDevice device) {
        connected = false;
        // autoConnect false makes one direct attempt; when it fails, the callback reports 1 and
        // closes the client.
        gatt = device.connectGatt(activity, false, gattCallback);
    }

    private void post(final OnOverListener<Integer> listener, final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener was captured when the post was made, but destroyed is checked when
                // the Runnable runs.
                if (!destroyed && listener != null) {
                    listener.onOver(code);
                }
            }
        });
    }

    /**
     * 收到应答：忽略与所发命令相同的回读值
     */
    private synchronized void onReply(byte[] value) {
        // If the characteristic is readable, a read-back after a write can return the frame just
        // sent; equality with sentFrame filters that echo out.
        if (replyLatch == null || value == null || Arrays.equals(value, sentFrame)) {
            return;
        }
        reply = value;
        replyLatch.countDown();
    }

    private synchronized void stopWaitReply() {
        // Wakes a waiting sender early so it returns null instead of waiting out the timeout.
        if (replyLatch != null) {
            replyLatch.countDown();
        }
    }

    private synchronized boolean isWaitingReply() {
        // Gates the read-back in onCharacteristicWrite so that no read is issued once a reply is
        // in.
        return replyLatch != null && reply == null;
    }

    private void onReady(BluetoothGatt g) {
        connected = true;
        // Storing the real address makes the next scanLeDevice connect without a name scan.
        bluetoothAddress = g.getDevice().getAddress();
        post(connectListener, 0);
    }

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            synchronized (Bluetooth4Util.this) {
                if (!scanning || destroyed) {
                    return;
                }
                // An empty bluetoothName never matches, so the scan then runs until it is stopped;
                // a device with a null name is passed over.
                if (!TextUtils.isEmpty(bluetoothName) && bluetoothName.equals(device.getName())) {
                    scanning = false;
                    adapter.stopLeScan(leScanCallback);
                    connect(device);
                }
            }
        }
    };

    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (destroyed) {
                return;
            }
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // A rejected discovery request reports 3 but leaves the link open.
                if (!g.discoverServices()) {
                    post(connectListener, 3);
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                characteristic = null;
                // connected is true only after onReady, so a drop after setup reconnects on the
                // same client, while a failure during setup closes it and reports 1.
                if (connected) {
                    // 已连接后断开：通知断开并重连
                    connected = false;
                    stopWaitReply();
                    post(disconnectListener, 0);
                    post(connectListener, 2);
                    // Reconnects the existing client, so gatt keeps pointing to it; the setup
                    // steps run again on reconnect.
                    g.connect();
                } else {
                    g.close();
                    // Clears the field only when it still holds this client, so a newer connection
                    // is never wiped by a stale one.
                    if (gatt == g) {
                        gatt = null;
                    }
                    post(connectListener, 1);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // A failed discovery, a missing FFE0 service or a missing FFE1 characteristic all
            // report 3.
            BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? g.getService(SERVICE_UUID) : null;
            BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(CHARACTERISTIC_UUID);
            if (ch == null) {
                post(connectListener, 3);
                return;
            }
            characteristic = ch;
            // Enables delivery on the phone side; the descriptor write below asks the box to send.
            g.setCharacteristicNotification(ch, true);
            BluetoothGattDescriptor descriptor = ch.getDescriptor(NOTIFY_DESCRIPTOR_UUID);
            if (descriptor != null) {
                descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                if (g.writeDescriptor(descriptor)) {
                    // 通知开启后（onDescriptorWrite）才算连接完成
                    return;
                }
            }
            // Without the descriptor, or when its write cannot start, the link counts as ready
            // right away.
            onReady(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // The write status is not checked; the connected guard stops a second callback from
            // reporting 0 twice.
            if (!connected) {
                onReady(g);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // Reads back only after a successful write, while a reply is still awaited, and only
            // when the characteristic is readable.
            if (status == BluetoothGatt.GATT_SUCCESS && isWaitingReply()
                    && (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) != 0) {
                g.readCharacteristic(ch);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            // Older overload, which reads the value from the characteristic; the byte[] overload
            // below serves newer Android versions.
            onReply(ch.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            onReply(value);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            // A failed read is ignored; the sender then waits for a notification or the timeout.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onReply(ch.getValue());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onReply(value);
            }
        }
    };
}
