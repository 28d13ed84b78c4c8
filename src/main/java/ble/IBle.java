package ble;

import java.util.UUID;

/**
 * The BLE requests of the command queues, the device list and the scan page. Every request names
 * its target device by an address string; results come back as the "com.xtremeprog.sdk.ble."
 * broadcasts of BleService.getIntentFilter, each with the extra "ADDRESS".
 */
public interface IBle {
	/**
	 * True when a connection was asked for: the caller waits for service_discovered. False when the
	 * device is already connected, so the caller writes now.
	 */
	public boolean requestConnect(String address);

	/**
	 * Null when the device is not connected or has no such service.
	 */
	public BleGattService getService(String address, UUID uuid);

	public void disconnect(String address);

	public boolean requestWriteCharacteristic(String address,
			BleGattCharacteristic characteristic, String remark);

	public boolean startBond(String address);

	public void startScan();

	public void stopScan();
}
