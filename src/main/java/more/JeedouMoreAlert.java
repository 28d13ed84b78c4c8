/*
 * Shows the more_alert layout and nothing else. It sets no listeners and keeps no state.
 */
package more;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.fenrovex.jeedouv1.R;

public class JeedouMoreAlert extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//屏幕显示
		setContentView(R.layout.more_alert);
		
		
	}
}
