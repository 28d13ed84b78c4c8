/*
 * Serializable holder for one device's name, address, signal strength, state and command, with
 * plain getters and setters. The state constants are public static but not final, so reassigning
 * one changes it for every user.
 */
package base;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the fields changes the computed id, and objects
 * serialized earlier can no longer be read.
 */
@SuppressWarnings("serial")
public class JeedouDev implements Serializable
{
	/**
	 * States 0 to 4 are meant for setDevState, which does not check them; any int is stored.
	 */
	public static int JEEDOU_DEV_STATE_IDLE=0;
	public static int JEEDOU_DEV_STATE_SCANNING=1;
	public static int JEEDOU_DEV_STATE_CONNECTING=2;
	public static int JEEDOU_DEV_STATE_DISCOVERING=3;
	public static int JEEDOU_DEV_STATE_OPERATING=4;
	
	private String mDevName;
	private String mDevAddr;
	private int mDevRssi;
	private int mDevState;
	private int mDevCmd;

	public String getDevName()
	{
		return mDevName;
	}

	public void setDevName(String devName)
	{
		this.mDevName = devName;
	}
	
	public String getDevAddr()
	{
		return mDevAddr;
	}

	public void setDevAddr(String devAddr)
	{
		this.mDevAddr = devAddr;
	}
	
	public int getDevRssi()
	{
		return mDevRssi;
	}

	public void setDevRssi(int devRssi)
	{
		this.mDevRssi = devRssi;
	}
	
	public int getDevState()
	{
		return mDevState;
	}
	
	public void setDevState(int state)
	{
		this.mDevState = state;
	}
	
	public int getDevCmd()
	{
	    return mDevCmd;
	}
	
	public void setDevCmd(int cmd)
    {
        this.mDevCmd = cmd;
    }
}
