/*
 * Routes command requests to one JeedouCmdCtrl per device address, creating the controller on
 * first use. It forwards each BLE broadcast to the controller whose address equals the intent's
 * ADDRESS extra. The receiver is registered in onResume and unregistered in onPause, so events
 * arrive only between those calls, and the calls must be paired.
 */
package base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ble.BleService;
import ble.IBle;

import com.fenrovex.jeedouvx.JeedouActivity;

import java.util.LinkedList;

public class JeedouCmdManage 
{
    /**
     * mCtrlQueue  控制指令执行队列，每个队列都对应唯一的设备地址
     */
    private LinkedList<JeedouCmdCtrl> mCtrlQueue = new LinkedList<JeedouCmdCtrl>();
    
    /**
     * isBusy  指令处理繁忙标志
     */
    private boolean isBusy = false;
    
    /**
     * mContext 上下文
     */
	private Context mContext = null;
	
    private static final String TAG = "JeedouCmdManage";

    public JeedouCmdManage(Context c)
    {
    	mContext = c;
    	
        mCtrlQueue.clear();
        isBusy = false;
    }
    
    public void CmdRequest(String addr,int cmd,int retry)
    {
        JeedouCmdCtrl ctrl = null;
        
        //参数错误，直接返回 
        if((cmd < 0)||(cmd >= JeedouCmd.COMMAND_MAX)||(retry < 0))
        {
            Log.d(TAG, "CmdRequest:cmd format error");
            return;
        }
        
        //先去查找是否有对应该地址的控制指令队列，有则添加
        for(JeedouCmdCtrl item:mCtrlQueue)
        {
            // Exact, case-sensitive match: the same device given as upper-case and lower-case
            // addresses gets two separate controllers.
            if(item.GetAddr().equals(addr))
            {
                //已经注册过控制指令队列
                ctrl = item;
                break;
            }
        }
        
        if(ctrl!=null)
        {
            Log.d(TAG, "CmdRequest:finded cmd queue,addr is" + addr);
            ctrl.AddCmdRequest(cmd,retry);
            return;
        }
        
        //没有找到对应队列则新建队列，然后发送指令
        Log.d(TAG, "CmdRequest:could not finded cmd queue create a new queque addr is" + addr);  
        
        ctrl = new JeedouCmdCtrl(addr);
        
        // The command is queued, and may already start connecting, before the controller is added
        // to the list that the receiver searches.
        ctrl.AddCmdRequest(cmd,retry);
        
        synchronized(mCtrlQueue)
        {
            mCtrlQueue.add(ctrl);
        }
    }
    
    public void onResume()
    {
    	if(mContext!=null)
    	{
    		// Registers for every action in BleService.getIntentFilter(); onPause must follow, or
    		// the receiver stays registered.
    		mContext.registerReceiver(mJeedouCmdManageReceiver,BleService.getIntentFilter());
    	}
    }
    
    public void onPause()
    {
    	if(mContext!=null)
    	{
    		mContext.unregisterReceiver(mJeedouCmdManageReceiver);
    	}
    }
    
    private final BroadcastReceiver mJeedouCmdManageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) 
        {
            // The sender must put an ADDRESS extra; getExtras() returns null if the intent has no
            // extras.
            String addr = intent.getExtras().getString("ADDRESS");
            
            IBle mIble = JeedouActivity.getIBle();
            
            if(mIble==null)
            {
                Log.d(TAG, "BroadcastReceiver:mIble is null");
                return;
            }
                
            String action = intent.getAction();
            
            for(JeedouCmdCtrl item:mCtrlQueue)
            {
                // Every controller whose address matches gets the action. Since CmdRequest creates
                // one controller per address, this is at most one.
                if(item.GetAddr().equals(addr))
                {
                    Log.e(TAG, "BroadcastReceiver:addr is" + addr +" finded action is" + action);
                    item.CmdCtrlReceiver(action);
                }
            }
        }
    };
}
