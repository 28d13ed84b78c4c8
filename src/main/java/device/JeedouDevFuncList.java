/*
 * Fills a list with the function entries built in onCreate, each an image resource and a name
 * wrapped in JeedouDevFuncItem. The adapter draws each row with its image, its name and a
 * more_arrow image. A tap on a row only plays the button effect. The list is refreshed each time
 * the fragment resumes.
 */
package device;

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

/**
 * Function list for a device, with two fixed entries.
 */
public class JeedouDevFuncList extends ListFragment {
	private static final String TAG = "JeedouDevFuncList";

	private ArrayList<JeedouDevFuncItem> mJeedouFuncItems;
	private JeedouFuncAdapter adapter=null;
	
	public void UpdataList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The list is rebuilt on every onCreate and not changed anywhere else in this class, so
		// its order here is the order shown.
		mJeedouFuncItems=new ArrayList<JeedouDevFuncItem>();
		mJeedouFuncItems.add(new JeedouDevFuncItem(R.drawable.func_timer_img, "定时功能") );
		mJeedouFuncItems.add(new JeedouDevFuncItem(R.drawable.func_direct_img, "自动控制") );
		
		adapter = new JeedouFuncAdapter(mJeedouFuncItems);
		setListAdapter(adapter);

	}
	@Override
	public void onResume() {
		super.onResume();
		UpdataList();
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
		// No screen is opened here; the tap only triggers ButtonEffect.
		ButtonEffect.GetInstance(getActivity()).Effect();
	}
	
	private class JeedouFuncAdapter extends ArrayAdapter<JeedouDevFuncItem> {

		public JeedouFuncAdapter(ArrayList<JeedouDevFuncItem> items) {
			super(getActivity(), 0, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// If we weren't given a view, inflate one
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.func_name, null);
			}

			// Configure the view for this item
			JeedouDevFuncItem j = getItem(position);
			
			ImageView ItemImgPic = (ImageView) convertView.findViewById(R.id.func_name_img);
			// A recycled row gets every view set again, so no image or name from an earlier
			// position remains.
			ItemImgPic.setImageResource(j.getItemImg());
			
			TextView ItemName = (TextView) convertView.findViewById(R.id.func_name_txt);
			ItemName.setText(j.getItemName());
			
			ImageView ItemMoreImg = (ImageView) convertView.findViewById(R.id.func_name_more_img);
			ItemMoreImg.setImageResource(R.drawable.more_arrow);
			
			return convertView;
		}
	}
}
