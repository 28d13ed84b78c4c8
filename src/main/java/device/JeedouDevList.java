/*
 * Shows the paired devices held in JeedouDevLab, one row per device with a switch button and a
 * gear button. The switch asks JeedouCmdManage to send COMMAND_TOGGLE to that row's address. The
 * gear opens JeedouDevFunc with the device passed in the intent. JeedouCmdManage is created in
 * onCreate and is given this fragment's onResume and onPause calls. The list is refreshed on each
 * resume to pick up changes to the store.
 */
package device;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import base.JeedouCmd;
import base.JeedouCmdManage;
import base.JeedouDev;

import ble.IBle;

import com.fenrovex.jeedouv1.R;
import com.fenrovex.jeedouvx.JeedouActivity;

import effect.ButtonEffect;

import java.util.ArrayList;

public class JeedouDevList extends ListFragment {
	private static final String TAG = "JeedouDevList";
	private ArrayList<JeedouDev> mJeedouDevs;
	private IBle                 mIble;
	JeedouCmdManage mJeedouCmdManage;
	private JeedouDevAdapter     adapter=null;
	private static JeedouDevList mJeedouDevList=null;

	/**
	 * Lazily creates one instance in a static field; later calls return that same object.
	 */
	public static JeedouDevList getInstance(){
		if(mJeedouDevList ==null){
			mJeedouDevList=new JeedouDevList();
		}
		return mJeedouDevList;	
	}
	public void UpdataList() {
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mIble = JeedouActivity.getIBle();
		// Uses the store's own list, so devices added to JeedouDevLab appear once UpdataList runs.
		mJeedouDevs = JeedouDevLab.get(getActivity()).getJeedouDevs();
		adapter = new JeedouDevAdapter(mJeedouDevs);
		setListAdapter(adapter);
		mJeedouCmdManage = new JeedouCmdManage(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}


	@Override
	public void onResume() {
		super.onResume();
		// Passed on so that JeedouCmdManage starts and stops its own work in step with this
		// fragment being resumed and paused.
		mJeedouCmdManage.onResume();
		UpdataList();
	}

	@Override
	public void onPause() {
		super.onPause();
		mJeedouCmdManage.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	

	
	private class JeedouDevAdapter extends ArrayAdapter<JeedouDev> {

		public JeedouDevAdapter(ArrayList<JeedouDev> dev) {
			super(getActivity(), 0, dev);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.dev_paired_dev_list, null);
			}
			final JeedouDev j = getItem(position);
			TextView devNameText = (TextView) convertView.findViewById(R.id.dev_paired_dev_name);
			devNameText.setText(j.getDevName());

			ImageButton devSwImgButton = (ImageButton) convertView.findViewById(R.id.dev_paired_sw);

			// Listeners are set on every getView call, because a recycled row must act on the
			// device now at this position and not the one it first showed.
			devSwImgButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ButtonEffect.GetInstance(getActivity()).Effect();
					Log.d(TAG, String.valueOf(position)+ "was clicked");
					Log.d(TAG, "Dev current state:"+j.getDevCmd());
					Log.d(TAG, "Dev name is"+ j.getDevName());
					Log.d(TAG, "Dev addr is"+ j.getDevAddr());
					// Sends COMMAND_TOGGLE for this row's address; the device's current command is
					// only logged above, not checked here.
					mJeedouCmdManage.CmdRequest(j.getDevAddr(),JeedouCmd.COMMAND_TOGGLE,1);
					
				}
			});
			
			
			ImageButton devFuncImgButton = (ImageButton) convertView.findViewById(R.id.dev_paired_gear);
			
			
			devFuncImgButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ButtonEffect.GetInstance(getActivity()).Effect();
					Intent intent = new Intent(getActivity(), JeedouDevFunc.class);
					Bundle bundle = new Bundle();
					// Stored under DEV_FUNC, the key JeedouDevFunc reads in onCreate to set its
					// title.
					bundle.putSerializable(JeedouDevFunc.DEV_FUNC, j);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			
			return convertView;
		}
	}
}
