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

/**
 * Sends one command to a device over BLE: connect, wait for service discovery, write, then
 * disconnect.
 */
public class JeedouDevCtrl {
	private static final String TAG = "JeedouDevCtrl";
	private Context mContext;
	private IBle mIble;
	private JeedouDev mJeedouDev;

	private final BroadcastReceiver mJeedouDevCtrlReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts for an address not held in JeedouDevLab are ignored.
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
			
			// Every outcome except connect and discovery resets the command to 0 and disconnects,
			// so the device accepts the next DevCmdRequest.
			if ("com.xtremeprog.sdk.ble.request_failed".equals(action)) {
				mJeedouDev.setDevCmd(0);
				mIble.disconnect(addr);
			} else if ("com.xtremeprog.sdk.ble.gatt_connected".equals(action)) {
				// wait for service discovery before sending the command
			} else if ("com.xtremeprog.sdk.ble.service_discovered".equals(action)) {
				DevCmdCtrl(addr,mJeedouDev.getDevCmd());
			} else if ("com.xtremeprog.sdk.ble.characteristic_write".equals(action)) {
				mJeedouDev.setDevCmd(0);
				mIble.disconnect(addr);
			} else if ("com.xtremeprog.sdk.ble.characteristic_read".equals(action)) {
				mJeedouDev.setDevCmd(0);
				mIble.disconnect(addr);
			} else {
				mJeedouDev.setDevCmd(0);
				mIble.disconnect(addr);
			}
		}
	};

	public JeedouDevCtrl(Context c) {
		mContext=c;
	}

	/**
	 * A non-zero command means a request is still in flight, so new requests are refused.
	 */
	public void DevCmdRequest(JeedouDev dev, int cmd) {
		if(dev.getDevCmd()!=0)
		{
			Log.d(TAG, "cmd is busy");
			return;
		}
		else
			dev.setDevCmd(cmd);
		
		final String addr = dev.getDevAddr();
		if (addr == null) {
			Log.d(TAG, "addr is null");
			dev.setDevCmd(0);
			return;
		}
		mIble = JeedouActivity.getIBle();
		if (mIble == null) {
			Log.d(TAG, "mIble is null");
			dev.setDevCmd(0);
			return;
		}
		// False from requestConnect is treated as already connected, so the command is written
		// now. Otherwise it is sent on service_discovered.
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
		BleGattService mService = mIble.getService(addr, JeedouUUID.UUID_SERVICE);
		if (mService == null) {
			Log.d(TAG, "service not find");
			mJeedouDev.setDevCmd(0);
			mIble.disconnect(addr);
			return;
		}
		// Other commands return here without disconnecting. Command 6 passes this check but
		// reaches the default branch below.
		if(cmd!=1&&cmd!=2&&cmd!=3&&cmd!=6){
			return;
		}
		BleGattCharacteristic characteristic = mService.getCharacteristic(JeedouUUID.UUID_WRITE);
		if (characteristic == null) {
			Log.d(TAG, "characteristic not find");
			mJeedouDev.setDevCmd(0);
			mIble.disconnect(addr);
			return;
		}
		switch(cmd){
		case 1:{
			characteristic.setValue(JeedouCmd.COMMAND_TURN_ON_LIGHT);
			break;}
		case 2:{
			characteristic.setValue(JeedouCmd.COMMAND_TURN_OFF_LIGHT);
			break;}
		case 3:{
			characteristic.setValue(JeedouCmd.COMMAND_TOGGLE_LIGHT);
			break;}
		default:
		{
			Log.d(TAG, "command err");
			mJeedouDev.setDevCmd(0);
			mIble.disconnect(addr);
			return;
		}
		}
		Log.d(TAG, "characteristic write request");
		mIble.requestWriteCharacteristic(addr, characteristic, "WriteCharacteristic");
	}

	public void onResume() {
		if (mContext != null) {
			// Must pair with onPause; unregistering a receiver that was never registered throws
			// IllegalArgumentException.
			mContext.registerReceiver(mJeedouDevCtrlReceiver, BleService.getIntentFilter());
		}
	}

	public void onPause() {
		if (mContext != null) {
			mContext.unregisterReceiver(mJeedouDevCtrlReceiver);
		}
	}
}
