package ble;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * Holds one android.bluetooth characteristic; the value set here is what a write sends.
 */
public class BleGattCharacteristic {
	private BluetoothGattCharacteristic mCharacteristic;

	public BleGattCharacteristic(BluetoothGattCharacteristic characteristic) {
		mCharacteristic = characteristic;
	}

	public BluetoothGattCharacteristic getGattCharacteristic() {
		return mCharacteristic;
	}

	public void setValue(byte[] value) {
		mCharacteristic.setValue(value);
	}
}
