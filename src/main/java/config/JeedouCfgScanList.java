/*
 * Lists devices found by a scan, held in the JeedouCfgScanLab store, and turns a tapped one into a
 * paired device. A tap opens a JeedouCfgPickName dialog that reports back to this fragment. Its OK
 * result carries the named JeedouDev. That device is handed to JeedouCfgPairedList, removed from
 * the scan store and written to the jeedoudb.db SQLite database. It is then bonded through the
 * IBle from JeedouActivity, and scanning is stopped. The list shown and the store share one
 * ArrayList, so changes to the store appear after notifyDataSetChanged.
 */
package config;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.JeedouDb;
import base.JeedouDev;

import ble.IBle;

import com.fenrovex.jeedouv1.R;
import com.fenrovex.jeedouvx.JeedouActivity;

import effect.ButtonEffect;

import java.util.ArrayList;

public class JeedouCfgScanList extends ListFragment {
	private static final String TAG = "JeedouCfgScanList";
	private static JeedouCfgScanList mJeedouScanListFragment=null;
	private JeedouDb mJeedouDb;
	private IBle        mIble;


	private ArrayList<JeedouDev> mJeedouDevs;
	private JeedouScanAdapter    adapter = null;

	private Runnable            mRunable;
	private static final String DIALOG_NAME = "Device Name";
	private static final int REQUEST_NAME = 0;
	
	/**
	 * Lazily creates one instance in a static field; later calls return that same object.
	 */
	public static JeedouCfgScanList getInstance(){
		if(mJeedouScanListFragment==null){
			mJeedouScanListFragment=new JeedouCfgScanList();
		}
		return mJeedouScanListFragment;	
	}
	/**
	 * Does nothing until onCreate has set mJeedouDevs. The device goes into the scan store, whose
	 * list is the one the adapter wraps, so a refresh is enough to show it.
	 */
	public void AddItem(JeedouDev d) {
		if (mJeedouDevs != null) {
			JeedouCfgScanLab.get(getActivity()).addJeedouDev(d);
			UpdataList();
		}
	}

	public void UpdataList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	/**
	 * Empties the shared store list itself, so the scan store loses its entries too, not only the
	 * view.
	 */
	public void ClearList() {
		if (mJeedouDevs != null && adapter != null) {
			mJeedouDevs.clear();
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Takes the store's list rather than building a new one, so addJeedouDev and delJeedouDev
		// on the store change what this adapter shows.
		mJeedouDevs = JeedouCfgScanLab.get(getActivity()).getJeedouDevs();
		adapter = new JeedouScanAdapter(mJeedouDevs);
		setListAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_NAME) {
				// The dialog returns the device under EXTRA_DEV; data is read here without a null
				// check, so an OK result must carry it.
				final JeedouDev j=(JeedouDev)data.getSerializableExtra(JeedouCfgPickName.EXTRA_DEV);
				Log.d(TAG, "Dev name is"+j.getDevName());
				Log.d(TAG, "Dev addr is"+j.getDevAddr());
				JeedouCfgPairedList.getInstance().AddItem(j);
				// Removed by address once handed on, so the device leaves the scan list as soon as
				// it is paired.
				JeedouCfgScanLab.get(getActivity()).delJeedouDev(j.getDevAddr());
				UpdataList();


				/*Add Data TO Sqlite Start*/
				mJeedouDb = new JeedouDb();					
				// Opens the database under JeedouActivity.DATABASE_PATH, inserts the name and
				// address pair, and closes it again within this one result.
				SQLiteDatabase db = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
				Log.d(TAG, "db:"+db.toString());
				mJeedouDb.InsertData(db, j.getDevName(), j.getDevAddr());
				mJeedouDb.CloseDatabase(db);
				/*Add Data TO Sqlite  End*/
				
				mRunable = new Runnable() {
					@Override
					public void run() {
						mIble = JeedouActivity.getIBle();
						if (mIble == null) {
							Log.d(TAG, "mIble is null");
							return;
						}
						mIble.startBond(j.getDevAddr());
						Log.d(TAG, "device bond");

						mIble.stopScan();
					}
				};

				// run() is called directly, so bonding and stopping the scan happen on the calling
				// thread before this method returns; if no IBle is set, the device is still stored
				// but not bonded.
				mRunable.run();
				
			}
		}
	}
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ButtonEffect.GetInstance(getActivity()).Effect();
		// The item comes from the adapter, which reads the same shared list the rows are drawn
		// from.
		final JeedouDev j = ((JeedouScanAdapter) getListAdapter()).getItem(position);
		FragmentManager fm = getActivity().getSupportFragmentManager();
		JeedouCfgPickName dialog= JeedouCfgPickName.newInstance(j);
		// Targeting this fragment with REQUEST_NAME routes the dialog's result to onActivityResult
		// above.
		dialog.setTargetFragment(JeedouCfgScanList.this, REQUEST_NAME);
		dialog.show(fm, DIALOG_NAME);
	}

	private class JeedouScanAdapter extends ArrayAdapter<JeedouDev> {

		public JeedouScanAdapter(ArrayList<JeedouDev> dev) {
			super(getActivity(), 0, dev);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are recycled: a row is inflated only when no old view is offered, and every
				// field is set again below.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.cfg_available_dev_list, null);
			}
			final JeedouDev j = getItem(position);
			TextView devNameText = (TextView) convertView.findViewById(R.id.cfg_available_dev_name);
			devNameText.setText(j.getDevName());

			TextView devAddrText = (TextView) convertView.findViewById(R.id.cfg_available_dev_addr);
			devAddrText.setText(j.getDevAddr());

			ImageView devRssiImg = (ImageView) convertView.findViewById(R.id.cfg_available_dev_rssi);
 
			// RSSI in dBm sets the bar count, e.g. -55 is above -61 but not -41, giving
			// wifi_flat3. At -101 or lower no bars are shown.
			int rssi = j.getDevRssi();
			// The tests are strict, so exactly -41 fails the second test and lands on wifi_flat3,
			// and exactly -101 shows nothing.
			if (rssi > -20) {
				devRssiImg.setImageResource(R.drawable.wifi_flat5);
			} else if (rssi > -41) {
				devRssiImg.setImageResource(R.drawable.wifi_flat4);
			} else if (rssi > -61) {
				devRssiImg.setImageResource(R.drawable.wifi_flat3);
			} else if (rssi > -81) {
				devRssiImg.setImageResource(R.drawable.wifi_flat2);
			} else if (rssi > -101) {
				devRssiImg.setImageResource(R.drawable.wifi_flat1);
			} else {
				devRssiImg.setImageDrawable(null);
			}

			return convertView;
		}
	}
}
