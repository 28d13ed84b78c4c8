/*
 * Part of the lamp stand-in: the phone's Bluetooth device as Robolectric shadows it, with a bond
 * request answered as the lamp answers it, by becoming bonded. Registered for every run in
 * src/test/resources/robolectric.properties.
 */
package lamp;

import android.bluetooth.BluetoothDevice;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothDevice;

@Implements(BluetoothDevice.class)
public class LampBonding extends ShadowBluetoothDevice {
    @Implementation
    protected boolean createBond() {
        setBondState(BluetoothDevice.BOND_BONDED);
        return true;
    }
}
