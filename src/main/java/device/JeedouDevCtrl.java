/*
 * Sends on, off and toggle commands to a BLE device and follows the reply broadcasts until the
 * link is closed again. DevCmdRequest marks the device busy with its command and asks IBle to
 * connect. The registered receiver waits for BLE_SERVICE_DISCOVERED, then DevCmdCtrl writes the
 * command bytes to the UUID_WRITE characteristic. Later outcomes reset the command to COMMAND_NULL
 * and disconnect. The receiver listens only between onResume and onPause. mJeedouDev is shared
 * state: the receiver or DevCmdRequest sets it before DevCmdCtrl reads it.
 */
package device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import base.JeedouCmd;
import base.JeedouDev;

import ble.BleGattCharacteristic;
import ble.BleGattService;
import ble.BleService;
import ble.IBle;
import ble.JeedouUUID;

import com.fenrovex.jeedouvx.JeedouActivity;

public class JeedouDevCtrl {
	private static final String TAG = "JeedouDevCtrl";
	private Context mContext;
	private IBle mIble;
	private JeedouDev mJeedouDev;

	private final BroadcastReceiver mJeedouDevCtrlReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each handled broadcast must carry an ADDRESS extra. The device is looked up in
			// JeedouDevLab, so broadcasts for addresses not in that store are dropped.
			final String addr = intent.getExtras().getString("ADDRESS");
			mJeedouDev = JeedouDevLab.get(mContext).getJeedouDev(addr);
			if (mJeedouDev == null) {
				Log.d(TAG, "Device dont match on receiver");
				return;
			}
			mIble = JeedouActivity.getIBle();
			if (mIble == null) {
				Log.d(TAG, "mIble is null");
				return;
			}
			
			final String action = intent.getAction();
			
			// Every outcome except connect and discovery resets the command to COMMAND_NULL and
			// disconnects, so the device accepts the next DevCmdRequest.
			if (BleService.BLE_REQUEST_FAILED.equals(action)) {
				mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
				mIble.disconnect(addr);
			} else if (BleService.BLE_GATT_CONNECTED.equals(action)) {
				// wait for service discovery before sending the command
			} else if (BleService.BLE_SERVICE_DISCOVERED.equals(action)) {
				// The command stored by DevCmdRequest is sent now that the services are known.
				DevCmdCtrl(addr,mJeedouDev.getDevCmd());
			} else if (BleService.BLE_CHARACTERISTIC_WRITE.equals(action)) {
				mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
				mIble.disconnect(addr);
			} else if (BleService.BLE_CHARACTERISTIC_READ.equals(action)) {
				mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
				mIble.disconnect(addr);
			} else {
				mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
				mIble.disconnect(addr);
			}
		}
	};

	public JeedouDevCtrl(Context c) {
		mContext=c;
	}

	/**
	 * A command other than COMMAND_NULL means a request is still in flight, so new requests are
	 * refused.
	 */
	public void DevCmdRequest(JeedouDev dev, int cmd) {
		if(dev.getDevCmd()!=JeedouCmd.COMMAND_NULL)
		{
			Log.d(TAG, "cmd is busy");
			return;
		}
		else
			dev.setDevCmd(cmd);
		
		final String addr = dev.getDevAddr();
		if (addr == null) {
			Log.d(TAG, "addr is null");
			dev.setDevCmd(JeedouCmd.COMMAND_NULL);
			return;
		}
		mIble = JeedouActivity.getIBle();
		if (mIble == null) {
			Log.d(TAG, "mIble is null");
			dev.setDevCmd(JeedouCmd.COMMAND_NULL);
			return;
		}
		// When requestConnect returns false, the link is taken as already up and the command is
		// sent at once without waiting for a broadcast. On true, the receiver continues once
		// services are discovered.
		if(!mIble.requestConnect(addr)){
			Log.d(TAG, "device is already connected");
			mJeedouDev = dev;
			DevCmdCtrl(addr,cmd);
		} 
	}
	private void DevCmdCtrl(String addr, int cmd){
		mIble = JeedouActivity.getIBle();
		if (mIble == null) {
			Log.d(TAG, "mIble is null");
			return;
		}
		// A missing service or characteristic ends the request the same way a failure broadcast
		// does: the command is cleared and the link dropped.
		BleGattService mService = mIble.getService(addr, JeedouUUID.UUID_SERVICE);
		if (mService == null) {
			Log.d(TAG, "service not find");
			mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
			mIble.disconnect(addr);
			return;
		}
		// Other commands return here without disconnecting. COMMAND_AUTO_CTRL passes this check
		// but reaches the default branch below.
		if(cmd!=JeedouCmd.COMMAND_TURN_ON&&cmd!=JeedouCmd.COMMAND_TURN_OFF
				&&cmd!=JeedouCmd.COMMAND_TOGGLE&&cmd!=JeedouCmd.COMMAND_AUTO_CTRL){
			return;
		}
		BleGattCharacteristic characteristic = mService.getCharacteristic(JeedouUUID.UUID_WRITE);
		if (characteristic == null) {
			Log.d(TAG, "characteristic not find");
			mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
			mIble.disconnect(addr);
			return;
		}
		// For example, COMMAND_TOGGLE puts COMMAND_TOGGLE_LIGHT into the characteristic before the
		// write request.
		switch(cmd){
		case JeedouCmd.COMMAND_TURN_ON:{
			characteristic.setValue(JeedouCmd.COMMAND_TURN_ON_LIGHT);
			break;}
		case JeedouCmd.COMMAND_TURN_OFF:{
			characteristic.setValue(JeedouCmd.COMMAND_TURN_OFF_LIGHT);
			break;}
		case JeedouCmd.COMMAND_TOGGLE:{
			characteristic.setValue(JeedouCmd.COMMAND_TOGGLE_LIGHT);
			break;}
		default:
		{
			Log.d(TAG, "command err");
			mJeedouDev.setDevCmd(JeedouCmd.COMMAND_NULL);
			mIble.disconnect(addr);
			return;
		}
		}
		Log.d(TAG, "characteristic write request");
		// The command stays set until a broadcast such as BLE_CHARACTERISTIC_WRITE reaches the
		// receiver, which clears it and disconnects.
		mIble.requestWriteCharacteristic(addr, characteristic, "WriteCharacteristic");
	}

	/**
	 * Call this and onPause in pairs; unregistering a receiver that was never registered throws
	 * IllegalArgumentException.
	 */
	public void onResume() {
		if (mContext != null) {
			mContext.registerReceiver(mJeedouDevCtrlReceiver, BleService.getIntentFilter());
		}
	}

	public void onPause() {
		if (mContext != null) {
			mContext.unregisterReceiver(mJeedouDevCtrlReceiver);
		}
	}
}
