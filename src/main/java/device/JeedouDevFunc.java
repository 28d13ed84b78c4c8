/*
 * Shows the function screen for one device. The JeedouDev arrives serialized under DEV_FUNC, its
 * name becomes the title, and a JeedouDevFuncList fills the func_list_area container. The back
 * button plays the button effect and closes the screen.
 */
package device;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import base.JeedouDev;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class JeedouDevFunc extends FragmentActivity {
	private JeedouDev          mJeedouDev;
	public static final String DEV_FUNC = "com.fenrovex.android.jeedouintent.funcname";
	Fragment                   mFragmentFunc  =null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra must be present, as the name is read from it without a null check.
		mJeedouDev = (JeedouDev) getIntent().getSerializableExtra(DEV_FUNC);
		setContentView(R.layout.dev_function);
		
		TextView title = (TextView) findViewById(R.id.txt_dev_func_title);
		title.setText(mJeedouDev.getDevName());

		FragmentManager fm = getSupportFragmentManager();
		mFragmentFunc = fm.findFragmentById(R.id.func_list_area);
		// After recreation the fragment manager already holds the fragment, so a new one is added
		// only on first creation and two lists never stack.
		if (mFragmentFunc == null) {
			mFragmentFunc = new JeedouDevFuncList();
			fm.beginTransaction().add(R.id.func_list_area, mFragmentFunc).commit();
		}
		
		ImageButton mBack = (ImageButton) findViewById(R.id.img_func_back);
		mBack.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(getApplicationContext()).Effect();
				finish();
			}
		});
	}
}
