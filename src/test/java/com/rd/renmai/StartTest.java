package com.rd.renmai;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

/**
 * The README's start: NewMainActivity, the launcher, against the backend replacement; prints what the
 * home screen shows once the backend's replies have arrived.
 */
public class StartTest extends AppTest {
    @Test
    public void mainScreenShowsBackendData() throws Exception {
        final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
        waitFor(() -> texts(main).contains("使用帮助"));
        String screen = texts(main);
        System.out.println(screen);
        assertTrue(screen, screen.contains("名片库"));
        ViewGroup decor = (ViewGroup) main.getWindow().getDecorView();
        View tint = decor.getChildAt(decor.getChildCount() - 1);
        int[] content = new int[2];
        main.findViewById(R.id.ly_content).getLocationInWindow(content);
        assertTrue("the status-bar tint covers the title bar", tint.getBottom() <= content[1]);
    }
}
