package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.uipath.hq.garlevio.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SubmitJobsTest {
    @After
    public void forget() throws Exception {
        new ShareJobsTest().forgetProcessState();
    }

    @Test
    public void probeSubmit() throws Exception {
        try (AppHost host = new AppHost()) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
            Activity home = host.signInFromStart("member@example.com", "password");
            View fab = AppHost.find(home.getWindow().getDecorView(), com.google.android.material.floatingactionbutton.FloatingActionButton.class);
            System.out.println("FAB " + fab);
            fab.performClick();
            Intent next = AppHost.nextStarted(5000);
            System.out.println("NEXT " + next + " " + (next != null ? next.getExtras() : null));
            FragmentActivity a = (FragmentActivity) AppHost.launch(next);
            AppHost.waitFor(() -> false, 1000);
            host.show(a);
            android.view.Menu menu = shadowOf(a).getOptionsMenu();
            for (int i = 0; menu != null && i < menu.size(); i++) System.out.println("MENU " + menu.getItem(i).getTitle() + " " + menu.getItem(i).isVisible() + " " + menu.getItem(i).getActionView());
        }
    }
}
