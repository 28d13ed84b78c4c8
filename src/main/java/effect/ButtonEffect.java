/*
 * Keeps one app-wide button feedback object that holds sound and vibration flags stored in a
 * SQLite table through JeedouDb. The constructor loads a tick sound and reads both flags from the
 * database. The Updata methods write a new flag to memory and to the database in one step. Effect
 * reads only the in-memory vibration flag, so callers such as the help pages and the tab listener
 * get the saved setting without touching the database.
 */
package effect;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.util.Log;

import base.JeedouDb;

import com.fenrovex.jeedouv1.R;
import com.fenrovex.jeedouvx.JeedouActivity;

public class ButtonEffect {
	protected static final String TAG = "ButtonEffect";
	private Context mContext = null;
	/**
	 * Set once by GetInstance and then shared by every caller.
	 */
	private static ButtonEffect mButtonEffect = null;
	private Vibrator vibrator = null;
	private SoundPool mSoundPool = null;
	/**
	 * Each flag holds 1 for on and 0 for off as written by the Updata methods; with a null context
	 * the constructor skips loading, so both stay at their default of 0.
	 */
	private int mSoundEn;
	private int mVibrationEn;
	private int music;
	private JeedouDb mJeedouDb = null;
	
	/**
	 * Returns the one shared instance and builds it on the first call, keeping only the application
	 * context. Later calls return that instance and ignore their context argument.
	 */
	public static ButtonEffect GetInstance(Context context){			//单例模式
		if(mButtonEffect == null){
			mButtonEffect = new ButtonEffect(context);
			return mButtonEffect;
		}
		else{
			return mButtonEffect;
		}
	}
	
	public ButtonEffect(Context context) {
		mContext = context;
		if(mContext != null){
			mContext = mContext.getApplicationContext();
			vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			//初始化播放器,加载声音效果文件
			mSoundPool = new SoundPool(1, AudioManager.STREAM_SYSTEM, 0);
			music = mSoundPool.load(mContext, R.raw.effect_tick, 0);
			
			// Each database step opens, uses and closes its own connection, so no handle is held
			// between calls.
			mJeedouDb = new JeedouDb();
			SQLiteDatabase mSqLiteDatabase = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
			mJeedouDb.CreateTable(mSqLiteDatabase);
			mJeedouDb.InsertData(mSqLiteDatabase, 0, 0);//初始化数据库
			mSoundEn = mJeedouDb.FindSoundEn(mSqLiteDatabase);//查询数据库里的数据，声音
			mVibrationEn = mJeedouDb.FindVibrationEn(mSqLiteDatabase);//震动
			mJeedouDb.CloseDatabase(mSqLiteDatabase);
		}
		
	}
	
	/**
	 * Changes the in-memory flag first and then persists it, while setSoundEn changes only the
	 * in-memory value and writes nothing to the database.
	 */
	public void UpdataSound(boolean check){
		int temp;
		if(check){
			temp = 1;
		}
		else{
			temp = 0;
		}
		mSoundEn = temp;
		SQLiteDatabase mSqLiteDatabase = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
		mJeedouDb.CreateTable(mSqLiteDatabase);
		mJeedouDb.UpdateSound(mSqLiteDatabase, temp);
		mJeedouDb.CloseDatabase(mSqLiteDatabase);
	}
	
	public void UpdataVibration(boolean check){
		int temp;
		if(check){
			temp = 1;
		}
		else{
			temp = 0;
		}
		mVibrationEn = temp;
		SQLiteDatabase mSqLiteDatabase = mJeedouDb.OpenDatabase(JeedouActivity.DATABASE_PATH, "jeedoudb.db");
		mJeedouDb.CreateTable(mSqLiteDatabase);
		mJeedouDb.UpdateVibration(mSqLiteDatabase, temp);
		mJeedouDb.CloseDatabase(mSqLiteDatabase);
	}
	
	/**
	 * Any value above 0 counts as on, so a value other than 1 passed to setVibrationEn also
	 * triggers the 80 ms pulse.
	 */
	public void Effect(){
		if (mVibrationEn > 0) {
			Log.d(TAG,"Play vibrate");
			if(vibrator == null){
				Log.d(TAG,"vibrator is null");
			}
			else{
				vibrator.vibrate(80);
			}
		}
	}


	public int getSoundEn() {
		return mSoundEn;
	}

	public void setSoundEn(int soundEn) {
		this.mSoundEn = soundEn;
	}

	public int getVibrationEn() {
		return mVibrationEn;
	}

	public void setVibrationEn(int vibrationEn) {
		this.mVibrationEn = vibrationEn;
	}
}
