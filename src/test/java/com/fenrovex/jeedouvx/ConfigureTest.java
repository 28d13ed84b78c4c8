package com.fenrovex.jeedouvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import base.JeedouDev;

import com.fenrovex.jeedouv1.R;

import config.JeedouCfgPairedList;
import config.JeedouCfgScanList;

import device.JeedouDevList;

import lamp.Lamp;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Exercises the configure page end to end, using Lamp objects that advertise to the running scan.
 * The tests check the found list's rows and signal bars, the naming dialog's OK and Cancel paths,
 * and the reload of saved lamps into both lists. They also check that rename and delete reach the
 * lists and the table, and the RSSI bounds behind each bar image. Every test starts from the
 * cleared singletons and database access of AppTest.
 */
public class ConfigureTest extends AppTest {
    /**
     * A fixed address shared by the tests, so the table and list rows can be looked up by it.
     */
    private static final String ADDR = "00:11:22:33:44:55";

    private ListView found() {
        return JeedouCfgScanList.getInstance().getListView();
    }

    private ListView paired() {
        return JeedouCfgPairedList.getInstance().getListView();
    }

    private ListView devices() {
        return JeedouDevList.getInstance().getListView();
    }

    private void scan() {
        // Switches to the configure tab, then taps the toggle, which starts a scan from the
        // stopped state.
        tap(activity.findViewById(R.id.lay_tab_cfg_sel));
        tap(activity.findViewById(R.id.button_cfg_scan_stop));
    }

    /**
     * Arguments come in name, address pairs; an odd count runs past the end of the array.
     */
    private void saveLamps(String... nameAddr) {
        SQLiteDatabase db = db();
        for (int i = 0; i < nameAddr.length; i += 2) {
            jeedouDb.InsertData(db, nameAddr[i], nameAddr[i + 1]);
        }
        jeedouDb.CloseDatabase(db);
    }

    /**
     * Null when no row has this address, which the cancel and delete checks rely on.
     */
    private String savedName(String addr) {
        SQLiteDatabase db = db();
        String name = jeedouDb.FindName(db, addr);
        jeedouDb.CloseDatabase(db);
        return name;
    }

    @Test
    public void scanListsEachLampOnceWithNameAddressAndBars() {
        Lamp lamp = new Lamp(ADDR, "台灯");
        Lamp nameless = new Lamp("00:11:22:33:44:66", null);
        start();
        scan();
        // Exactly one registered scan callback shows that the scan is running.
        assertEquals(1, shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().size());
        assertEquals(R.drawable.cfg_stop, image(activity.getWindow().getDecorView(), R.id.button_cfg_scan_stop));
        lamp.advertise(-50);
        nameless.advertise(-90);
        lamp.advertise(-50);
        idle();

        // Three adverts from two addresses give two rows, so a repeated address adds nothing.
        assertEquals(2, found().getCount());
        assertEquals("台灯", text(row(found(), 0), R.id.cfg_available_dev_name));
        assertEquals(ADDR, text(row(found(), 0), R.id.cfg_available_dev_addr));
        // -50 falls in the -41 to -60 band, so three bars; the nameless lamp's -90 falls in the
        // one-bar band.
        assertEquals(R.drawable.wifi_flat3, image(row(found(), 0), R.id.cfg_available_dev_rssi));
        // An advert with a null name shows the unknown_device string.
        assertEquals(activity.getString(R.string.unknown_device), text(row(found(), 1), R.id.cfg_available_dev_name));
        assertEquals(R.drawable.wifi_flat1, image(row(found(), 1), R.id.cfg_available_dev_rssi));

        tap(activity.findViewById(R.id.button_cfg_scan_stop));
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
        assertEquals(R.drawable.cfg_scan, image(activity.getWindow().getDecorView(), R.id.button_cfg_scan_stop));
    }

    private AlertDialog pickName(String name) {
        found().performItemClick(row(found(), 0), 0, 0);
        idle();
        // The picker is found by the tag the scan list shows it under.
        DialogFragment picker = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("Device Name");
        AlertDialog dialog = (AlertDialog) picker.getDialog();
        EditText nameField = (EditText) dialog.findViewById(R.id.dialog_dev_namePicker);
        // The field is prefilled with the advertised name.
        assertEquals("台灯", nameField.getText().toString());
        nameField.setText(name);
        return dialog;
    }

    @Test
    public void pairingNamesStoresAndBondsTheLampAndCancelChangesNothing() {
        Lamp lamp = new Lamp(ADDR, "台灯");
        start();
        scan();
        lamp.advertise(-30);
        idle();

        // Cancel leaves the found list, the paired list and the table untouched.
        pickName("客厅灯").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(1, found().getCount());
        assertEquals(0, paired().getCount());
        assertNull(savedName(ADDR));

        // OK moves the lamp from the found list to the paired list and the devices page, saves it,
        // bonds it and stops the scan.
        pickName("客厅灯").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, found().getCount());
        assertEquals("客厅灯", text(row(paired(), 0), R.id.cfg_paired_dev_name));
        assertEquals(ADDR, text(row(paired(), 0), R.id.cfg_paired_dev_addr));
        assertEquals("客厅灯", text(row(devices(), 0), R.id.dev_paired_dev_name));
        assertEquals("客厅灯", savedName(ADDR));
        assertEquals(BluetoothDevice.BOND_BONDED, lamp.device.getBondState());
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }

    @Test
    public void savedLampsComeBackInBothLists() {
        // Rows saved before start come back in insert order in both lists.
        saveLamps("台灯", ADDR, "吊灯", "00:11:22:33:44:66");
        start();
        assertEquals(2, paired().getCount());
        assertEquals("吊灯", text(row(paired(), 1), R.id.cfg_paired_dev_name));
        assertEquals(2, devices().getCount());
        assertEquals("台灯", text(row(devices(), 0), R.id.dev_paired_dev_name));
    }

    @Test
    public void renameAndDeleteReachBothListsAndTheTable() {
        saveLamps("台灯", ADDR);
        start();
        tap(activity.findViewById(R.id.lay_tab_cfg_sel));

        tap(row(paired(), 0).findViewById(R.id.cfg_paired_dev_edit));
        // The edit dialog is built straight from a builder rather than through a fragment, so the
        // shadow's latest dialog is the way to reach it.
        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) edit.findViewById(R.id.dialog_dev_nameEditer)).setText("书房灯");
        tap(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("书房灯", text(row(paired(), 0), R.id.cfg_paired_dev_name));
        assertEquals("书房灯", text(row(devices(), 0), R.id.dev_paired_dev_name));
        assertEquals("书房灯", savedName(ADDR));

        tap(row(paired(), 0).findViewById(R.id.cfg_paired_dev_del));
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(0, paired().getCount());
        assertEquals(0, devices().getCount());
        assertNull(savedName(ADDR));
    }

    @Test
    public void signalBarsFollowTheRssiBounds() {
        start();
        // Each pair is an RSSI and its expected image. Five bars for values above -20, then bands
        // of -20 to -40, -41 to -60, -61 to -80 and -81 to -100, and no image below -100.
        int[][] bars = {{-19, R.drawable.wifi_flat5}, {-20, R.drawable.wifi_flat4}, {-40, R.drawable.wifi_flat4},
            {-41, R.drawable.wifi_flat3}, {-60, R.drawable.wifi_flat3}, {-61, R.drawable.wifi_flat2},
            {-80, R.drawable.wifi_flat2}, {-81, R.drawable.wifi_flat1}, {-100, R.drawable.wifi_flat1}, {-101, 0}};
        for (int[] bar : bars) {
            JeedouDev dev = new JeedouDev();
            // Each address is distinct, so no row is dropped as a repeat.
            dev.setDevAddr("rssi " + bar[0]);
            dev.setDevRssi(bar[0]);
            JeedouCfgScanList.getInstance().AddItem(dev);
        }
        for (int i = 0; i < bars.length; i++) {
            // getView with a null convertView inflates a fresh row, so positions beyond the
            // visible rows are checked too.
            assertEquals("rssi " + bars[i][0], bars[i][1],
                    image(found().getAdapter().getView(i, null, found()), R.id.cfg_available_dev_rssi));
        }
    }
}
