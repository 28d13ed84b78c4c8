/*
 * Checks the main activity's three pages and tab icons, and that each resource id in R names the
 * packaged resource it points to. A page change must mark the matching tab's icon as selected and
 * the other two as deselected. This holds whether the change comes from a tab tap or from the
 * pager itself.
 */
package com.fenrovex.jeedouvx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.support.v4.view.ViewPager;

import com.fenrovex.jeedouv1.R;

import config.JeedouCfgPairedList;
import config.JeedouCfgScanList;

import device.JeedouDevList;

import java.lang.reflect.Field;

import more.JeedouMoreListFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainTest extends AppTest {
    /**
     * Each tab layout must show the given drawable in its icon view; pass the selected drawable
     * for the current page and the deselected ones for the rest.
     */
    private void assertTabs(int dev, int cfg, int more) {
        assertEquals(dev, image(activity.findViewById(R.id.lay_tab_dev_sel), R.id.tab_dev_sel));
        assertEquals(cfg, image(activity.findViewById(R.id.lay_tab_cfg_sel), R.id.tab_cfg_sel));
        assertEquals(more, image(activity.findViewById(R.id.lay_tab_more_sel), R.id.tab_more_sel));
    }

    @Test
    public void tabsAndSwipesShowPagesAndMarkTheirIcons() {
        start();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        // All four list fragments are attached at start, not just the one on the first page.
        assertTrue(JeedouDevList.getInstance().isAdded() && JeedouCfgPairedList.getInstance().isAdded()
                && JeedouCfgScanList.getInstance().isAdded() && JeedouMoreListFragment.get().isAdded());
        assertEquals(0, pager.getCurrentItem());
        assertTabs(R.drawable.dev_sel, R.drawable.cfg_desel, R.drawable.more_desel);

        tap(activity.findViewById(R.id.lay_tab_cfg_sel));
        assertEquals(1, pager.getCurrentItem());
        assertTabs(R.drawable.dev_desel, R.drawable.cfg_sel, R.drawable.more_desel);
        tap(activity.findViewById(R.id.lay_tab_more_sel));
        assertEquals(2, pager.getCurrentItem());
        assertTabs(R.drawable.dev_desel, R.drawable.cfg_desel, R.drawable.more_sel);
        tap(activity.findViewById(R.id.lay_tab_dev_sel));
        assertEquals(0, pager.getCurrentItem());
        assertTabs(R.drawable.dev_sel, R.drawable.cfg_desel, R.drawable.more_desel);

        // Setting the page on the pager directly, as a swipe does, must move the icon marks too.
        pager.setCurrentItem(1);
        idle();
        assertTabs(R.drawable.dev_desel, R.drawable.cfg_sel, R.drawable.more_desel);
    }

    /** A shipped resource that took another's slot would show here under the wrong name. */
    @Test
    public void everyShippedResourceHasItsIdFromR() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        int shipped = 0;
        for (Class<?> type : R.class.getDeclaredClasses()) {
            for (Field field : type.getFields()) {
                // Reads each public static int in each nested class of R, such as R.drawable or
                // R.id.
                int id = field.getInt(null);
                try {
                    // For example, R.drawable.dev_sel must resolve to drawable/dev_sel.
                    assertEquals(type.getSimpleName() + "/" + field.getName(),
                            res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
                    shipped++;
                } catch (Resources.NotFoundException absent) {
                    // not shipped
                }
            }
        }
        // More than 100 matches ensures the test can't pass by finding no resources at all.
        assertTrue(shipped > 100);
    }
}
