package com.rd.renmai;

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
    }
}
