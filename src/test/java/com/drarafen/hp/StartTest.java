/*
 * Drives the app's start sequence under Robolectric: the splash, then the guide on a first run,
 * then Main with its tab activities. afterSplash and swipeThrough each hand the current activity
 * to follow, and startToMain chains them, so other tests such as the router checks can begin at a
 * ready Main. current returns the visible tab and gives it Main as its parent before tests use it.
 */
package com.drarafen.hp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.support.v4.view.ViewPager;

import com.callano.gaoyipinapp.main.MainActivity;
import com.callano.gaoyipinapp.slashscreen.GuideActivity;
import com.callano.gaoyipinapp.ui.frame.CartListActivity;
import com.callano.gaoyipinapp.ui.frame.CateActivity;
import com.callano.gaoyipinapp.ui.frame.HomeActivity;
import com.callano.gaoyipinapp.ui.frame.MyPersonalActivity;

import org.junit.Test;

public class StartTest extends AppTestBase {

    /** Splash -> (Guide on the first run, swiped through) -> Main, with the festival image skipped. */
    static MainActivity startToMain() {
        Activity next = afterSplash();
        if (next instanceof GuideActivity) {
            next = swipeThrough((GuideActivity) next);
        }
        MainActivity main = (MainActivity) next;
        // Main is returned only once its LocalActivityManager has a current tab, so current(main)
        // is non-null for callers; the wait is capped at 5000.
        idleUntil(() -> main.getLocalActivityManager().getCurrentActivity() != null, 5000);
        return main;
    }

    static Activity afterSplash() {
        Activity splash = launch();
        idleFor(1600); // the splash animation
        // The 10000 limit bounds how long follow waits for the next screen.
        return follow(splash, 10000);
    }

    static Activity swipeThrough(GuideActivity guide) {
        ViewPager pager = guide.findViewById(R.id.guidePages);
        // The index of the last page, for example 2 for a three-page guide.
        int last = pager.getAdapter().getCount() - 1;
        // Passing false jumps straight to the last page with no smooth-scroll animation to idle
        // through.
        pager.setCurrentItem(last, false);
        // Entering the dragging state before the scroll reports makes the sequence look like a
        // real drag past the last page.
        guide.onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        guide.onPageScrolled(last, 0f, 0);
        guide.onPageScrolled(last, 0f, 0); // a drag reports each step
        return follow(guide, 5000);
    }

    @Test
    public void firstRunShowsGuideThenMainAndLaterRunsGoStraightToMain() {
        Activity guide = afterSplash();
        assertTrue(guide instanceof GuideActivity);
        assertTrue(swipeThrough((GuideActivity) guide) instanceof MainActivity);
        // The repeated scroll reports must not start a second Main.
        assertNull(shadowOf(guide).getNextStartedActivity()); // one Main for the whole drag
        // The second launch in the same test skips the guide, because the first run's completion
        // persists between launches.
        assertTrue(afterSplash() instanceof MainActivity);
    }

    @Test
    public void tappingEachTabShowsItsScreen() {
        MainActivity main = startToMain();
        assertEquals(HomeActivity.class, current(main).getClass());
        // Tabs and screens are parallel arrays paired by index, ending on Home to check a switch
        // back.
        int[] tabs = {R.id.cate_linear, R.id.cart_linear, R.id.mine_linear, R.id.home_linear};
        Class<?>[] screens = {CateActivity.class, CartListActivity.class, MyPersonalActivity.class, HomeActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            // Gives the tab switch time to run before the current activity is read.
            idleFor(100);
            assertEquals(screens[i], current(main).getClass());
            assertTrue(current(main).getWindow().getDecorView().isShown());
        }
    }

    /** The current tab activity (its parent set, which the test host's LocalActivityManager leaves unset). */
    static Activity current(ActivityGroup group) {
        Activity tab = group.getLocalActivityManager().getCurrentActivity();
        // The parent is set only when it is missing, so repeated calls leave an existing parent
        // alone.
        if (tab != null && tab.getParent() == null) {
            org.robolectric.Shadows.shadowOf(tab).setParent(group);
        }
        return tab;
    }
}
