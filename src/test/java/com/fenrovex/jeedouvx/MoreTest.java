/*
 * Checks the More page's rows and the screens they open, the vibration switch and the value it
 * stores, the FAQ list, the help guide, and JeedouDb's settings and lamp rows. Robolectric only
 * records an activity start. Each test therefore takes the started Intent, checks its target class
 * and builds that screen itself. Settings a test needs at launch are written to the database
 * before start().
 */
package com.fenrovex.jeedouvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import base.JeedouDb;

import com.fenrovex.jeedouv1.R;

import effect.ButtonEffect;

import help.HelpActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import more.JeedouMoreAbout;
import more.JeedouMoreAlert;
import more.JeedouMoreInfo;
import more.JeedouMoreListFragment;
import more.JeedouMoreQuestion;
import more.JeedouMoreSetting;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MoreTest extends AppTest {
    /** Taps a row of the more page; the screen it opens, or null. */
    private Intent openRow(int position) {
        // Switches to the More tab first, then clicks the row through the list so its item-click
        // listener runs as it would on a touch.
        tap(activity.findViewById(R.id.lay_tab_more_sel));
        ListView rows = JeedouMoreListFragment.get().getListView();
        rows.performItemClick(row(rows, position), position, position);
        idle();
        // Robolectric returns null when nothing has been started since the last read.
        return shadowOf(activity).getNextStartedActivity();
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // Fails early if the row opened a different screen from the one about to be built.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void moreRowsOpenTheirScreensAndBackClosesThem() {
        start();
        // There are five rows; the four listed each open a screen whose back button finishes it,
        // and row 3 opens none.
        assertEquals(5, JeedouMoreListFragment.get().getListView().getCount());
        Object[][] rows = {{0, JeedouMoreSetting.class, R.id.img_setting_back},
            {1, JeedouMoreQuestion.class, R.id.img_question_back}, {2, JeedouMoreInfo.class, R.id.img_info_back},
            {4, JeedouMoreAbout.class, R.id.img_about_back}};
        for (Object[] row : rows) {
            // The table holds mixed types as Object, so the class needs an unchecked cast.
            @SuppressWarnings("unchecked")
            Activity screen = open((Class<Activity>) row[1], openRow((Integer) row[0]));
            tap(screen.findViewById((Integer) row[2]));
            assertTrue(screen.isFinishing());
        }
        assertNull(openRow(3));
    }

    private boolean tapVibrates() {
        // Lets 100 ms of looper time pass, longer than the 80 ms buzz, so an earlier buzz has
        // ended before this tap is judged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Vibrator vibrator = (Vibrator) activity.getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);
        tap(activity.findViewById(R.id.lay_tab_dev_sel));
        // Only an 80 ms vibration counts.
        return shadowOf(vibrator).isVibrating() && shadowOf(vibrator).getMilliseconds() == 80;
    }

    @Test
    public void vibrationSwitchShowsFlipsAndKeepsTheSetting() {
        SQLiteDatabase db = db();
        // The arguments are sound then vibration, as settingsRowIsMadeOnceAndItsSwitchesChange
        // shows, so the app starts with vibration on.
        jeedouDb.InsertData(db, 0, 1);
        jeedouDb.CloseDatabase(db);
        start();
        assertTrue(tapVibrates());

        JeedouMoreSetting setting = open(JeedouMoreSetting.class, openRow(0));
        // The switch starts on, matching the stored value.
        assertEquals(R.drawable.img_setting_on, image(setting.getWindow().getDecorView(), R.id.button_setting_shake_flag));
        tap(setting.findViewById(R.id.button_setting_shake_flag));
        assertEquals(R.drawable.img_setting_off, image(setting.getWindow().getDecorView(), R.id.button_setting_shake_flag));
        // A fresh ButtonEffect reads the stored value, which shows the switch writes through to
        // the database; tabs then stop buzzing.
        assertEquals(0, new ButtonEffect(activity).getVibrationEn());
        assertFalse(tapVibrates());

        // Flipping the switch again stores 1.
        tap(setting.findViewById(R.id.button_setting_shake_flag));
        assertEquals(R.drawable.img_setting_on, image(setting.getWindow().getDecorView(), R.id.button_setting_shake_flag));
        assertEquals(1, new ButtonEffect(activity).getVibrationEn());

        // The alert area opens the alert screen.
        tap(setting.findViewById(R.id.area_alert_setting));
        assertEquals(JeedouMoreAlert.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void faqListsTwelveQuestionsWithTheirAnswers() {
        start();
        Intent intent = openRow(1);
        // A quick double tap opens two help screens at once.
        open(JeedouMoreQuestion.class, intent);
        // The first screen is built and dropped; the second, built from the same intent, must
        // still list all twelve questions.
        JeedouMoreQuestion help = open(JeedouMoreQuestion.class, intent);
        ListView questions = ((ListFragment) help.getSupportFragmentManager()
                .findFragmentById(R.id.question_list_area)).getListView();
        assertEquals(12, questions.getCount());
        for (int i = 0; i < 12; i++) {
            // getView with no view to reuse builds each row, including rows that are off screen.
            android.view.View row = questions.getAdapter().getView(i, null, questions);
            // Questions are numbered from Q1 in list order.
            assertTrue(text(row, R.id.txt_more_question_q).startsWith("Q" + (i + 1) + "："));
            assertTrue(text(row, R.id.txt_more_question_a).startsWith("答："));
        }
    }

    @Test
    public void helpGuideSwipesThroughThreePagesAndItsButtonCloses() {
        start();
        // The help button sits on the config page.
        tap(activity.findViewById(R.id.lay_tab_cfg_sel));
        tap(activity.findViewById(R.id.button_cfg_help));
        HelpActivity help = open(HelpActivity.class, shadowOf(activity).getNextStartedActivity());
        ViewPager pages = (ViewPager) help.findViewById(R.id.viewpager_help);
        assertEquals(0, pages.getCurrentItem());
        assertEquals(3, pages.getAdapter().getCount());
        // Stepping one page at a time reaches the third and last page.
        pages.setCurrentItem(1);
        pages.setCurrentItem(2);
        idle();
        assertEquals(2, pages.getCurrentItem());
        // The third page's button closes the guide.
        tap(help.findViewById(R.id.btn_step3_cfg));
        assertTrue(help.isFinishing());
    }

    @Test
    public void settingsRowIsMadeOnceAndItsSwitchesChange() {
        SQLiteDatabase db = db();
        jeedouDb.InsertData(db, 1, 0);
        // A second insert leaves the first values in place, so the settings row is made only once.
        jeedouDb.InsertData(db, 0, 1);
        assertEquals(1, jeedouDb.FindSoundEn(db));
        assertEquals(0, jeedouDb.FindVibrationEn(db));
        // The updates change that single row.
        jeedouDb.UpdateSound(db, 0);
        jeedouDb.UpdateVibration(db, 1);
        assertEquals(0, jeedouDb.FindSoundEn(db));
        assertEquals(1, jeedouDb.FindVibrationEn(db));
        jeedouDb.CloseDatabase(db);
    }

    @Test
    public void lampRowsAreFoundRenamedDeletedAndLoaded() {
        SQLiteDatabase db = db();
        jeedouDb.InsertData(db, "台灯", "A");
        // Two rows share address A; FindName returns the name of the one inserted first.
        jeedouDb.InsertData(db, "吊灯", "A");
        jeedouDb.InsertData(db, "壁灯", "B");
        assertEquals("台灯", jeedouDb.FindName(db, "A"));
        // An address with no row gives null.
        assertNull(jeedouDb.FindName(db, "C"));
        jeedouDb.UpdateName(db, "顶灯", "B");
        // Deleting by address removes both A rows, so neither is found afterwards.
        jeedouDb.DeleteData(db, "A");
        assertNull(jeedouDb.FindName(db, "A"));

        final List<String> loaded = new ArrayList<String>();
        // LoadDB calls the listener once for each row, in the order the rows were stored; the
        // renamed B row keeps its place ahead of C.
        jeedouDb.setOnloadListener(new JeedouDb.OnLoadListener() {
            @Override
            public void OnLoad(String name, String addr) {
                loaded.add(name + "@" + addr);
            }
        });
        jeedouDb.InsertData(db, "台灯", "C");
        jeedouDb.LoadDB(db);
        jeedouDb.CloseDatabase(db);
        assertEquals(List.of("顶灯@B", "台灯@C"), loaded);
    }
}
