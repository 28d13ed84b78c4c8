package ble;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * Holds one discovered android.bluetooth service.
 */
public class BleGattService {
	private BluetoothGattService mService;

	public BleGattService(BluetoothGattService service) {
		mService = service;
	}

	/**
	 * Null when the service has no characteristic with this UUID.
	 */
	public BleGattCharacteristic getCharacteristic(UUID uuid) {
		BluetoothGattCharacteristic characteristic = mService.getCharacteristic(uuid);
		return (characteristic == null) ? null : new BleGattCharacteristic(characteristic);
	}
}
