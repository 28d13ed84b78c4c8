/*
 * Keeps one process-wide list of JeedouDev entries, found by device address, for the device
 * screens and JeedouDevCtrl to share. getJeedouDevs hands out the live list, so adapters built on
 * it see additions and deletions after a refresh.
 */
package device;

import android.content.Context;

import base.JeedouDev;

import java.util.ArrayList;
import java.util.Iterator;

public class JeedouDevLab {

	private static JeedouDevLab  mJeedouDevLab;
	private Context              mContext;
	private ArrayList<JeedouDev> mJeedouDevs;

	public JeedouDevLab(Context context) {
		mContext = context.getApplicationContext();
		mJeedouDevs = new ArrayList<JeedouDev>();
	}
	/**
	 * The application context of the first caller is kept for the life of the store.
	 */
	public static JeedouDevLab get(Context c) {
		if (mJeedouDevLab == null) {
			mJeedouDevLab = new JeedouDevLab(c);
		}
		return mJeedouDevLab;
	}

	public JeedouDev getJeedouDev(String addr) {
		for (JeedouDev j : mJeedouDevs) {
			if (j.getDevAddr().equals(addr)) {
				return j;
			}
		}
		return null;
	}

	public ArrayList<JeedouDev> getJeedouDevs() {
		return mJeedouDevs;
	}

	/**
	 * Null is ignored, and an address already present is not added twice; the first entry for an
	 * address wins.
	 */
	public void addJeedouDev(JeedouDev d) {
		if (d != null) {
			for (JeedouDev j : mJeedouDevs) {
				if (j.getDevAddr().equals(d.getDevAddr())) {
					return;
				}
			}
			mJeedouDevs.add(d);
		}
	}
	
	public void editJeedouDev(String addr,String name) {
		for (JeedouDev j : mJeedouDevs) {
			if (j.getDevAddr().equals(addr)) {
				j.setDevName(name);
				break;
			}
		}
	}

	public void delJeedouDev(String addr) {
		for (JeedouDev j : mJeedouDevs) {
			if (j.getDevAddr().equals(addr)) {
				// The break is needed: going on with the for-each loop after removing from the
				// list would throw ConcurrentModificationException.
				mJeedouDevs.remove(j);
				break;
			}
		}
	}
}
