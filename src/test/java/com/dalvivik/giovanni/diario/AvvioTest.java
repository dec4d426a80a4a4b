/*
 * Checks the app's start in Robolectric. The test resolves the launcher Intent within the app's
 * package, builds the activity it names, and expects the drawer and the subjects screen with its
 * two periods to come up.
 */
package com.dalvivik.giovanni.diario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's start: the launcher's Intent brings MainActivity up with its drawer and the subjects. */
@RunWith(RobolectricTestRunner.class)
public class AvvioTest {

    @Test
    public void avvio() throws Exception {
        // Limited to this package, so only the app's own launcher activity matches.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(MainActivity.class.getName(), found.get(0).activityInfo.name);

        // setup() takes the activity through creation to a resumed, visible state, so its fragment
        // and pager views exist.
        AppCompatActivity activity = Robolectric.buildActivity(MainActivity.class,
                launcher.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name))
                .setup().get();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main) instanceof TabFragment);
        ViewPager pager = activity.findViewById(R.id.pager);
        // A fresh install has no division saved, so TabFragment falls back to the two Quadrimestre
        // titles.
        assertEquals("1° Quadrimestre", pager.getAdapter().getPageTitle(0));
        assertEquals(2, pager.getAdapter().getCount());
    }
}
