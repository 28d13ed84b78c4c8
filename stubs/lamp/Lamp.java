/*
 * Stand-in for the Bluetooth LE lamp controller, a device that cannot be had here. It lives on
 * Robolectric's Bluetooth shadows, which are the phone's Bluetooth: it switches the phone's
 * Bluetooth on, advertises to the app's LE scan, answers each GATT connection that the app opens
 * (its service with a writable command characteristic, the connection reported on the main looper
 * as a radio would), accepts bonding (LampBonding), and can be out of range: a connection opened
 * then fails with an error status. What the app wrote is read back from the app's own GATT links.
 */
package lamp;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ble.JeedouUUID;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.robolectric.RuntimeEnvironment;

public class Lamp {
    public final String address;
    public final BluetoothDevice device;
    /** Every GATT link the app opened to this lamp, oldest first. */
    public final List<BluetoothGatt> links = new ArrayList<>();
    public volatile boolean inRange = true;
    /** The service the lamp offers; another UUID makes a lamp without the command service. */
    public volatile UUID serviceUuid = JeedouUUID.UUID_SERVICE;
    private final BluetoothAdapter adapter;

    public Lamp(String address, String name) {
        this.address = address;
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        device = adapter.getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::answer);
    }

    /** One advertisement, heard by every LE scan running now. */
    public void advertise(int rssi) {
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, rssi, new byte[0]);
        }
    }

    private void answer(BluetoothGatt gatt) {
        synchronized (links) {
            links.add(gatt);
        }
        BluetoothGattService service = new BluetoothGattService(serviceUuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(JeedouUUID.UUID_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        shadowOf(gatt).addDiscoverableService(service);
        final boolean reachable = inRange;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (reachable) {
                shadowOf(gatt).notifyConnection(address);
            } else {
                shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_FAILURE,
                        BluetoothProfile.STATE_DISCONNECTED);
            }
        });
    }

    /** What the app wrote, one entry a link that received a write. */
    public List<byte[]> written() {
        List<byte[]> writes = new ArrayList<>();
        synchronized (links) {
            for (BluetoothGatt gatt : links) {
                if (shadowOf(gatt).getLatestWrittenBytes() != null) {
                    writes.add(shadowOf(gatt).getLatestWrittenBytes());
                }
            }
        }
        return writes;
    }

    public int connections() {
        synchronized (links) {
            return links.size();
        }
    }
}
