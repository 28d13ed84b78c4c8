/*
 * Asks the user to name one device. newInstance stores the device in the arguments under
 * EXTRA_DEV, and onCreateDialog reads it back to prefill the field. OK writes the typed name into
 * that device and hands it, in an Intent under the same key, straight to the target fragment's
 * onActivityResult with RESULT_OK. Cancel sends nothing, so the caller must set a target fragment
 * before showing the dialog.
 */
package config;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import base.JeedouDev;

import com.fenrovex.jeedouv1.R;

/**
 * Asks for a found device's name. OK hands the renamed device to the target fragment.
 */
public class JeedouCfgPickName extends DialogFragment {
	/**
	 * The same key is used for the argument bundle and for the result Intent.
	 */
	public static final String EXTRA_DEV = "com.fenrovex.android.jeedouintent.devname";

	public static JeedouCfgPickName newInstance(JeedouDev dev) {
		Bundle args = new Bundle();
		args.putSerializable(EXTRA_DEV, dev);
		JeedouCfgPickName fragment = new JeedouCfgPickName();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Read back from the arguments, so the dialog can be rebuilt from them.
		final JeedouDev dev = (JeedouDev) getArguments().getSerializable(EXTRA_DEV);
		View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_dev_name, null);
		final EditText namePicker = (EditText) v.findViewById(R.id.dialog_dev_namePicker);
		namePicker.setText(dev.getDevName());

		return new AlertDialog.Builder(getActivity())
				.setView(v)
				.setTitle(R.string.add_dev_dialog_title)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dev.setDevName(namePicker.getText().toString());
						Intent i = new Intent();
						i.putExtra(EXTRA_DEV, dev);
						// This calls the target directly rather than going through the framework.
						// The request code is whatever the caller set with setTargetFragment.
						getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.create();
	}
}
