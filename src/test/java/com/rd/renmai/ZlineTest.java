/*
 * Tests that call classes of the zline library directly: LaneCtxFun preferences and screen size,
 * StringUtility.removeNulls, and the CCMiduViewPagerImage pager. The pager tests share a set of
 * helpers. pager() puts a pager into a bare Activity, gives it data and lays it out at 320 by 200
 * so the ViewPager creates its pages. pages() then snapshots the page views, and timers()
 * snapshots the timer threads, so a test can compare before and after.
 */
package com.rd.renmai;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import zline.lane.LaneCtxFun;
import zline.tools.StringUtility;
import zline.view.CCMiduViewPagerImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

/** The zline library's classes that no job of the app reaches, called directly. */
public class ZlineTest extends AppTest {
    private static Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void prefsAndEditorOfAnotherNameAfterTheDefault() {
        // The default preferences and editor are fetched first, so the named ones are asked for
        // after them.
        LaneCtxFun fun = LaneCtxFun.instance(app());
        fun.getPrefs();
        fun.getEditor();
        // The named preferences must be the very object the context returns for that name.
        assertSame(app().getSharedPreferences("other", 0), fun.getPrefs("other"));
        fun.getEditor("other").putString("k", "v").commit();
        assertEquals("v", app().getSharedPreferences("other", 0).getString("k", null));
    }

    @Test
    public void screenSizeFollowsRotation() {
        LaneCtxFun fun = LaneCtxFun.instance(activity());
        int width = fun.getScreenWidth(), height = fun.getScreenHeight();
        // Switches to the other orientation, so a new activity sees width and height swapped.
        RuntimeEnvironment.setQualifiers(width < height ? "+land" : "+port");
        assertEquals(height, LaneCtxFun.instance(activity()).getScreenWidth());
    }

    @Test
    public void removeNullsRemovesNullCharacters() {
        // Each embedded \0 is removed, including the trailing one.
        assertEquals("ab", StringUtility.removeNulls("a\0b\0"));
    }

    private static CCMiduViewPagerImage pager(Activity a, List<String> urls) {
        CCMiduViewPagerImage pager = new CCMiduViewPagerImage(a);
        a.setContentView(pager);
        pager.configRGMargin(0, 0, 0, 10);
        pager.setDatas(urls);
        // Without a measure and layout pass, the ViewPager would have no page children to inspect.
        layout(pager);
        return pager;
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 320, 200);
    }

    private static List<View> pages(CCMiduViewPagerImage pager) {
        List<View> pages = new ArrayList<>();
        // The ViewPager's children are the pages it has instantiated, including off-screen
        // neighbours.
        for (int i = 0; i < pager.getViewPager().getChildCount(); i++) {
            pages.add(pager.getViewPager().getChildAt(i));
        }
        return pages;
    }

    @Test
    public void setDatasAgainWithTheSameList() {
        List<String> urls = new ArrayList<>(Arrays.asList("http://a/1.png", "http://a/2.png"));
        CCMiduViewPagerImage pager = pager(activity(), urls);
        // Passing the very list the pager already holds must not empty it: both the list and the
        // adapter keep 2 entries.
        pager.setDatas(urls);
        assertEquals(2, urls.size());
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void setDatasRebuildsPagesOfAShorterList() {
        CCMiduViewPagerImage pager = pager(activity(), new ArrayList<>(Arrays.asList("http://a/1.png", "http://a/2.png", "http://a/3.png")));
        // Moving to the last page and laying out again makes the old pages exist as children.
        pager.getViewPager().setCurrentItem(2);
        layout(pager);
        List<View> old = pages(pager);
        pager.setDatas(new ArrayList<>(Arrays.asList("http://b/1.png")));
        layout(pager);
        assertEquals(1, pager.getViewPager().getChildCount());
        // The single page left must be a newly built view, not one kept from the 3-page list.
        assertFalse(old.contains(pager.getViewPager().getChildAt(0)));
    }

    /**
     * Uses the thread-name prefix that java.util.Timer gives its unnamed threads.
     */
    private static Set<Thread> timers() {
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-")).collect(Collectors.toSet());
    }

    @Test
    public void autoplayStopsWhenDetachedAndStartsAgainWhenAttached() throws Exception {
        Activity a = activity();
        CCMiduViewPagerImage pager = pager(a, new ArrayList<>(Arrays.asList("http://a/1.png", "http://a/2.png")));
        Set<Thread> before = timers();
        pager.setAutoPlay(true);
        ViewGroup content = (ViewGroup) pager.getParent();
        content.removeView(pager);
        // Once detached, every timer thread left existed before autoplay, so the pager's own timer
        // has ended.
        waitFor(() -> timers().stream().allMatch(before::contains));
        content.addView(pager);
        // Attaching again starts a timer thread that was not there before.
        assertFalse(timers().stream().allMatch(before::contains));
        // Detaching again lets the new timer stop after the test.
        content.removeView(pager);
    }
}
