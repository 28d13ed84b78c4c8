/*
 * Listens to page changes of a three-page ViewPager and keeps three tab icons in step with it.
 * onPageSelected sets every tab icon to its deselected image and then marks the one for the new
 * position as selected. onPageScrolled works out a horizontal translation for the indicator from
 * the stored offset and image width. onPageScrollStateChanged only logs.
 */
package listener;

import android.graphics.Matrix;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.fenrovex.jeedouv1.R;

import java.util.ArrayList;

public class PagerListener implements ViewPager.OnPageChangeListener {
	private static final String TAG = "PagerListener";
	/**
	 * Expected to hold the device, configuration and more tab views at indices 0, 1 and 2.
	 */
	private ArrayList<View> tabArray = null;
	private ImageView activeBar = null;
	/**
	 * One tab slot spans offset * 2 + imageWidth pixels, which is the step between the start
	 * positions below.
	 */
	private int offset = 0;
	private int imageWidth = 0;

	public PagerListener(ArrayList<View> tabView, ImageView iv, int off, int imageW) {
		tabArray = tabView;
		activeBar = iv;
		offset = off;
		imageWidth = imageW;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		Log.i(TAG, "onPageScrollStateChanged:" + Integer.toString(state));
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		Log.i(TAG, "onPageScrolled");
		// 创建位移对象，并设置初始点
		Matrix matrix = new Matrix();

		// Start x for page p is offset * (2p + 1) + imageWidth * p; with offset 10 and imageWidth
		// 100, page 1 starts at 130 and page 2 at 250. Other positions keep the identity matrix.
		switch (position) {
		case 0:
			matrix.setTranslate(offset, 0);
			break;
		case 1:
			matrix.setTranslate(offset * 3 + imageWidth, 0);
			break;
		case 2:
			matrix.setTranslate(offset * 5 + imageWidth * 2, 0);
			break;
		default:
			break;
		}
		// Adds the scrolled fraction of one slot width. With offset 10, imageWidth 100 and
		// positionOffset 0.5, motionX is 60.
		float motionX = (offset * 2 + imageWidth) * positionOffset;
		matrix.postTranslate(motionX, 0);
	}

	@Override
	public void onPageSelected(int position) {
		Log.i(TAG, "onPageSelected");
		ImageView IVdev;
		ImageView IVcfg;
		ImageView IVmore;
		// All three icons are reset first so that exactly one shows as selected afterwards;
		// positions outside 0 to 2 leave all of them deselected.
		IVdev = (ImageView) tabArray.get(0).findViewById(R.id.tab_dev_sel);
		IVdev.setImageResource(R.drawable.dev_desel);
		IVcfg = (ImageView) tabArray.get(1).findViewById(R.id.tab_cfg_sel);
		IVcfg.setImageResource(R.drawable.cfg_desel);
		IVmore = (ImageView) tabArray.get(2).findViewById(R.id.tab_more_sel);
		IVmore.setImageResource(R.drawable.more_desel);
		switch (position) {
		case 0:
			IVdev = (ImageView) tabArray.get(0).findViewById(R.id.tab_dev_sel);
			IVdev.setImageResource(R.drawable.dev_sel);
			break;
		case 1:
			IVcfg = (ImageView) tabArray.get(1).findViewById(R.id.tab_cfg_sel);
			IVcfg.setImageResource(R.drawable.cfg_sel);
			break;
		case 2:
			IVmore = (ImageView) tabArray.get(2).findViewById(R.id.tab_more_sel);
			IVmore.setImageResource(R.drawable.more_sel);
			break;
		default:
			break;
		}
	}

}
