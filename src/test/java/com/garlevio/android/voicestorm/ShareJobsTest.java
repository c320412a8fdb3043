package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.request.target.ViewTarget;
import com.garlevio.dsapi.v1.AuthHelper;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {
    /**
     * Each test's application sets Glide's view tag again, which Glide allows once a process, and
     * the signed-in user stays in the API's singletons: forget both after each test.
     */
    @After
    public void forgetGlideTag() throws Exception {
        Field used = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
        used.setAccessible(true);
        used.setBoolean(null, false);
        AuthHelper.SessionManager.clearSession(RuntimeEnvironment.getApplication());
    }

    /** Job 33: the feed card's Share → the share screen → text per channel → Share now → the stand-in holds the share. */
    @Test
    public void sharesAPostToTheConnectedChannels() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            host.show(share);
            List<EditText> inputs = new ArrayList<>();
            collect(share.getWindow().getDecorView(), EditText.class, inputs);
            System.out.println("INPUTS " + inputs.size());
            for (EditText input : inputs) {
                input.setText("Proud of our new community " + inputs.indexOf(input));
            }
            int before = rows(host, "shares").size();
            shadowOf(share).clickMenuItem(R.id.menu_share);
            AppHost.waitFor(() -> false, 300);
            dumpDialogs(share);
            View now = textView(dialogRoot(share), share.getString(R.string.schedule_share_now));
            assertNotNull(now);
            now.performClick();
            AppHost.waitFor(share::isFinishing, 10000);
            dumpDialogs(share);
            System.out.println("SHARES " + rows(host, "shares"));
            assertTrue(share.isFinishing());
            assertEquals(before + 1, rows(host, "shares").size());
        }
    }

    /** Job 34: Share more → the native options; copy link shortens the URL and fills the clipboard. */
    @Test
    public void probeShareMore() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity share = openShareScreen(host);
            share.findViewById(R.id.share_more_button).performClick();
            Intent next = AppHost.nextStarted(5000);
            System.out.println("NEXT " + next);
            Activity more = AppHost.launch(next);
            host.show(more);
        }
    }

    static FragmentActivity openShareScreen(AppHost host) throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Activity home = host.signInFromStart("member@example.com", "password");
        host.show(home);
        View[] button = new View[1];
        assertTrue(AppHost.waitFor(() -> (button[0] = home.findViewById(R.id.share_all_button)) != null && button[0].isShown(), 10000));
        button[0].performClick();
        FragmentActivity share = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
        AppHost.waitFor(() -> false, 300);
        return share;
    }

    static View dialogRoot(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }

    static void dumpDialogs(FragmentActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("FRAG " + f);
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                List<TextView> l = new ArrayList<>();
                collect(((DialogFragment) f).getDialog().getWindow().getDecorView(), TextView.class, l);
                for (TextView t : l) System.out.println("  DIALOG " + t.getText());
            }
        }
    }

    static TextView textView(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, TextView.class, views);
        for (TextView view : views) {
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        return null;
    }

    static <T extends View> void collect(View view, Class<T> type, List<T> out) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), type, out);
            }
        }
    }

    /** The stand-in's rows of one collection, as it holds them now. */
    @SuppressWarnings("unchecked")
    static List<JsonObject> rows(AppHost host, String collection) throws Exception {
        Field db = host.server.getClass().getDeclaredField("db");
        db.setAccessible(true);
        Map<String, JsonObject> rows = ((Map<String, Map<String, JsonObject>>) db.get(host.server)).get(collection);
        synchronized (rows) {
            return new ArrayList<>(rows.values());
        }
    }
}
