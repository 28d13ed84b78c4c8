package ble;

import java.util.UUID;

/**
 * The lamp controller's service and the characteristic that commands are written to.
 */
public class JeedouUUID {
	public static final UUID UUID_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	public static final UUID UUID_WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
}
