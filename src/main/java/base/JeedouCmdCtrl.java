/*
 * Runs commands for one device address one at a time. Requests enter a FIFO queue, and only the
 * command held in mCurCmdObj is active. CmdProcessNext takes the head and asks the shared IBle to
 * connect; if requestConnect returns false it writes at once, otherwise the write waits for
 * BLE_SERVICE_DISCOVERED to reach CmdCtrlReceiver. Results, failures and disconnects end in
 * RequestProcessed, which clears the active command on a worker thread and either starts the next
 * one or re-queues it with one retry fewer.
 */
package base;

import android.util.Log;

import ble.BleGattCharacteristic;
import ble.BleGattService;
import ble.BleService;
import ble.IBle;
import ble.JeedouUUID;

import com.fenrovex.jeedouvx.JeedouActivity;

import java.util.LinkedList;

public class JeedouCmdCtrl 
{
	/**
	 * Pairs a command id with its remaining retries; RequestProcessed decrements mRetry in place
	 * on each failed attempt.
	 */
	public class JeedouCmdObj
	{		
		public int  mCmd;
		public int  mRetry;
		
		public JeedouCmdObj(int cmd,int retry)
		{
			mCmd = cmd;
			mRetry = retry;
		}
	}
	
	/**
	 * The command in flight. While it is non-null, CmdProcessNext takes nothing from the queue, so
	 * it must be cleared through RequestProcessed before later commands can run.
	 */
	private JeedouCmdObj mCurCmdObj;
	
	/*
	 * mCmdQueue 下发指令队列
	 */
	private LinkedList<JeedouCmdObj> mCmdQueue;
	
	/*
	 * mAddr  指令发送对应的设备地址
	 */
	private String mAddr;
	
	private static final String TAG = "JeedouCmdCtrl";

	public JeedouCmdCtrl(String addr)
	{
		mCmdQueue = new LinkedList<JeedouCmdObj>();
		mAddr = addr;
		mCmdQueue.clear();
		mCurCmdObj = null;
	}
		
	public String GetAddr()
	{
		return mAddr;
	}
	
	/**
	 * Returns -1 when idle, which no valid id (0 to 6) can equal.
	 */
	public int GetCmd()
	{
		return (mCurCmdObj==null)?-1:mCurCmdObj.mCmd;
	}
	
	public boolean isEmpty()
	{
		synchronized(mCmdQueue)
		{
			return mCmdQueue.isEmpty();
		}
	}
	
	/**
	 * 发送执行指令
	 * @param cmd 需要执行的具体指令
	 * @param retry 重试次数
	 */
    public void AddCmdRequest(int cmd,int retry)
	{
		// Retry counts extra attempts: retry 2 allows up to three sends. For example, cmd 7
		// (COMMAND_MAX) or retry -1 is only logged and dropped.
		if((cmd < 0)||(cmd >= JeedouCmd.COMMAND_MAX)||(retry < 0))
		{
			Log.d(TAG, "AddCmdRequest:cmd format error");
			return;
		}
		
		synchronized(mCmdQueue)
		{
			mCmdQueue.add(new JeedouCmdObj(cmd,retry));
			// Called while holding the queue lock, which is reentrant for this thread. If a
			// command is already active it returns at once, so adding while busy only queues.
			CmdProcessNext();
		}
		
		Log.d(TAG,"AddCmdRequest:add a new cmd object with cmd and retry");
	}
	
    /**
     * Unlike the int overload, this does no range check; the caller must supply a valid id and a
     * non-negative retry count.
     */
    public void AddCmdRequest(JeedouCmdObj newCmd)
	{
		synchronized(mCmdQueue)
		{
			mCmdQueue.add(newCmd);
			CmdProcessNext();
		}
		
		Log.d(TAG,"AddCmdRequest:add a new cmd object");
	}
	
	/*
	 * 运行执行队列，当前执行指令完成后验证是否有新的指令请求未处理
	 */
	public void CmdProcessNext()
	{
		synchronized(mCmdQueue)
		{
			if(mCurCmdObj!=null)
			{
				Log.d(TAG, "CmdProcessNext:mCurCmdObj is not null");
				return;
			}
			
			if(mCmdQueue.isEmpty())
			{
				Log.d(TAG, "CmdProcessNext:mCmdQueue is empty");
				return;
			}
			
			// The head is taken under the lock, so two threads cannot both claim the same command.
			mCurCmdObj = mCmdQueue.remove();
		}
		
		if(mCurCmdObj==null)
		{
			Log.d(TAG, "CmdProcessNext:mCurCmdObj is null");
			return;
		}
		
		IBle mIble = JeedouActivity.getIBle();
		
		if(mIble==null)
		{
			Log.d(TAG, "CmdProcessNext:mIble is null");
			return;
		}
		
		// A false result is treated as an existing connection, so the write starts here. When it
		// returns true, CmdCtrlReceiver starts the write once BLE_SERVICE_DISCOVERED arrives.
		if(!mIble.requestConnect(mAddr))
		{
			Log.d(TAG, "CmdProcessNext:device is already connected");
			CmdCtrl(mCurCmdObj.mCmd);
		}
	}
	
	
	/**
	 * If the service or write characteristic is missing, disconnects and reports failure so the
	 * retry path runs. Ids other than turn on, off and toggle write nothing: they disconnect and
	 * report failure too.
	 */
	private void CmdCtrl(int Cmd)
	{
	    IBle mIble = JeedouActivity.getIBle();
	    
	    if(mIble==null)
	    {
	        Log.d(TAG, "CmdCtrl:mIble is null");
	        return;
	    }
	    
	    /*
	     * mService 通道服务
	     */
	    BleGattService mService = mIble.getService(mAddr, JeedouUUID.UUID_SERVICE);
	    
	    if(mService==null)
	    {
	        mIble.disconnect(mAddr);
	        RequestProcessed(false,"Unkonw Services");
	        
	        return;
	    }
	    
	    // COMMAND_AUTO_CTRL passes the outer case, so the write characteristic is looked up before
	    // the inner default rejects it.
	    switch(Cmd)
	    {
	        case JeedouCmd.COMMAND_TURN_ON:case JeedouCmd.COMMAND_TURN_OFF:case JeedouCmd.COMMAND_TOGGLE:case JeedouCmd.COMMAND_AUTO_CTRL:
            {
                BleGattCharacteristic mBleGattCharacteristic = mService.getCharacteristic(JeedouUUID.UUID_WRITE);
                
                if(mBleGattCharacteristic==null)
                {
                    mIble.disconnect(mAddr);
                    RequestProcessed(false,"Unkonw characteristic");
                    
                    return;
                }
                
                switch(Cmd)
                {
                    case JeedouCmd.COMMAND_TURN_ON:
                        mBleGattCharacteristic.setValue(JeedouCmd.COMMAND_TURN_ON_LIGHT);
                    break;
                    
                    case JeedouCmd.COMMAND_TURN_OFF:
                        mBleGattCharacteristic.setValue(JeedouCmd.COMMAND_TURN_OFF_LIGHT);
                    break;
                    
                    case JeedouCmd.COMMAND_TOGGLE:
                        mBleGattCharacteristic.setValue(JeedouCmd.COMMAND_TOGGLE_LIGHT);
                    break;
                    
                    default:
                        mIble.disconnect(mAddr);
                        RequestProcessed(false,"Unkonw Command");
                    return;
                }
                
                Log.d(TAG, "CmdCtrl:characteristic write request");
                // Completion is handled in CmdCtrlReceiver, where BLE_CHARACTERISTIC_WRITE counts
                // as success and BLE_REQUEST_FAILED as failure.
                mIble.requestWriteCharacteristic(mAddr, mBleGattCharacteristic, "WriteCharacteristic");
            }
	            break;
	        default:
	            mIble.disconnect(mAddr);
	            RequestProcessed(false,"Unkonw Command");
	            break;
	    }
	}
		
	/**
	 * Maps a BleService action for this address to the next step of the active command. Actions
	 * that arrive while no command is active are ignored.
	 */
	public void CmdCtrlReceiver(String action)
	{
		if(mCurCmdObj==null)
		{
			Log.d(TAG, "CmdProcess:mCurCmdObj is null");
			return;
		}
		
		IBle mIble = JeedouActivity.getIBle();
		
		if(mIble==null)
		{
			Log.d(TAG, "CmdCtrlReceiver:mIble is null");
			return;
		}
		
		if (BleService.BLE_REQUEST_FAILED.equals(action)) 
		{
		    mIble.disconnect(mAddr);
			RequestProcessed(false,"BLE_REQUEST_FAILED");
		} 
		else if (BleService.BLE_GATT_CONNECTED.equals(action))
		{

		} 
		else if (BleService.BLE_SERVICE_DISCOVERED.equals(action)) 
		{
			// BLE_GATT_CONNECTED does nothing above; the write begins only after services are
			// discovered, because CmdCtrl needs the service and characteristic.
			Log.d(TAG, "CmdCtrlReceiver:Begin cmdCtrl");
			CmdCtrl(mCurCmdObj.mCmd);
		} 
		else if (BleService.BLE_CHARACTERISTIC_READ.equals(action)) 
		{
			mIble.disconnect(mAddr);
			RequestProcessed(true,"BLE_CHARACTERISTIC_READ");
		} 
		else if (BleService.BLE_CHARACTERISTIC_WRITE.equals(action)) 
		{
            mIble.disconnect(mAddr);
			RequestProcessed(true,"BLE_CHARACTERISTIC_WRITE");
		} 
		else if (BleService.BLE_GATT_DISCONNECTED.equals(action)) 
		{
			// A disconnect counts as success, so the active command is finished without a retry.
			mIble.disconnect(mAddr);
			RequestProcessed(true,"BLE_GATT_DISCONNECTED");
		} 
		else
		{
		    // Any unlisted action is a failure and uses up one retry.
		    mIble.disconnect(mAddr);
			RequestProcessed(false,action);
		} 
	}
	
	/**
	 * Both branches do their work on a new thread named th-cmdctrl, so this returns at once to the
	 * BLE callback or CmdCtrl that called it.
	 */
	public void RequestProcessed(boolean success,final String reason)
	{
		Log.e(TAG, "RequestProcessed:success is "+success + " reason is " + reason);
		
		if(success)
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					mCurCmdObj = null;
					Log.e(TAG, "");
					CmdProcessNext();		
				}
			},"th-cmdctrl").start();
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					if(mCurCmdObj==null)
					{
						Log.d(TAG, "RequestProcessed:mCurCmdObj is null");
						return;
					}
					
					// Worked example: a command queued with retry 2 is re-queued with 1 after the
					// first failure and with 0 after the second. After the third failure the else
					// branch drops it and starts the next command.
					if(mCurCmdObj.mRetry > 0)
					{
						mCurCmdObj.mRetry --;
						
						Log.d(TAG, "RequestProcessed::add cmd with retry");
						
						int cmd = mCurCmdObj.mCmd;
						int retry = mCurCmdObj.mRetry;
						
						// Cleared before the pause, so during the 500 ms a new AddCmdRequest may
						// start a queued command. The retried command then joins the tail, behind
						// any commands already waiting.
						mCurCmdObj = null;
						
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
		
						
						// Passes the range check again; retry is at least 0 here, so it is
						// accepted.
						AddCmdRequest(cmd,retry);
					}
					else
					{
						mCurCmdObj = null;
						CmdProcessNext();
					}
				}
			},"th-cmdctrl").start();					
		}
	}
}
