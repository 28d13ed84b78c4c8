/*
 * Shows JeedouDevLab's paired devices through one shared fragment whose adapter is built in
 * onCreate. Rename and delete both follow the same three steps. They change the lab by address,
 * then open, change and close the SQLite table by the same address, then call UpdataList.
 * UpdataList redraws this list and the devices page's list together, so the two views of the lab
 * stay in step.
 */
package config;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import base.JeedouDb;
import base.JeedouDev;

import com.fenrovex.jeedouv1.R;
import com.fenrovex.jeedouvx.JeedouActivity;

import device.JeedouDevLab;
import device.JeedouDevList;

import effect.ButtonEffect;

import java.util.ArrayList;

/**
 * Lists the paired devices of JeedouDevLab on the configure page. Each row can rename or delete its
 * device, in the lab and in SQLite; the devices page's list is refreshed with this one.
 */
public class JeedouCfgPairedList extends ListFragment {
	/**
	 * Static, so the same fragment and its adapter outlive any single activity until the field is
	 * cleared.
	 */
	private static JeedouCfgPairedList mJeedouPairedListFragment = null;
	private JeedouDb mJeedouDb = new JeedouDb();
	/**
	 * Null until onCreate, which UpdataList checks before using it.
	 */
	private JeedouPairedAdapter adapter = null;

	/**
	 * Returns one shared fragment, created on the first call and reused after that.
	 */
	public static JeedouCfgPairedList getInstance() {
		if (mJeedouPairedListFragment == null) {
			mJeedouPairedListFragment = new JeedouCfgPairedList();
		}
		return mJeedouPairedListFragment;
	}

	/**
	 * Only the lab changes here; the table is left as it is.
	 */
	public void AddItem(JeedouDev d) {
		JeedouDevLab.get(getActivity()).addJeedouDev(d);
		UpdataList();
	}

	public void UpdataList() {
		// Before onCreate there is no adapter to notify, yet the devices page list is still
		// refreshed.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		JeedouDevList.getInstance().UpdataList();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter shows what the lab returns. The edit and delete handlers change the lab and
		// then call UpdataList to redraw it.
		adapter = new JeedouPairedAdapter(JeedouDevLab.get(getActivity()).getJeedouDevs());
		setListAdapter(adapter);
	}

	private class JeedouPairedAdapter extends ArrayAdapter<JeedouDev> {

		public JeedouPairedAdapter(ArrayList<JeedouDev> dev) {
			// Resource 0 is never used, because getView inflates every row itself.
			super(getActivity(), 0, dev);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Recycled rows keep their inflated layout, but both buttons get fresh listeners
				// on every bind, so a reused row acts on the device now at this position.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.cfg_paired_dev_list, null);
			}
			// j is final so that both click handlers act on this row's device.
			final JeedouDev j = getItem(position);
			((TextView) convertView.findViewById(R.id.cfg_paired_dev_name)).setText(j.getDevName());
			((TextView) convertView.findViewById(R.id.cfg_paired_dev_addr)).setText(j.getDevAddr());

			ImageButton editButton = (ImageButton) convertView.findViewById(R.id.cfg_paired_dev_edit);
			editButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ButtonEffect.GetInstance(getActivity()).Effect();
					View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_edit_name, null);
					final EditText nameEditer = (EditText) v.findViewById(R.id.dialog_dev_nameEditer);
					nameEditer.setText(j.getDevName());
					new AlertDialog.Builder(getActivity())
							.setView(v)
							.setTitle(R.string.add_dev_dialog_title)
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Whatever is typed is stored as it is, including an empty
									// name.
									String name = nameEditer.getText().toString();
									// The address is the key in both the lab and the table, so the
									// rename reaches the same device in each before the lists
									// redraw.
									JeedouDevLab.get(getActivity()).editJeedouDev(j.getDevAddr(), name);
									SQLiteDatabase db = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
									mJeedouDb.UpdateName(db, name, j.getDevAddr());
									mJeedouDb.CloseDatabase(db);
									UpdataList();
								}
							})
							.setNegativeButton(android.R.string.cancel, null)
							.show();
				}
			});

			ImageButton delButton = (ImageButton) convertView.findViewById(R.id.cfg_paired_dev_del);
			delButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					ButtonEffect.GetInstance(getActivity()).Effect();
					new AlertDialog.Builder(getActivity())
							.setTitle(R.string.del_dev_dialog_title)
							.setMessage(j.getDevName())
							.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The delete follows the same order as the rename: lab, then
									// table, then both lists.
									JeedouDevLab.get(getActivity()).delJeedouDev(j.getDevAddr());
									SQLiteDatabase db = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
									mJeedouDb.DeleteData(db, j.getDevAddr());
									mJeedouDb.CloseDatabase(db);
									UpdataList();
								}
							})
							.setNegativeButton(android.R.string.cancel, null)
							.show();
				}
			});

			return convertView;
		}
	}
}
