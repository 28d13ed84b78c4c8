/*
 * Shows the about screen. Its only behaviour is the back button, which triggers ButtonEffect and
 * then finishes the activity so the previous screen shows again.
 */
package more;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class JeedouMoreAbout extends FragmentActivity {
	private ImageButton mBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//屏幕显示
		setContentView(R.layout.more_about_us);
		
		//返回按钮
		mBack = (ImageButton) findViewById(R.id.img_about_back);
		// findViewById returns null if more_about_us has no view with this id, and this call would
		// then throw.
		mBack.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(getApplicationContext()).Effect();
				JeedouMoreAbout.this.finish();
			}
		});
	}
}
