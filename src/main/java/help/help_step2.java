/*
 * Second help page, built like the first: its back button plays button feedback and closes the
 * whole help activity.
 */
package help;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class help_step2 extends Fragment {

	private View layout = null;
	private ImageButton mImgBtnBack = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		layout = inflater.inflate(R.layout.help_lay_step2, null);
		
		return layout;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Relies on the layout stored by onCreateView; before that call the field is still null.
		mImgBtnBack = (ImageButton) layout.findViewById(R.id.btn_step2_back);
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				ButtonEffect.GetInstance(getActivity()).Effect();
				getActivity().finish();
			}
		});
	}
}
