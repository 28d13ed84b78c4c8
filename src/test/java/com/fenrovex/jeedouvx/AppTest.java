/*
 * Base for Robolectric tests that drive the real activity. Before each test, clearSingletons nulls
 * the static fields behind every get and getInstance, so each test builds fresh labs, fragments
 * and effects. start runs the activity through its lifecycle, then drains the main looper so the
 * posted fragment transaction runs. The other helpers read the app's database, run the looper,
 * click views, and read texts and drawable ids from list rows.
 */
package com.fenrovex.jeedouvx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import base.JeedouDb;

import java.io.File;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as its launcher does; the app's singletons are cleared before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected JeedouActivity activity;
    protected final JeedouDb jeedouDb = new JeedouDb();

    @Before
    public void clearSingletons() throws Exception {
        // Each pair is a class name and its static field. Renaming one of these fields makes
        // getDeclaredField throw, which fails every test.
        String[][] singletons = {
            {"device.JeedouDevLab", "mJeedouDevLab"}, {"config.JeedouCfgScanLab", "mJeedouCfgScanLab"},
            {"device.JeedouDevList", "mJeedouDevList"}, {"config.JeedouCfgScanList", "mJeedouScanListFragment"},
            {"config.JeedouCfgPairedList", "mJeedouPairedListFragment"},
            {"more.JeedouMoreListFragment", "mJeedouMoreListFragment"},
            {"effect.ButtonEffect", "mButtonEffect"}};
        for (String[] singleton : singletons) {
            java.lang.reflect.Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected JeedouActivity start() {
        // setup takes the activity through create, start, resume and visible before the looper is
        // drained.
        activity = Robolectric.buildActivity(JeedouActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The database that the app opens, at the path that it takes at start. */
    protected SQLiteDatabase db() {
        // The path is built the way onCreate builds DATABASE_PATH, so tests can fill the file
        // before start and read it afterwards.
        SQLiteDatabase db = jeedouDb.OpenDatabase(
                RuntimeEnvironment.getApplication().getApplicationInfo().dataDir + File.separator, "jeedoudb.db");
        jeedouDb.CreateTable(db);
        return db;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds; the command queues work on threads of their own. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms and fails after ten seconds, running the looper between polls.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    protected static void tap(View view) {
        // performClick returns true only when a listener is set, so this also fails on a view that
        // was never wired.
        assertTrue(view.performClick());
        idle();
    }

    protected static View row(ListView list, int position) {
        // getChildAt counts only visible children. Example: position 5 with first visible position
        // 3 is child 2.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static int image(View parent, int id) {
        Drawable drawable = ((ImageView) parent.findViewById(id)).getDrawable();
        // 0 when the view holds no drawable; otherwise the resource id the drawable was created
        // from.
        return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
    }
}
