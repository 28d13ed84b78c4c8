package config;

import android.content.Context;

import device.JeedouDevLab;

/**
 * Process-wide store of the devices found by scanning, apart from the paired ones in
 * JeedouDevLab.
 */
public class JeedouCfgScanLab extends JeedouDevLab {
	private static JeedouCfgScanLab mJeedouCfgScanLab;

	public JeedouCfgScanLab(Context context) {
		super(context);
	}

	public static JeedouCfgScanLab get(Context c) {
		if (mJeedouCfgScanLab == null) {
			mJeedouCfgScanLab = new JeedouCfgScanLab(c);
		}
		return mJeedouCfgScanLab;
	}
}
