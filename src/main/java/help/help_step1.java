/*
 * First help page: it inflates its layout and wires a back button that gives button feedback and
 * closes the hosting activity.
 */
package help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class help_step1 extends Fragment {
	private static final String TAG = "help_step1";
	private View layout = null;
	private ImageButton mImgBtnBack = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);
		Log.d(TAG,"help_step1 create");
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		// The view is kept in a field because onActivityCreated, which runs after onCreateView,
		// looks up the back button in it.
		layout = inflater.inflate(R.layout.help_lay_step1, null);
		
		return layout;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mImgBtnBack = (ImageButton) layout.findViewById(R.id.btn_step1_back);
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Feedback is triggered first, and then the whole help activity is closed rather
				// than going back one page.
				ButtonEffect.GetInstance(getActivity()).Effect();
				getActivity().finish();
			}
		});
	}
}
