/*
 * Drives the app's lamp commands against a Lamp that answers GATT connections through
 * Robolectric's Bluetooth shadows. Each run is judged by what the lamp records: links opened,
 * bytes written and links closed. Each test stores the lamp as paired and starts the app. It then
 * sends commands through the device list's switch, JeedouDevCtrl, JeedouCmdManage or
 * JeedouCmdCtrl, and waits for the expected count. A final settle means a late retry or a queued
 * command would still show up as an extra connection or write.
 */
package com.fenrovex.jeedouvx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import base.JeedouCmd;
import base.JeedouCmdCtrl;
import base.JeedouCmdManage;
import base.JeedouDev;

import ble.JeedouUUID;

import com.fenrovex.jeedouv1.R;

import device.JeedouDevCtrl;
import device.JeedouDevFunc;
import device.JeedouDevLab;
import device.JeedouDevList;

import java.util.UUID;

import lamp.Lamp;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DevicesTest extends AppTest {
    private static final String ADDR = "00:11:22:33:44:55";
    /** A service that isn't the lamp's command service. */
    private static final UUID OTHER_SERVICE = UUID.fromString("0000180f-0000-1000-8000-00805f9b34fb");
    private Lamp lamp;

    /** The lamp in range and paired before the start. */
    private void startPaired() {
        // The Lamp is built before start() so Bluetooth is on and its connection interceptor is
        // set before the app looks for it. The database row makes the lamp the paired entry the
        // list shows first.
        lamp = new Lamp(ADDR, "台灯");
        SQLiteDatabase db = db();
        jeedouDb.InsertData(db, "台灯", ADDR);
        jeedouDb.CloseDatabase(db);
        start();
    }

    private View lampSwitch() {
        // Row 0 is the lamp, the only paired entry stored.
        return row(JeedouDevList.getInstance().getListView(), 0).findViewById(R.id.dev_paired_sw);
    }

    /** Long enough for a failed command's retry pause and what would follow it. */
    private static void settle() throws InterruptedException {
        // Wall-clock sleeps with an idle between them, so work that waits on real time and work
        // posted to the main looper both get to run before the counts are checked.
        long end = System.currentTimeMillis() + 1200;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle();
        }
    }

    @Test
    public void switchWritesTheToggleThenClosesTheLinkOneCommandAtATime() throws Exception {
        startPaired();
        lampSwitch().performClick();
        lampSwitch().performClick();
        waitFor(() -> lamp.written().size() == 2);
        settle();
        // Two clicks give exactly two links: the second toggle waited for the first to finish
        // rather than sharing its link, and neither was sent twice.
        assertEquals(2, lamp.connections());
        for (int i = 0; i < 2; i++) {
            assertArrayEquals(JeedouCmd.COMMAND_TOGGLE_LIGHT, lamp.written().get(i));
            assertTrue(shadowOf(lamp.links.get(i)).isClosed());
        }
    }

    @Test
    public void lampOutOfRangeIsTriedOncePlusItsRetryThenTheQueuedCommandRuns() throws Exception {
        startPaired();
        // Lamp reads inRange when a link opens and reports the failure on the main looper.
        lamp.inRange = false;
        tap(lampSwitch());
        // The retry connects after its pause; its failure waits on the main looper meanwhile.
        long end = System.currentTimeMillis() + 5000;
        // This loop only sleeps and never idles, so the first failure stays queued on the main
        // looper; the wait ends once the retry's connection shows up as the second link.
        while (lamp.connections() < 2 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Both failing links already captured inRange as false, so turning it back on only affects
        // later connections.
        lamp.inRange = true;
        tap(lampSwitch());
        waitFor(() -> lamp.written().size() == 1);
        settle();
        // Three links: the first tap's attempt and its single retry, then one for the queued tap,
        // which made the only write.
        assertEquals(3, lamp.connections());
        assertEquals(1, lamp.written().size());
    }

    @Test
    public void devCtrlTurnsTheLampOnAndRefusesASecondRequestInFlight() throws Exception {
        startPaired();
        JeedouDevCtrl ctrl = new JeedouDevCtrl(activity);
        ctrl.onResume();
        JeedouDev dev = JeedouDevLab.get(activity).getJeedouDev(ADDR);
        ctrl.DevCmdRequest(dev, JeedouCmd.COMMAND_TURN_ON);
        // Sent while the turn-on is still in flight, this request is refused, hence one link and
        // one write.
        ctrl.DevCmdRequest(dev, JeedouCmd.COMMAND_TURN_OFF);
        // The device's pending command drops back to 0 once its request has ended.
        waitFor(() -> dev.getDevCmd() == 0);
        assertEquals(1, lamp.connections());
        assertArrayEquals(JeedouCmd.COMMAND_TURN_ON_LIGHT, lamp.written().get(0));
        assertTrue(shadowOf(lamp.links.get(0)).isClosed());
        ctrl.onPause();
    }

    @Test
    public void devCtrlFreesTheLampWhenARequestCannotBeSent() throws Exception {
        startPaired();
        JeedouDevCtrl ctrl = new JeedouDevCtrl(activity);
        ctrl.onResume();
        JeedouDev unaddressed = new JeedouDev();
        // A device with no address can't be sent to, and its pending command must be 0 right after
        // the call rather than being taken and held.
        ctrl.DevCmdRequest(unaddressed, JeedouCmd.COMMAND_TURN_ON);
        assertEquals(0, unaddressed.getDevCmd());

        JeedouDev dev = JeedouDevLab.get(activity).getJeedouDev(ADDR);
        lamp.serviceUuid = OTHER_SERVICE;
        // Without the command service the request fails. Waiting for the pending command to return
        // to 0 shows the device was freed, so the next request is accepted.
        ctrl.DevCmdRequest(dev, JeedouCmd.COMMAND_TURN_ON);
        waitFor(() -> lamp.connections() == 1 && dev.getDevCmd() == 0);
        lamp.serviceUuid = JeedouUUID.UUID_SERVICE;
        // With the service back, AUTO_CTRL connects but writes nothing, and the device is still
        // freed.
        ctrl.DevCmdRequest(dev, JeedouCmd.COMMAND_AUTO_CTRL);
        waitFor(() -> lamp.connections() == 2 && dev.getDevCmd() == 0);
        assertTrue(lamp.written().isEmpty());
        ctrl.onPause();
    }

    @Test
    public void commandsThatWriteNothingFailWithoutAWriteAndTheQueueMovesOn() throws Exception {
        startPaired();
        JeedouCmdManage manage = new JeedouCmdManage(activity);
        manage.onResume();
        // A retry count of 0 gives each command one attempt, so three commands open exactly three
        // links, whereas the switch's failing command opens two.
        manage.CmdRequest(ADDR, JeedouCmd.COMMAND_AUTO_CTRL, 0);
        manage.CmdRequest(ADDR, JeedouCmd.COMMAND_READ_STATUS, 0);
        manage.CmdRequest(ADDR, JeedouCmd.COMMAND_TOGGLE, 0);
        // Of the three commands, only the toggle writes, as COMMAND_TOGGLE_LIGHT.
        waitFor(() -> lamp.written().size() == 1);
        settle();
        assertEquals(3, lamp.connections());
        assertArrayEquals(JeedouCmd.COMMAND_TOGGLE_LIGHT, lamp.written().get(0));
        manage.onPause();
    }

    @Test
    public void gearOpensTheLampsFunctionsAndBackClosesThem() {
        startPaired();
        ListView devices = JeedouDevList.getInstance().getListView();
        tap(row(devices, 0).findViewById(R.id.dev_paired_gear));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(JeedouDevFunc.class.getName(), intent.getComponent().getClassName());

        // A quick double tap opens two screens at once.
        JeedouDevFunc func = null;
        for (int i = 0; i < 2; i++) {
            func = Robolectric.buildActivity(JeedouDevFunc.class, intent).setup().get();
            // The title is the lamp's stored name; each screen built from the one intent must show
            // it along with two function rows.
            assertEquals("台灯", text(func.getWindow().getDecorView(), R.id.txt_dev_func_title));
            ListView functions = ((ListFragment) func.getSupportFragmentManager()
                    .findFragmentById(R.id.func_list_area)).getListView();
            assertEquals(2, functions.getCount());
            assertEquals("定时功能", text(row(functions, 0), R.id.func_name_txt));
            assertEquals("自动控制", text(row(functions, 1), R.id.func_name_txt));
        }
        // Back on the second screen finishes it.
        tap(func.findViewById(R.id.img_func_back));
        assertTrue(func.isFinishing());
    }

    @Test
    public void lampWithoutTheServiceFailsAndIsRetried() throws Exception {
        startPaired();
        lamp.serviceUuid = OTHER_SERVICE;
        tap(lampSwitch());
        // Two links are one attempt plus its retry, and settle confirms there is no third; the
        // retry's link is closed as well.
        waitFor(() -> lamp.connections() == 2);
        settle();
        assertEquals(2, lamp.connections());
        assertTrue(lamp.written().isEmpty());
        assertTrue(shadowOf(lamp.links.get(1)).isClosed());
    }

    @Test
    public void commandIdsAndRetriesOutOfRangeAreRefused() throws Exception {
        startPaired();
        JeedouCmdManage manage = new JeedouCmdManage(activity);
        JeedouCmdCtrl ctrl = new JeedouCmdCtrl(ADDR);
        // Each pair is a command id and a retry count: an id below 0, an id equal to COMMAND_MAX
        // (so valid ids stop at COMMAND_MAX minus 1), and a negative retry count.
        int[][] refused = {{-1, 0}, {JeedouCmd.COMMAND_MAX, 0}, {JeedouCmd.COMMAND_TOGGLE, -1}};
        for (int[] request : refused) {
            manage.CmdRequest(ADDR, request[0], request[1]);
            ctrl.AddCmdRequest(request[0], request[1]);
        }
        settle();
        // No refused request opened a link or stayed queued.
        assertEquals(0, lamp.connections());
        assertTrue(ctrl.isEmpty());
        // GetCmd on an empty queue gives -1.
        assertEquals(-1, ctrl.GetCmd());
    }
}
