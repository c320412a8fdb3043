package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.garlevio.android.voicestorm.custompage.CustomPageActivity;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment;
import com.garlevio.android.voicestorm.custompage.CustomPageFragment2;
import com.garlevio.android.voicestorm.custompage.CustomPageSheetActivity;
import com.garlevio.android.voicestorm.custompage.ShowCardActivity;
import com.garlevio.android.voicestorm.feed.FeedListActivity;
import com.garlevio.android.voicestorm.survey.SurveyWelcomeActivity;
import com.uipath.hq.garlevio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 59 and 60: custom pages and surveys. */
@RunWith(RobolectricTestRunner.class)
public class CustomPageJobsTest {
    /**
     * Job 59: the Benefits quick link opens its custom page with the stand-in's sections; the
     * page's form posts the typed idea to its submitUrl on the stand-in and shows the result, and
     * so does the Ask HR card with the typed question.
     */
    @Test
    public void openACustomPageAndSubmitItsForm() throws Exception {
        try (AppHost host = new AppHost()) {
            ShareJobsTest.trustStandIn();
            Activity home = host.signInFromStart("member@example.com", "password");
            PostContentJobsTest.quickLink(home, "Benefits").performClick();
            Intent next = AppHost.nextStarted(5000);
            assertEquals(CustomPageActivity.class.getName(), next.getComponent().getClassName());
            Activity page = AppHost.launch(next);
            assertTrue(AppHost.waitFor(() -> AppHost.visibleText(page).contains("Which benefit should we add next?"), 10000));
            assertTrue(AppHost.visibleText(page).contains("Ask HR"));
            EditText idea = (EditText) inputs(page.getWindow().getDecorView())[1];
            idea.setText("Bike leasing");
            button(page.getWindow().getDecorView(), "Suggest").performClick();
            assertTrue(AppHost.waitFor(() -> dialogSays("Thanks for your idea!"), 10000));
            ShadowDialog.getLatestDialog().dismiss();
            ((EditText) inputs(page.getWindow().getDecorView())[0]).setText("Is the gym pass taxed?");
            button(page.getWindow().getDecorView(), "Send").performClick();
            assertTrue(AppHost.waitFor(() -> dialogSays("HR will answer you soon."), 10000));
            assertTrue(host.server.records("events").stream().anyMatch(e -> e.has("body") && e.get("body").getAsString().contains("Is the gym pass taxed?")));
        }
    }

    /** Whether the dialog that shows last is open and shows this text. */
    private static boolean dialogSays(String text) {
        if (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) {
            return false;
        }
        java.util.List<android.widget.TextView> shown = new java.util.ArrayList<>();
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class, shown);
        return shown.stream().anyMatch(t -> text.contentEquals(t.getText()));
    }

    /**
     * Job 59: the "This week" quick link opens its page as a sheet; the script's stock ticker shows
     * its quote, the URL module's card opens its agenda card, a card whose JSON breaks off says it
     * can't be shown, and the events carousel's "view all" opens the category's feed list.
     */
    @Test
    public void openACustomPageSheetAndItsSections() throws Exception {
        try (AppHost host = new AppHost()) {
            ShareJobsTest.trustStandIn();
            Activity home = host.signInFromStart("member@example.com", "password");
            NotificationJobsTest.held(host, "pages", "504").getAsJsonArray("sections").add(com.google.gson.JsonParser.parseString(
                    "{\"id\": 5404, \"type\": \"StaticCard\", \"displayOrder\": 4, \"title\": \"Draft\", \"cards\": [\"{\\\"type\\\": \\\"AdaptiveCard\\\", \\\"body\\\": [\"]}"));
            PostContentJobsTest.quickLink(home, "This week").performClick();
            Intent next = AppHost.nextStarted(5000);
            assertEquals(CustomPageSheetActivity.class.getName(), next.getComponent().getClassName());
            Activity sheet = AppHost.launch(next);
            assertTrue(String.valueOf(AppHost.visibleText(sheet)), AppHost.waitFor(() -> AppHost.visibleText(sheet).contains("Town hall on Wednesday"), 10000));
            java.util.List<String> text = AppHost.visibleText(sheet);
            assertTrue(text.toString(), text.contains("EXMP") && text.contains("123.45") && text.contains("Events"));
            assertTrue(text.contains(sheet.getString(R.string.custom_page_card_error)));
            button(sheet.getWindow().getDecorView(), "Agenda").performClick();
            Intent card = AppHost.nextStarted(5000);
            assertEquals(ShowCardActivity.class.getName(), card.getComponent().getClassName());
            Activity shown = AppHost.launch(card);
            assertTrue(AppHost.visibleText(shown).contains("10:00 Welcome, 10:15 Roadmap, 11:00 Questions"));
            FeedJobsTest.byText(sheet.getWindow().getDecorView(), sheet.getString(R.string.custom_page_view_all)).performClick();
            Intent all = AppHost.nextStarted(5000);
            assertEquals(FeedListActivity.class.getName(), all.getComponent().getClassName());
            Activity list = AppHost.launch(all);
            assertTrue(AppHost.waitFor(() -> FeedJobsTest.shows(list, "Live soon: product roadmap"), 10000));
            // Turned on its side, the sheet and the card each show one page, not a second on top.
            for (Activity a : new Activity[] {sheet, shown}) {
                FragmentActivity turned = (FragmentActivity) AppHost.controllers.get(a).recreate().get();
                assertEquals(1, turned.getSupportFragmentManager().getFragments().stream()
                        .filter(f -> f instanceof CustomPageFragment || f instanceof CustomPageFragment2).count());
            }
        }
    }

    /**
     * Job 60: a survey link opened on the signed-in device leads to the survey's questions; the
     * member rates the first (required) one, pages on with Next, writes an answer to the last
     * (required) one, empties it again and is refused at Submit with the survey's error dialog,
     * then writes it and submits; the stand-in completes the survey and the screen closes with RESULT_OK.
     */
    @Test
    public void takeASurveyFromItsLink() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("member@example.com", "password");
            Activity survey = LinkJobsTest.follow(home, "https://link.app.example/Link/12345/Survey/Begin/4001", SurveyWelcomeActivity.class);
            Activity questions = survey;
            ViewPager pager = AppHost.find(questions.getWindow().getDecorView(), ViewPager.class);
            assertTrue(AppHost.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 5, 10000));
            SeekBar rating = AppHost.find(pager.findViewWithTag(41L), SeekBar.class);
            SeekBar.OnSeekBarChangeListener drag = shadowOf(rating).getOnSeekBarChangeListener();
            drag.onStartTrackingTouch(rating);
            rating.setProgress(3);
            drag.onStopTrackingTouch(rating);
            Button next = questions.findViewById(R.id.survey_button_next);
            for (int page = 1; page < 5; page++) {
                next.performClick();
                int shown = page;
                assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == shown, 5000));
            }
            EditText free = AppHost.find(pager.findViewWithTag(45L), EditText.class);
            free.setText("More plants, please.");
            // Prev keeps the answer; back on the page the member empties the required answer, and
            // the page's index button lets Submit through: the survey's check refuses it.
            ((ViewGroup) questions.findViewById(R.id.survey_scroll_container)).getChildAt(0).performClick();
            assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 3, 5000));
            next.performClick();
            assertTrue(AppHost.waitFor(() -> pager.getCurrentItem() == 4, 5000));
            free.setText("");
            ((ViewGroup) questions.findViewById(R.id.survey_question_list)).getChildAt(4).performClick();
            next.performClick();
            assertTrue(AppHost.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
            java.util.List<android.widget.TextView> shown = new java.util.ArrayList<>();
            collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.widget.TextView.class, shown);
            assertTrue(shown.stream().anyMatch(t -> "Survey error required questions without answers: 1".contentEquals(t.getText())));
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            free.setText("More plants, please.");
            next.performClick();
            assertTrue("the survey completes", AppHost.waitFor(questions::isFinishing, 10000));
            assertEquals(Activity.RESULT_OK, shadowOf(questions).getResultCode());
        }
    }

    private static View[] inputs(View root) {
        java.util.List<EditText> found = new java.util.ArrayList<>();
        collect(root, EditText.class, found);
        return found.toArray(new View[0]);
    }

    static Button button(View root, String text) {
        java.util.List<Button> found = new java.util.ArrayList<>();
        collect(root, Button.class, found);
        for (Button b : found) {
            if (text.contentEquals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    static <T extends View> void collect(View view, Class<T> type, java.util.List<T> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, out);
            }
        }
    }
}
