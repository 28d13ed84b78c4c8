/*
 * Hosts the question list. onCreate sets the more_question layout and places a
 * JeedouMoreQuestionListFragment into question_list_area unless the fragment manager already holds
 * one there. It also wires the back button to trigger ButtonEffect and finish the activity.
 */
package more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageButton;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class JeedouMoreQuestion extends FragmentActivity {
	private ImageButton mBack;
	Fragment mFragmentQuestion = null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		//屏幕显示
		setContentView(R.layout.more_question);
		
		FragmentManager fm = getSupportFragmentManager();
		mFragmentQuestion = fm.findFragmentById(R.id.question_list_area);
		// After a rotation or a restore, the fragment manager has already re-added the earlier
		// fragment to this container, so this check keeps a second copy from being stacked on top.
		if( mFragmentQuestion == null ) {
			// Each screen gets its own fragment, so two screens open at once both show the list.
			mFragmentQuestion = new JeedouMoreQuestionListFragment();
			fm.beginTransaction().add(R.id.question_list_area, mFragmentQuestion).commit();
		}
		
		//返回按钮
		mBack = (ImageButton) findViewById(R.id.img_question_back);
		mBack.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				ButtonEffect.GetInstance(getApplicationContext()).Effect();
				JeedouMoreQuestion.this.finish();
			}
		});
		
	}
}
