/*
 * Last help page with two buttons that both close the help activity; only the configuration button
 * triggers button feedback first.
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

public class help_step3 extends Fragment {

	private View layout = null;
	private ImageButton mImgBtnBack = null;
	private ImageButton mImgBtnCfg = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
		
		layout = inflater.inflate(R.layout.help_lay_step3, null);
		return layout;
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		mImgBtnBack = (ImageButton) layout.findViewById(R.id.btn_step3_back);
		mImgBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the back buttons on the other pages, this one finishes without calling
				// ButtonEffect.
				getActivity().finish();
			}
		});
		
		mImgBtnCfg = (ImageButton) layout.findViewById(R.id.btn_step3_cfg);
		mImgBtnCfg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Same action as the back button plus feedback; no page switch is made here, the
				// activity just closes.
				ButtonEffect.GetInstance(getActivity()).Effect();
				getActivity().finish();
			}
		});
	}
}
