/*
 * Sets up the app at launch in a fixed order. onCreate first fixes DATABASE_PATH, then builds the
 * BLE service around this activity's scan callback. It then replays every saved row into
 * JeedouDevLab before any list fragment exists to show it. initViewPager then inflates the three
 * pages and ties tabs and pager together both ways. It posts the fragment transaction for after
 * the first layout, and wires the configure page's scan toggle and help button. Scan results come
 * back on the UI thread as entries in the found list.
 */
package com.fenrovex.jeedouvx;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import base.JeedouDb;
import base.JeedouDev;

import ble.BleService;
import ble.IBle;

import com.fenrovex.jeedouv1.R;

import config.JeedouCfgPairedList;
import config.JeedouCfgScanList;

import device.JeedouDevLab;
import device.JeedouDevList;

import effect.ButtonEffect;

import help.HelpActivity;

import listener.PagerListener;
import listener.TabListener;

import more.JeedouMoreListFragment;

import java.io.File;
import java.util.ArrayList;

/**
 * The launcher: three pages (devices, configure, more) in a pager with their tabs, the saved
 * devices loaded from SQLite, and the BLE interface that the rest of the app reaches through
 * getIBle.
 */
public class JeedouActivity extends FragmentActivity {
	/**
	 * The app's own data folder, ending in a separator; callers append "jeedoudb.db".
	 */
	public static String DATABASE_PATH;
	/**
	 * Static and replaced on each onCreate; getIBle returns null until the first onCreate has run.
	 */
	private static IBle mIble = null;
	/**
	 * Starts false, so the first tap on the scan button starts a scan. It flips once per tap.
	 */
	private boolean mScanning = false;

	public static IBle getIBle() {
		return mIble;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the database is opened here and before any fragment builds a path from it.
		DATABASE_PATH = getApplicationInfo().dataDir + File.separator;
		setContentView(R.layout.activity_jeedou);
		// mLeScanCallback is a field initializer, so it is already set when onCreate hands it to
		// the service.
		mIble = new BleService(this, mLeScanCallback);

		JeedouDb jeedouDb = new JeedouDb();
		SQLiteDatabase db = jeedouDb.OpenDatabase(DATABASE_PATH, "jeedoudb.db");
		jeedouDb.CreateTable(db);
		// The listener is set before LoadDB so that every stored name and address pair becomes a
		// JeedouDev in JeedouDevLab, in the order LoadDB reports them.
		jeedouDb.setOnloadListener(new JeedouDb.OnLoadListener() {
			@Override
			public void OnLoad(String name, String addr) {
				JeedouDev j = new JeedouDev();
				j.setDevName(name);
				j.setDevAddr(addr);
				JeedouDevLab.get(JeedouActivity.this).addJeedouDev(j);
			}
		});
		jeedouDb.LoadDB(db);
		// Closed once loaded; the list fragments reopen the file by path whenever they change a
		// row.
		jeedouDb.CloseDatabase(db);

		initViewPager();
	}

	private void initViewPager() {
		final ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
		final ArrayList<View> pages = new ArrayList<View>();
		pages.add(getLayoutInflater().inflate(R.layout.jeedou_layout_dev, null));
		pages.add(getLayoutInflater().inflate(R.layout.jeedou_layout_cfg, null));
		pages.add(getLayoutInflater().inflate(R.layout.jeedou_layout_more, null));
		// A limit of two with three pages keeps every page attached, so all four fragment
		// containers stay in the view tree whichever tab is shown.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// The pages are the view objects themselves, so identity is the whole test.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pages.get(position));
				return pages.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});

		// Tab order is page order: dev, cfg, more.
		ArrayList<View> tabs = new ArrayList<View>();
		tabs.add(findViewById(R.id.lay_tab_dev_sel));
		tabs.add(findViewById(R.id.lay_tab_cfg_sel));
		tabs.add(findViewById(R.id.lay_tab_more_sel));
		TabListener tabListener = new TabListener(this, viewPager, tabs);
		for (View tab : tabs) {
			tab.setOnClickListener(tabListener);
		}
		// Swipes move the tab selection just as tab clicks move the pager.
		viewPager.setOnPageChangeListener(new PagerListener(tabs, null, 0, 0));

		// The pager adds its pages at its first measure, so the fragments' containers exist only
		// after that.
		viewPager.post(new Runnable() {
			@Override
			public void run() {
				getSupportFragmentManager().beginTransaction()
						.add(R.id.dev_list_area, JeedouDevList.getInstance())
						.add(R.id.cfg_layout_paired_dev, JeedouCfgPairedList.getInstance())
						.add(R.id.cfg_layout_availble_dev, JeedouCfgScanList.getInstance())
						.add(R.id.more_list_area, JeedouMoreListFragment.get())
						.commit();
			}
		});

		// The scan button is found in the configure page's own view, which works before the pager
		// has attached that page.
		final ImageButton scanButton = (ImageButton) pages.get(1).findViewById(R.id.button_cfg_scan_stop);
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(JeedouActivity.this).Effect();
				if (mScanning) {
					mIble.stopScan();
					scanButton.setImageResource(R.drawable.cfg_scan);
				} else {
					// The found list is emptied before each new scan, so it shows only devices
					// heard since that tap.
					JeedouCfgScanList.getInstance().ClearList();
					mIble.startScan();
					scanButton.setImageResource(R.drawable.cfg_stop);
				}
				// Flipped after the branch, so the next tap takes the other branch and the icon
				// matches the state.
				mScanning = !mScanning;
			}
		});

		pages.get(1).findViewById(R.id.button_cfg_help).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(JeedouActivity.this).Effect();
				startActivity(new Intent(JeedouActivity.this, HelpActivity.class));
			}
		});
	}

	private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi, byte[] scanRecord) {
			// The callback's thread is not necessarily the UI thread, so the list is changed only
			// inside runOnUiThread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					JeedouDev j = new JeedouDev();
					String name = device.getName();
					// Devices that report no name still get a row, under the unknown_device
					// string.
					j.setDevName((name != null) ? name : getString(R.string.unknown_device));
					j.setDevAddr(device.getAddress());
					j.setDevRssi(rssi);
					JeedouCfgScanList.getInstance().AddItem(j);
				}
			});
		}
	};
}
