/*
 * Handles clicks on the three tab layouts. It plays button feedback and resets every tab icon to
 * deselected. It then moves the ViewPager to the page that matches the clicked layout and marks
 * that tab's icon as selected.
 */
package listener;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

import java.util.ArrayList;

public class TabListener implements View.OnClickListener {
	private ViewPager viewPager = null;
	private ArrayList<View> ALView = null;
	private ImageView IVdev = null;
	private ImageView IVcfg = null;
	private ImageView IVmore = null;
	/**
	 * May be null, in which case clicks skip the feedback but still switch pages.
	 */
	private Context mContext = null;

	public TabListener(Context context, ViewPager vp, ArrayList<View> alv) {
		mContext = context;
		viewPager = vp;
		ALView = alv;
	}

	@Override
	public void onClick(View v) {
		
		if(mContext != null){
			ButtonEffect.GetInstance(mContext).Effect();
		}
		// ALView must hold the device, configuration and more tabs at indices 0 to 2; these
		// lookups run on every click.
		IVdev = (ImageView) ALView.get(0).findViewById(R.id.tab_dev_sel);
		IVdev.setImageResource(R.drawable.dev_desel);//tab设备图标设置为非选中图标
		IVcfg = (ImageView) ALView.get(1).findViewById(R.id.tab_cfg_sel);
		IVcfg.setImageResource(R.drawable.cfg_desel);//tab设置图标设置为非选中图标
		IVmore = (ImageView) ALView.get(2).findViewById(R.id.tab_more_sel);
		IVmore.setImageResource(R.drawable.more_desel);//tab更多图标设置为非选中图标
		// The choice is made by view id, so the page changes only when this listener is attached
		// to one of the three tab layouts; any other view leaves all icons deselected.
		int id = v.getId();
		switch (id) {
		case R.id.lay_tab_dev_sel:
			viewPager.setCurrentItem(0);
			IVdev.setImageResource(R.drawable.dev_sel);//tab设备图标设置为选中图标
			break;
		case R.id.lay_tab_cfg_sel:
			viewPager.setCurrentItem(1);
			IVcfg.setImageResource(R.drawable.cfg_sel);//tab设置图标设置为选中图标
			break;
		case R.id.lay_tab_more_sel:
			viewPager.setCurrentItem(2);
			IVmore.setImageResource(R.drawable.more_sel);//tab更多设置为选中
			break;
		default:
			break;
		}
	}

}
