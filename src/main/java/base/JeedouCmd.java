/*
 * Defines the command ids that the queue classes accept and the fixed byte frames that are written
 * to the device for some of them. Ids run from 0 to 6, and COMMAND_MAX is the exclusive bound used
 * to validate them.
 */
package base;

public class JeedouCmd 
{
	public static final int COMMAND_NULL   				= 0;
	public static final int COMMAND_TURN_ON				= 1;
	public static final int COMMAND_TURN_OFF			= 2;
	public static final int COMMAND_TOGGLE				= 3;
	public static final int COMMAND_READ_STATUS			= 4;
	public static final int COMMAND_READ_RSSI			= 5;
	public static final int COMMAND_AUTO_CTRL			= 6;
	/**
	 * Exclusive upper bound: AddCmdRequest and CmdRequest reject any cmd at or above this value,
	 * so a new id must sit below it and this value must be raised with it.
	 */
	public static final int COMMAND_MAX		         	= 7;
	
	/**
	 * CmdCtrl writes this frame for COMMAND_TURN_ON.
	 */
	final public static byte[] COMMAND_TURN_ON_LIGHT = 
		{
			(byte)(0x04+0x01),(byte)0x04,(byte)0x00,(byte)0x01,(byte)0x00,
		};
	
	/**
	 * CmdCtrl writes this frame for COMMAND_TURN_OFF.
	 */
	final public static byte[] COMMAND_TURN_OFF_LIGHT = 
		{
			(byte)(0x03+0x01),(byte)0x03,(byte)0x00,(byte)0x02
		};
	
	/**
	 * CmdCtrl writes this frame for COMMAND_TOGGLE.
	 */
	final public static byte[] COMMAND_TOGGLE_LIGHT = 
		{
			(byte)(0x03+0x01),(byte)0x03,(byte)0x00,(byte)0x03
		};
	
	final public static byte[] COMMAND_TURN_ON_DURATEION_0MIN = 
		{
			(byte)(0x04+0x01),(byte)0x04,(byte)0x00,(byte)0x01,(byte)0x0
		};
	
	final public static byte[] COMMAND_TURN_ON_DURATEION_1MIN = 
		{
			(byte)(0x04+0x01),(byte)0x04,(byte)0x00,(byte)0x01,(byte)0x1
		};
	
	final public static byte[] COMMAND_TURN_ON_DURATEION_2MIN = 
		{
			(byte)(0x04+0x01),(byte)0x04,(byte)0x00,(byte)0x01,(byte)0x2
		};
	
	final public static byte[] COMMAND_TURN_ON_DURATEION_3MIN = 
		{
			(byte)(0x04+0x01),(byte)0x04,(byte)0x00,(byte)0x01,(byte)0x3
		};
}
