/*
 * Opens links through requestConnect, which hands each new GATT link to the one shared
 * mGattCallback and files it in mGatts under the device address. The callback turns each
 * connection change, discovery and read or write result into a broadcast. After a connect,
 * discovery starts by itself, and service_discovered marks the point where getService and the
 * write calls find something to act on. Disconnects and failed links leave mGatts and are closed,
 * so a later requestConnect for that address opens a fresh link.
 */
package ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * BLE over android.bluetooth: the LE scan, one GATT link per device address, and a broadcast for
 * each outcome of a request, carrying the device's address as "ADDRESS". Scan results go only to
 * the callback given here, never through those broadcasts.
 */
public class BleService implements IBle, IBleRequestHandler {
	private static final String TAG = "BleService";
	public static final String BLE_REQUEST_FAILED = "com.xtremeprog.sdk.ble.request_failed";
	public static final String BLE_GATT_CONNECTED = "com.xtremeprog.sdk.ble.gatt_connected";
	public static final String BLE_GATT_DISCONNECTED = "com.xtremeprog.sdk.ble.gatt_disconnected";
	public static final String BLE_SERVICE_DISCOVERED = "com.xtremeprog.sdk.ble.service_discovered";
	public static final String BLE_CHARACTERISTIC_READ = "com.xtremeprog.sdk.ble.characteristic_read";
	public static final String BLE_CHARACTERISTIC_WRITE = "com.xtremeprog.sdk.ble.characteristic_write";

	private Context mContext;
	private BluetoothAdapter mAdapter;
	private BluetoothAdapter.LeScanCallback mScanCallback;
	// Written from the command threads and read from the GATT callbacks.
	private Map<String, BluetoothGatt> mGatts = new ConcurrentHashMap<String, BluetoothGatt>();

	public BleService(Context context, BluetoothAdapter.LeScanCallback scanCallback) {
		mContext = context;
		// The adapter comes from the system BluetoothManager, so the scan and every link share it.
		mAdapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		mScanCallback = scanCallback;
	}

	/**
	 * Receivers register with this filter to get all six actions that bleBroadcast sends.
	 */
	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(BLE_REQUEST_FAILED);
		filter.addAction(BLE_GATT_CONNECTED);
		filter.addAction(BLE_GATT_DISCONNECTED);
		filter.addAction(BLE_SERVICE_DISCOVERED);
		filter.addAction(BLE_CHARACTERISTIC_READ);
		filter.addAction(BLE_CHARACTERISTIC_WRITE);
		return filter;
	}

	/**
	 * Every outcome goes out as a context broadcast, so results arrive asynchronously and carry no
	 * value besides the address.
	 */
	private void bleBroadcast(String action, String address) {
		Intent intent = new Intent(action);
		intent.putExtra("ADDRESS", address);
		mContext.sendBroadcast(intent);
	}

	@Override
	public void startScan() {
		mAdapter.startLeScan(mScanCallback);
	}

	@Override
	public void stopScan() {
		mAdapter.stopLeScan(mScanCallback);
	}

	@Override
	public boolean requestConnect(String address) {
		// Any entry in mGatts, whether still connecting or already connected, blocks a second link
		// to the same device.
		if (mGatts.containsKey(address)) {
			return false;
		}
		// A link that cannot be opened is reported by broadcast, and true is still returned, so a
		// caller waiting for broadcasts receives request_failed instead of nothing.
		if (!connect(address)) {
			bleBroadcast(BLE_REQUEST_FAILED, address);
		}
		return true;
	}

	@Override
	public boolean connect(String address) {
		// autoConnect is false, so this is a direct attempt. Every link shares mGattCallback,
		// which tells devices apart by gatt.getDevice().getAddress().
		BluetoothGatt gatt = mAdapter.getRemoteDevice(address).connectGatt(mContext, false, mGattCallback);
		if (gatt == null) {
			return false;
		}
		// connect itself does not check mGatts, so calling it directly for an address that is
		// already linked replaces the stored link.
		mGatts.put(address, gatt);
		return true;
	}

	@Override
	public BleGattService getService(String address, UUID uuid) {
		BluetoothGatt gatt = mGatts.get(address);
		// Null if there is no link or the link does not list this UUID. Until discovery has
		// finished, the link has no services to return.
		BluetoothGattService service = (gatt == null) ? null : gatt.getService(uuid);
		return (service == null) ? null : new BleGattService(service);
	}

	/**
	 * Closes the link at once; the closed link reports nothing more.
	 */
	@Override
	public void disconnect(String address) {
		// The entry is removed before close, so requestConnect for this address can open a new
		// link straight away.
		BluetoothGatt gatt = mGatts.remove(address);
		if (gatt != null) {
			gatt.close();
		}
	}

	@Override
	public boolean requestWriteCharacteristic(String address, BleGattCharacteristic characteristic, String remark) {
		// The remark goes only to the log and plays no part in the write.
		Log.d(TAG, remark + " " + address);
		// This covers both a missing link and a write the stack refused. In either case
		// request_failed stands in for the characteristic_write broadcast.
		if (!writeCharacteristic(address, characteristic)) {
			bleBroadcast(BLE_REQUEST_FAILED, address);
			return false;
		}
		return true;
	}

	@Override
	public boolean writeCharacteristic(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = mGatts.get(address);
		// With no link, the && stops before the characteristic is touched. Otherwise the write
		// sends whatever value was last set on the wrapper.
		return (gatt != null) && gatt.writeCharacteristic(characteristic.getGattCharacteristic());
	}

	@Override
	public boolean readCharacteristic(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = mGatts.get(address);
		return (gatt != null) && gatt.readCharacteristic(characteristic.getGattCharacteristic());
	}

	@Override
	public boolean characteristicNotification(String address, BleGattCharacteristic characteristic) {
		BluetoothGatt gatt = mGatts.get(address);
		// This only turns on local delivery of notifications for this characteristic, with true
		// meaning enable.
		return (gatt != null) && gatt.setCharacteristicNotification(characteristic.getGattCharacteristic(), true);
	}

	@Override
	public boolean startBond(String address) {
		// The result only says whether bonding started; this class broadcasts nothing about how it
		// ends.
		return mAdapter.getRemoteDevice(address).createBond();
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			String address = gatt.getDevice().getAddress();
			// A failed status or a disconnect ends the link. The two-argument remove drops the
			// entry only if it still holds this same gatt, so a late callback from an old link
			// cannot evict a newer one. Example: success status with STATE_DISCONNECTED broadcasts
			// gatt_disconnected; any other status broadcasts request_failed.
			if (status != BluetoothGatt.GATT_SUCCESS || newState == BluetoothProfile.STATE_DISCONNECTED) {
				mGatts.remove(address, gatt);
				gatt.close();
				bleBroadcast((status != BluetoothGatt.GATT_SUCCESS) ? BLE_REQUEST_FAILED : BLE_GATT_DISCONNECTED, address);
			} else if (newState == BluetoothProfile.STATE_CONNECTED) {
				// gatt_connected goes out before discovery begins, and discovery's result arrives
				// later in onServicesDiscovered. If the stack refuses to start discovery, the link
				// stays in mGatts.
				bleBroadcast(BLE_GATT_CONNECTED, address);
				if (!gatt.discoverServices()) {
					bleBroadcast(BLE_REQUEST_FAILED, address);
				}
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			report(gatt, status, BLE_SERVICE_DISCOVERED);
		}

		@Override
		public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			report(gatt, status, BLE_CHARACTERISTIC_WRITE);
		}

		@Override
		public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
			report(gatt, status, BLE_CHARACTERISTIC_READ);
		}

		// GATT_SUCCESS maps to the given action and every other status to request_failed, each
		// carrying the address of the gatt that reported it.
		private void report(BluetoothGatt gatt, int status, String action) {
			bleBroadcast((status == BluetoothGatt.GATT_SUCCESS) ? action : BLE_REQUEST_FAILED, gatt.getDevice().getAddress());
		}
	};
}
