/*
 * Shows a three-page help walkthrough in a swipeable ViewPager, with one fragment per step,
 * starting on the first page.
 */
package help;

import adapter.FragmentAdapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.fenrovex.jeedouv1.R;

import java.util.ArrayList;

public class HelpActivity extends FragmentActivity{
	private ViewPager viewPager = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		initViewPager();
	}
	//初始化viewpager
	private void initViewPager(){
		
		viewPager = (ViewPager)findViewById(R.id.viewpager_help);
		// Page order follows insertion order, so step 1 is index 0 and step 3 is index 2.
		ArrayList<Fragment> fragmentArray = new ArrayList<Fragment>();
		fragmentArray.add(new help_step1());
		fragmentArray.add(new help_step2());
		fragmentArray.add(new help_step3());
		viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragmentArray));
		viewPager.setCurrentItem(0);
	}

	
}
