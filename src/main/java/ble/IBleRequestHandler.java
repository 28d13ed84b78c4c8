/*
 * Declares the Bluetooth Low Energy operations a handler performs on a device identified by its
 * address string, each returning a boolean.
 */
package ble;

public interface IBleRequestHandler {
	public boolean connect(String address);

	public boolean readCharacteristic(String address,
			BleGattCharacteristic characteristic);

	public boolean writeCharacteristic(String address,
			BleGattCharacteristic characteristic);

	public boolean characteristicNotification(String address,
			BleGattCharacteristic characteristic);
}
