/*
 * Shows the more_info screen. Its only behaviour is a back button that triggers ButtonEffect and
 * then finishes the activity, returning to the screen that started it.
 */
package more;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class JeedouMoreInfo extends FragmentActivity {

	private ImageButton mBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//屏幕显示
		setContentView(R.layout.more_info);
		
		//返回按钮
		mBack = (ImageButton) findViewById(R.id.img_info_back);
		// The id must exist in more_info, because a null from findViewById makes this call throw.
		mBack.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(getApplicationContext()).Effect();
				JeedouMoreInfo.this.finish();
			}
		});
	}

}
