/*
 * Settings screen that inflates its layout and wires three click targets: the alert area opens
 * JeedouMoreAlert, the back button closes the screen, and the shake button toggles vibration.
 * Every click first calls ButtonEffect's Effect(). The shake icon and isShakeEn start from
 * ButtonEffect's vibration value, and each toggle passes the new flag back to it.
 */
package more;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

public class JeedouMoreSetting extends FragmentActivity{
	
	RelativeLayout mAlert = null;
	ImageButton mShake = null;
	ImageButton mBack = null;
	boolean isSoundEn = false;
	boolean isShakeEn = false;
	private ButtonEffect mButtonEffect;
	
	@Override
	 protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.more_setting);

	  mAlert = (RelativeLayout)findViewById(R.id.area_alert_setting);
	  
	  // The alert listener is attached only when the layout provides that view.
	  if(mAlert != null)  {
	   mAlert.setOnClickListener(new RelativeLayout.OnClickListener() {

	    @Override
	    public void onClick(View v) {
	    	ButtonEffect.GetInstance(getApplicationContext()).Effect();	
	     Intent alert = new Intent(v.getContext(), JeedouMoreAlert.class);
	     v.getContext().startActivity(alert);
	    }
	   });
	  }
	  mBack = (ImageButton)findViewById(R.id.img_setting_back);
	  mBack.setOnClickListener(new ImageButton.OnClickListener()
	  {
		  @Override
		  public void onClick(View v)
		  {
			  ButtonEffect.GetInstance(getApplicationContext()).Effect();
			  JeedouMoreSetting.this.finish();
		  }
	  });
	  
	  mShake = (ImageButton)findViewById(R.id.button_setting_shake_flag);
	  // Any vibration value above zero counts as enabled, so 1 shows the on icon, while 0 or less
	  // shows the off icon.
	  if(ButtonEffect.GetInstance(getApplicationContext()).getVibrationEn() > 0)
	  	{
		  	mShake.setImageResource(R.drawable.img_setting_on);
		  	isShakeEn = true;
	  	}else{
	  	mShake.setImageResource(R.drawable.img_setting_off);
	  	isShakeEn = false;
	  	}
	  
	  mShake.setOnClickListener(new ImageButton.OnClickListener()
	  {
		  @Override
		  public void onClick(View v)
		  {
			  ButtonEffect.GetInstance(getApplicationContext()).Effect();
			  // The icon and the flag are flipped together so the image always matches isShakeEn.
			  if(isShakeEn)
			  {
				mShake.setImageResource(R.drawable.img_setting_off);
				isShakeEn = false;
			  }
			  else
			  {
				 mShake.setImageResource(R.drawable.img_setting_on);
				 isShakeEn = true;
			  }
			  
			  // This runs after the flip, so the value passed matches the icon now shown.
			  ButtonEffect.GetInstance(JeedouMoreSetting.this).UpdataVibration(isShakeEn);
			  
		  }
	  });
	 }
	}
