/*
 * Checks the launcher's two start paths within one test: on the first build it shows a four-page
 * intro pager and only leaves for the main screen when join is clicked, finishing itself. A second
 * build in the same test then redirects to the main screen during setup alone, so the second half
 * relies on the state left behind by the first half and the two halves can't be reordered.
 */
package com.garlaren.mingjiu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.garlaren.mingjiu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartShowsIntroAndJoinOpensMainThenLaterStartsSkipIt() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        ViewPager pager = (ViewPager) index.findViewById(R.id.vp_index);
        assertEquals(4, pager.getAdapter().getCount());

        index.findViewById(R.id.tv_join).performClick();
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(index.isFinishing());

        // No click here: the redirect and finish must already have happened by the end of setup.
        IndexActivity later = Robolectric.buildActivity(IndexActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(),
                shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }
}
