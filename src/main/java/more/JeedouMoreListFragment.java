/*
 * Builds the menu list of the more section. onCreate fills a fixed list of five icon-and-label
 * items and wraps it in an adapter that builds one row per item. A tap starts the screen that
 * matches the tapped position. A static get() hands out one shared instance, and onResume
 * refreshes that instance's adapter. The item order and the switch in onListItemClick must stay in
 * step, because the switch goes by position rather than by item.
 */
package more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

import java.util.ArrayList;

public class JeedouMoreListFragment extends ListFragment {
	private static final String TAG = "JeedouMoreListFragment";
	
	private ArrayList<JeedouMoreItem> mJeedouMoreItems;
	
	/**
	 * Shared instance handed out by get(). Because it is static, it lives as long as the class
	 * stays loaded, not as long as one screen.
	 */
	private static JeedouMoreListFragment mJeedouMoreListFragment = null;
	
	
	private JeedouMoreAdapter adapter = null;
	
	
	/**
	 * Creates the instance on the first call only. Each later call returns that same object, so
	 * every caller shares one fragment.
	 */
	public static JeedouMoreListFragment get() {
		if( mJeedouMoreListFragment == null ) {
			mJeedouMoreListFragment = new JeedouMoreListFragment();
		}
		
		return mJeedouMoreListFragment;
	}
	
	/**
	 * adapter stays null until onCreate has run, so a call made earlier does nothing instead of
	 * throwing.
	 */
	public void UpdataList() {
		if( adapter != null ) {
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The list is rebuilt on every onCreate. Indices 0 to 4 here are the positions that the
		// click switch below relies on.
		mJeedouMoreItems = new ArrayList<JeedouMoreItem>();
		mJeedouMoreItems.add(new JeedouMoreItem(R.drawable.more_setting, "设置"));
		mJeedouMoreItems.add(new JeedouMoreItem(R.drawable.more_help, "帮助"));
		mJeedouMoreItems.add(new JeedouMoreItem(R.drawable.more_info, "消息"));
		mJeedouMoreItems.add(new JeedouMoreItem(R.drawable.more_app_updata, "更新"));
		mJeedouMoreItems.add(new JeedouMoreItem(R.drawable.more_about, "关于"));
		
		adapter = new JeedouMoreAdapter(mJeedouMoreItems);
		setListAdapter(adapter);
		
	}

	
	@Override
    public void onResume() {
    	super.onResume();
    	
    	get().UpdataList();
    }

	
	@Override
    public void onPause() {
    	super.onPause();
    }

	
	@Override
    public void onDestroy() {
    	super.onDestroy(); 
    }
	
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		ButtonEffect.GetInstance(getActivity()).Effect();
		
		// position is the row index in mJeedouMoreItems. For example, tapping the fifth row gives
		// 4 and opens the about screen. A position with no case only gets the button effect.
		switch( position ) {
		case 0: {
			Intent setting = new Intent(getActivity(), JeedouMoreSetting.class);
			getActivity().startActivity(setting);
			break;
		}
		
		case 1: {
			Intent question = new Intent(getActivity(), JeedouMoreQuestion.class);
			getActivity().startActivity(question);
			break;
		}
		
		case 2: {
			Intent info = new Intent(getActivity(), JeedouMoreInfo.class);
			getActivity().startActivity(info);
			break;
		}
		
		case 4: {
			Intent about = new Intent(getActivity(), JeedouMoreAbout.class);
			getActivity().startActivity(about);
			break;
		}
		
		default:
			break;
		}
		
	}
	
	 private class JeedouMoreAdapter extends ArrayAdapter<JeedouMoreItem> {
	    	public JeedouMoreAdapter(ArrayList<JeedouMoreItem>  items) {
	    		// The layout id 0 is never inflated, because getView below is overridden and
	    		// inflates more_item_list itself.
	    		super(getActivity(), 0 , items);
	    	}
	    	
	    	@Override
			public View getView(int position, View convertView, ViewGroup parent) {
	    		// ListView passes a scrolled-off row back in convertView for reuse, so a new row
	    		// is inflated only when none is offered.
	    		if( convertView == null) {
	    			convertView = getActivity().getLayoutInflater().
	    					inflate(R.layout.more_item_list, null);
	    		}    		
	    		
	    		// The icon, text and arrow are all set on each call, since a reused row still
	    		// shows whatever its previous item put there.
	    		JeedouMoreItem j = getItem(position);
	    		ImageView ItemImgPic = (ImageView)convertView.findViewById(R.id.img_more_item);
	    		ItemImgPic.setImageResource(j.getItemImg());
	    		
	    		TextView ItemName = (TextView)convertView.findViewById(R.id.txt_more_item);
	    		ItemName.setText(j.getItemName());
	    		
	    		ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow_more_item);
	    		arrow.setImageResource(R.drawable.more_arrow);
	    		
	    		return convertView;
	    	}
	    	
	 }
	 
}
