package com.garlevio.android.voicestorm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.core.graphics.ColorUtils;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.activity.MainActivity;
import com.garlevio.android.voicestorm.submit.SubmitPostActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonObject;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Submitting posts (jobs 42–44), from the home screen a member reaches by signing in. */
@RunWith(RobolectricTestRunner.class)
public class SubmitJobsTest {
    /**
     * Job 42: the feed's + → title and text → Next → Submit stays off until a category and a tag
     * are chosen (the community requires both) → Social → Done → Tags: product → Done → Submit:
     * the stand-in holds the new post in Social with its tag, and the success dialog shows.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void submitsATextPostWithACategory() throws Exception {
        try (AppHost host = hostWithTagsRequired()) {
            FragmentActivity submit = openSubmit(host, "member@example.com");
            androidx.appcompat.widget.Toolbar bar = submit.findViewById(R.id.activity_toolbar);
            Rect at = bar.getNavigationIcon().getBounds();
            Bitmap drawn = Bitmap.createBitmap(at.right, at.bottom, Bitmap.Config.ARGB_8888);
            bar.getNavigationIcon().draw(new Canvas(drawn));
            int ground = SessionJobsTest.groundOf(bar);
            assertTrue("the close cross reads on the toolbar", ColorUtils.calculateContrast(
                    ColorUtils.compositeColors(drawn.getPixel(at.centerX(), at.centerY()), ground), ground) >= 3);
            List<EditText> edits = edits(submit);
            // The description (or link) field, then the title field.
            edits.get(1).setText("Book club: first meeting");
            edits.get(0).setText("We start with a short novel, Thursday at noon.");
            clickAction(submit, R.id.menu_submit_next);
            assertTrue("the broadcast option carries its word", AppHost.visibleText(submit).contains(submit.getString(R.string.submit_broadcast)));
            assertFalse("a category is required first", action(submit, R.id.menu_submit_submit).isEnabled());
            chooseSocial(submit);
            assertFalse("a tag is required too", action(submit, R.id.menu_submit_submit).isEnabled());
            // The settings page's rows and switches are big enough to tap.
            for (int word : new int[] {R.string.submit_tags, R.string.submit_publish_now, R.string.submit_categories, R.string.submit_broadcast}) {
                TextView line = ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(word));
                SessionJobsTest.assertPressable(line instanceof Switch ? line : (View) line.getParent());
            }
            ShareJobsTest.clickRow(ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(R.string.submit_tags)));
            AppHost.waitFor(() -> false, 300);
            View product = (View) ShareJobsTest.textView(submit.getWindow().getDecorView(), "product").getParent();
            assertFingerSized(product.findViewById(R.id.tag_checkbox));
            product.findViewById(R.id.tag_checkbox).performClick();
            clickAction(submit, R.id.menu_submit_done);
            int before = ShareJobsTest.rows(host, "posts").size();
            clickAction(submit, R.id.menu_submit_submit);
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.rows(host, "posts").size() == before + 1, 10000));
            JsonObject post = ShareJobsTest.rows(host, "posts").get(before);
            assertEquals("Book club: first meeting", post.get("title").getAsString());
            assertEquals("We start with a short novel, Thursday at noon.", post.get("description").getAsString());
            assertEquals(15, post.getAsJsonArray("_categoryIds").get(0).getAsLong());
            assertEquals("product", post.getAsJsonArray("tags").get(0).getAsJsonObject().get("name").getAsString());
            assertEquals("Pending", post.get("approvalState").getAsString());
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 5000));
            assertTrue(ShareJobsTest.textOf(ShareJobsTest.dialogRoot(submit)).contains("Thanks! A community manager will review your post."));
        }
    }

    /**
     * Job 42's link path: a link pasted in the submit screen is imported from the stand-in, and a
     * link already posted there gives the duplicate warning.
     */
    @Test
    public void importsAPastedLinkAndWarnsOfAPostedOne() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity submit = openSubmit(host, "member@example.com");
            edits(submit).get(0).setText("https://blog.example.com/version-5");
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 5000));
            assertTrue(ShareJobsTest.textOf(ShareJobsTest.dialogRoot(submit)).contains(submit.getString(R.string.submit_import_duplicate_post_warn)));
            assertTrue(AppHost.visibleText(submit).containsAll(List.of("Version 5", "Imported from blog.example.com")));
        }
    }

    /**
     * Job 42's image path: Add an image → the gallery (played here by Robolectric's package
     * manager and the activity's result) answers with a picture file, which the form shows →
     * title, category, Submit: the stand-in holds the new post with its image.
     */
    @Test
    public void submitsAPostWithAnImageFromTheGallery() throws Exception {
        try (AppHost host = new AppHost()) {
            FragmentActivity submit = openSubmit(host, "member@example.com");
            edits(submit).get(1).setText("Team lunch");
            pick(submit, button(submit, R.string.submit_add_image), "image/*", picture(submit, "lunch.png"));
            AppHost.waitFor(() -> false, 1500);
            ImageView attached = submit.findViewById(R.id.submit_attached_picture);
            assertTrue("the form shows the picked picture", attached.isShown() && attached.getDrawable() != null && attached.getHeight() > 0);
            View cross = FeedJobsTest.described(submit.getWindow().getDecorView(), submit.getString(R.string.submit_remove_media));
            Rect picture = new Rect();
            Rect remove = new Rect();
            attached.getGlobalVisibleRect(picture);
            cross.getGlobalVisibleRect(remove);
            picture.inset(-1, -1);
            assertTrue("the picture's remove cross is big enough to tap, at the picture", remove.width() >= 48 * cross.getResources().getDisplayMetrics().density
                    && remove.height() >= 48 * cross.getResources().getDisplayMetrics().density && Rect.intersects(picture, remove));
            clickAction(submit, R.id.menu_submit_next);
            chooseSocial(submit);
            int before = ShareJobsTest.rows(host, "posts").size();
            clickAction(submit, R.id.menu_submit_submit);
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.rows(host, "posts").size() == before + 1
                    && ShareJobsTest.rows(host, "posts").get(before).has("images"), 10000));
            assertEquals("Team lunch", ShareJobsTest.rows(host, "posts").get(before).get("title").getAsString());
        }
    }

    /** Job 44: another app shares a link with the app while signed in: the submit screen opens with the imported page. */
    @Test
    public void importsALinkSharedFromAnotherApp() throws Exception {
        try (AppHost host = new AppHost()) {
            // Reopened while no one is signed in, the submit screen hands over to the start and closes.
            Activity early = AppHost.launch(new Intent(RuntimeEnvironment.getApplication(), SubmitPostActivity.class));
            assertEquals(MainActivity.class.getName(), AppHost.nextStarted(5000).getComponent().getClassName());
            assertTrue(early.isFinishing());
            AppHost.controllers.get(early).pause().stop().destroy();
            host.signInFromStart("member@example.com", "password");
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the home screen's own follow-ups (its tips) are not this job's
            }
            assertSharedLinkOpens("https://blog.example.org/how-we-hire", "How we hire");
        }
    }

    /**
     * Job 44's check: shared text that is no web address gives the import error and the app goes no
     * further; a link shared next opens its own page.
     */
    @Test
    public void refusesSharedTextThatIsNoLink() throws Exception {
        try (AppHost host = new AppHost()) {
            host.signInFromStart("member@example.com", "password");
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // the home screen's own follow-ups (its tips) are not this job's
            }
            Activity main = share("see you at lunch",
                    () -> RuntimeEnvironment.getApplication().getString(R.string.submit_post_import_error_default).equals(ShadowToast.getTextOfLatestToast())).get();
            assertEquals(main.getString(R.string.submit_post_import_error_default), ShadowToast.getTextOfLatestToast());
            assertTrue(main.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(main).getResultCode());
            assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertSharedLinkOpens("https://blog.example.org/our-values", "Our values");
        }
    }

    /**
     * Shares text with the app from another app and runs until done; as a phone does, the launcher
     * is stopped and destroyed as soon as it finishes.
     */
    static ActivityController<MainActivity> share(String text, BooleanSupplier done) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class, send).setup();
        AppHost.waitFor(() -> {
            if (launcher.get().isFinishing() && !launcher.get().isDestroyed()) {
                launcher.pause().stop().destroy();
            }
            return done.getAsBoolean();
        }, 10000);
        return launcher;
    }

    /** Shares a link: the submit screen opens with that link's imported page. */
    static void assertSharedLinkOpens(String link, String title) throws Exception {
        Intent[] next = new Intent[1];
        share(link, () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue("the launcher opens the submit screen for " + link, next[0] != null);
        assertEquals(link, next[0].getStringExtra("com.garlevio.android.voicestorm.PostUrl"));
        FragmentActivity submit = (FragmentActivity) AppHost.launch(next[0]);
        assertTrue(AppHost.waitFor(() -> AppHost.visibleText(submit).containsAll(List.of(title, "Imported from blog.example.org")), 5000));
        // the form's empty first row (contentLayout) must not take the height the title and fields need
        View window = submit.getWindow().getDecorView();
        View clear = FeedJobsTest.described(window, submit.getString(R.string.submit_clear_import));
        for (View shown : List.of(ShareJobsTest.textView(window, title), ShareJobsTest.textView(window, "Imported from blog.example.org"), clear)) {
            assertShownWhole(window, shown);
        }
        assertFingerSized(clear);
    }

    /** The view is drawn whole within the window: not 0px tall, not cut off, not below its edge. */
    static void assertShownWhole(View window, View shown) {
        Rect at = new Rect();
        boolean whole = shown.getGlobalVisibleRect(at) && at.height() == shown.getHeight() && at.bottom <= window.getHeight();
        assertTrue(shown + " shows whole within the window: " + shown.getHeight() + "px tall, seen at " + at, whole);
    }

    /**
     * Job 43 (tags required): a manager's + → the manager editor → title and text → Where: Events in
     * the categories sheet, Done below its list → Post stays off until Tags: culture is chosen → the
     * editor's buttons show their pictures and words, Publish now is ticked → Document: the file app
     * answers with a PDF, whose row shows its name → Who: the search field shows above the list,
     * Seattle (a single target) is ticked → Post: the stand-in holds the post in Events, already
     * approved, for Seattle, with the PDF.
     */
    @Test
    public void createsAPostAsAManager() throws Exception {
        try (AppHost host = hostWithTagsRequired()) {
            FragmentActivity submit = openSubmit(host, "manager@example.com");
            List<EditText> edits = edits(submit);
            assertEquals("the title field says what it takes", submit.getString(R.string.submit_edit_title_hint), edits.get(0).getHint().toString());
            edits.get(0).setText("Town hall recording is up");
            edits.get(1).setText("Watch the quarterly town hall at your own pace.");
            List<TextView> lines = new ArrayList<>();
            ShareJobsTest.collect(submit.getWindow().getDecorView(), TextView.class, lines);
            assertEquals("Where, Tags and Who are big enough to tap", 3, lines.stream().filter(t -> t.getText().toString().matches("(Where|Tags|Who):.*")
                    && t.getHeight() >= 48 * t.getResources().getDisplayMetrics().density).count());
            lines.stream().filter(t -> t.getText().toString().startsWith("Where")).findFirst().get().performClick();
            AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 2000);
            View sheet = ShareJobsTest.dialogRoot(submit);
            SessionJobsTest.assertPressable(ShareJobsTest.textView(sheet, submit.getString(R.string.submit_category_see_all)));
            ShareJobsTest.clickRow(ShareJobsTest.textView(sheet, "Events"));
            TextView done = ShareJobsTest.textView(sheet, submit.getString(R.string.done));
            int[] at = new int[2];
            done.getLocationInWindow(at);
            assertTrue("Done shows below the categories", done.getHeight() > 0 && at[1] + done.getHeight() <= sheet.getHeight());
            done.performClick();
            AppHost.waitFor(() -> false, 500);
            assertTrue(AppHost.visibleText(submit).contains("Where: Events"));
            assertFalse("a tag is required first", action(submit, R.id.menu_manager_submit_post).isEnabled());
            lines.stream().filter(t -> t.getText().toString().startsWith("Tags")).findFirst().get().performClick();
            AppHost.waitFor(() -> false, 500);
            ShareJobsTest.clickRow(ShareJobsTest.textView(submit.getWindow().getDecorView(), "culture"));
            clickAction(submit, R.id.menu_submit_done);
            assertTrue("the Tags row shows the choice", AppHost.visibleText(submit).contains("Tags: culture"));
            // The editor's seven buttons show a picture; the media ones show their word too. Publish now is ticked.
            for (int word : new int[] {R.string.submit_format_bold, R.string.submit_format_italic, R.string.submit_format_underline}) {
                ArrayList<View> found = new ArrayList<>();
                submit.getWindow().getDecorView().findViewsWithText(found, submit.getString(word), View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                assertTrue(submit.getString(word) + " shows its picture", found.size() == 1 && ((ImageView) found.get(0)).getDrawable() != null);
            }
            for (int word : new int[] {R.string.submit_pick_camera, R.string.submit_pick_document, R.string.submit_pick_gallery, R.string.submit_attached_media_show}) {
                View media = button(submit, word);
                assertTrue(submit.getString(word) + " shows its picture", ((ImageView) media).getDrawable() != null);
                // On this small phone the form scrolls to the button, which shows whole above its word.
                media.requestRectangleOnScreen(new Rect(0, 0, media.getWidth(), media.getHeight()), true);
                Rect shown = new Rect();
                assertTrue(submit.getString(word) + " can be reached", media.getGlobalVisibleRect(shown) && shown.height() == media.getHeight()
                        && ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(word)).getHeight() > 0);
                SessionJobsTest.assertPressable(media);
            }
            assertTrue(((CheckBox) ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(R.string.submit_publish_now))).isChecked());
            File agenda = new File(submit.getCacheDir(), "images/Agenda.pdf");
            agenda.getParentFile().mkdirs();
            Files.write(agenda.toPath(), "%PDF-1.4\nTown hall agenda\n".getBytes(StandardCharsets.UTF_8));
            pick(submit, button(submit, R.string.submit_pick_document), "*/*", FileProvider.getUriForFile(submit, submit.getPackageName() + ".fileprovider", agenda));
            AppHost.waitFor(() -> false, 500);
            TextView document = ShareJobsTest.textView(submit.getWindow().getDecorView(), "Agenda.pdf");
            View row = document;
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            Rect name = new Rect(0, 0, document.getWidth(), document.getHeight());
            ((ViewGroup) row).offsetDescendantRectToMyCoords(document, name);
            assertTrue("the document's row shows its name", name.height() > 0 && name.top >= 0 && name.bottom <= row.getHeight());
            SessionJobsTest.assertPressable(row.findViewById(R.id.documents_view_delete));
            lines.clear();
            ShareJobsTest.collect(submit.getWindow().getDecorView(), TextView.class, lines);
            lines.stream().filter(t -> t.getText().toString().startsWith("Who")).findFirst().get().performClick();
            AppHost.waitFor(() -> false, 500);
            EditText search = edits(submit).stream().filter(e -> submit.getString(R.string.submit_search_target_hint).contentEquals(e.getHint())).findFirst().get();
            assertTrue("the search field shows above the list", search.getHeight() > 0);
            TextView seattle = ShareJobsTest.textView(submit.getWindow().getDecorView(), "Seattle");
            CheckBox select = AppHost.find((View) seattle.getParent(), CheckBox.class);
            int[] nameAt = new int[2];
            int[] boxAt = new int[2];
            seattle.getLocationInWindow(nameAt);
            select.getLocationInWindow(boxAt);
            assertTrue("the Select box shows beside its name", boxAt[0] >= nameAt[0] + seattle.getWidth() && boxAt[1] < nameAt[1] + seattle.getHeight());
            SessionJobsTest.assertPressable((View) seattle.getParent());
            ShareJobsTest.clickRow(ShareJobsTest.textView(submit.getWindow().getDecorView(), "Seattle"));
            clickAction(submit, R.id.menu_submit_done);
            assertTrue(AppHost.visibleText(submit).contains("Who: Seattle"));
            TextView postWord = (TextView) action(submit, R.id.menu_manager_submit_post).getActionView();
            double contrast = ColorUtils.calculateContrast(postWord.getCurrentTextColor(), SessionJobsTest.groundOf(postWord));
            assertTrue("Post reads on what lies behind it at " + contrast + ":1", contrast >= 3);
            int before = ShareJobsTest.rows(host, "posts").size();
            clickAction(submit, R.id.menu_manager_submit_post);
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.rows(host, "posts").size() == before + 1
                    && ShareJobsTest.rows(host, "posts").get(before).getAsJsonArray("documents").size() == 1, 10000));
            JsonObject post = ShareJobsTest.rows(host, "posts").get(before);
            assertEquals("Town hall recording is up", post.get("title").getAsString());
            assertEquals(14, post.getAsJsonArray("_categoryIds").get(0).getAsLong());
            assertEquals("Approved", post.get("approvalState").getAsString());
            assertEquals("[111]", post.getAsJsonArray("_targetIds").toString());
            JsonObject attached = post.getAsJsonArray("documents").get(0).getAsJsonObject();
            assertEquals("Agenda.pdf", attached.get("fileName").getAsString());
            assertEquals("application/pdf", attached.get("mimeType").getAsString());
            assertEquals(agenda.length(), attached.get("size").getAsLong());
            assertTrue(AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 5000));
        }
    }

    /**
     * Job 43, a second post: the manager ticks Seattle on Who, Done, and leaves the editor → the
     * feed's + again → Who shows nothing ticked → Done: the editor reads Who: Everyone → Post: the
     * stand-in holds the post for no target.
     */
    @Test
    public void startsASecondManagerPostWithNoTargets() throws Exception {
        try (AppHost host = new AppHost()) {
            Activity home = host.signInFromStart("manager@example.com", "password");
            for (int post = 0; post < 2; post++) {
                AppHost.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
                ActivityController<SubmitPostActivity> editor = Robolectric.buildActivity(SubmitPostActivity.class, AppHost.nextStarted(5000)).setup();
                SubmitPostActivity submit = editor.get();
                AppHost.waitFor(() -> false, 500);
                edits(submit).get(0).setText("Parking lot closed Friday");
                List<TextView> lines = new ArrayList<>();
                ShareJobsTest.collect(submit.getWindow().getDecorView(), TextView.class, lines);
                lines.stream().filter(t -> t.getText().toString().startsWith("Who")).findFirst().get().performClick();
                AppHost.waitFor(() -> false, 500);
                TextView seattle = ShareJobsTest.textView(submit.getWindow().getDecorView(), "Seattle");
                CheckBox ticked = AppHost.find((View) seattle.getParent(), CheckBox.class);
                if (post == 0) {
                    ShareJobsTest.clickRow(seattle);
                    clickAction(submit, R.id.menu_submit_done);
                    assertTrue(AppHost.visibleText(submit).contains("Who: Seattle"));
                    submit.finish();
                    editor.pause().stop().destroy();
                    continue;
                }
                assertTrue("the second post's Who starts with nothing ticked (no chip, its box clear)", ticked != null && !ticked.isChecked());
                clickAction(submit, R.id.menu_submit_done);
                assertTrue(AppHost.visibleText(submit).contains("Who: " + submit.getString(R.string.submit_all_user)));
                lines.clear();
                ShareJobsTest.collect(submit.getWindow().getDecorView(), TextView.class, lines);
                lines.stream().filter(t -> t.getText().toString().startsWith("Where")).findFirst().get().performClick();
                AppHost.waitFor(() -> ShareJobsTest.dialogRoot(submit) != null, 2000);
                ShareJobsTest.clickRow(ShareJobsTest.textView(ShareJobsTest.dialogRoot(submit), "Events"));
                ShareJobsTest.textView(ShareJobsTest.dialogRoot(submit), submit.getString(R.string.done)).performClick();
                AppHost.waitFor(() -> false, 500);
                int before = ShareJobsTest.rows(host, "posts").size();
                clickAction(submit, R.id.menu_manager_submit_post);
                assertTrue(AppHost.waitFor(() -> ShareJobsTest.rows(host, "posts").size() == before + 1, 10000));
                assertEquals("[]", ShareJobsTest.rows(host, "posts").get(before).getAsJsonArray("_targetIds").toString());
            }
        }
    }

    /** The stand-in, its community requiring a tag on each post. */
    static AppHost hostWithTagsRequired() throws Exception {
        return SessionJobsTest.hostWithSeed(seed -> seed.getAsJsonObject("community").getAsJsonObject("settings").addProperty("allowUsersToTagPosts", "Required"));
    }

    /** The button a word shows under, found by the word. */
    static View button(Activity activity, int word) {
        TextView label = ShareJobsTest.textView(activity.getWindow().getDecorView(), activity.getString(word));
        return ((ViewGroup) label.getParent()).getChildAt(0);
    }

    /** Signs in and opens the submit screen from the feed's +. */
    static FragmentActivity openSubmit(AppHost host, String email) throws Exception {
        Activity home = host.signInFromStart(email, "password");
        AppHost.find(home.getWindow().getDecorView(), FloatingActionButton.class).performClick();
        FragmentActivity submit = (FragmentActivity) AppHost.launch(AppHost.nextStarted(5000));
        AppHost.waitFor(() -> false, 500);
        return submit;
    }

    /**
     * Plays the app a user picks a file with: a picker for the type is installed, the button asks
     * for content, and the picker answers with the file.
     */
    static void pick(Activity activity, View button, String type, Uri picked) {
        ComponentName picker = new ComponentName("org.example.files", "org.example.files.PickActivity");
        IntentFilter picks = new IntentFilter(Intent.ACTION_GET_CONTENT);
        picks.addCategory(Intent.CATEGORY_DEFAULT);
        try {
            picks.addDataType(type);
        } catch (IntentFilter.MalformedMimeTypeException e) {
            throw new IllegalArgumentException(e);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(picker, picks);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        ShadowActivity.IntentForResult[] pick = new ShadowActivity.IntentForResult[1];
        assertTrue(AppHost.waitFor(() -> (pick[0] = shadowOf(activity).getNextStartedActivityForResult()) != null
                && Intent.ACTION_GET_CONTENT.equals(pick[0].intent.getAction()), 3000));
        shadowOf(activity).receiveResult(pick[0].intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /** A small picture file, as a gallery hands one back. */
    static Uri picture(Activity activity, String name) throws Exception {
        File picture = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(picture);
    }

    /** A control a finger can press (a box, a picture button): at least 48dp each way. */
    static void assertFingerSized(View box) {
        float finger = 48 * box.getResources().getDisplayMetrics().density;
        assertTrue(box + " is " + box.getWidth() + "x" + box.getHeight() + "px", box.getWidth() >= finger && box.getHeight() >= finger);
    }

    /** Opens the category choice, ticks Social and closes it with Done. */
    static void chooseSocial(FragmentActivity submit) {
        ShareJobsTest.clickRow(ShareJobsTest.textView(submit.getWindow().getDecorView(), submit.getString(R.string.submit_categories)));
        AppHost.waitFor(() -> false, 300);
        List<CheckBox> categories = new ArrayList<>();
        ShareJobsTest.collect(submit.getWindow().getDecorView(), CheckBox.class, categories);
        // The rows: Company news, Product, Releases, Engineering blog, Events, Social.
        assertFingerSized(categories.get(5));
        categories.get(5).performClick();
        clickAction(submit, R.id.menu_submit_done);
    }

    /** The screen's text fields that show, top to bottom. */
    static List<EditText> edits(FragmentActivity activity) {
        List<EditText> edits = new ArrayList<>();
        ShareJobsTest.collect(activity.getWindow().getDecorView(), EditText.class, edits);
        return edits;
    }

    static MenuItem action(FragmentActivity activity, int id) {
        activity.invalidateOptionsMenu();
        AppHost.waitFor(() -> false, 300);
        return shadowOf(activity).getOptionsMenu().findItem(id);
    }

    /** Taps a menu item's action view in the toolbar, as the user does; it must be on and enabled. */
    static void clickAction(FragmentActivity activity, int id) {
        MenuItem item = action(activity, id);
        assertTrue(item.getTitle() + " shows", item.isVisible());
        assertTrue(item.getTitle() + " is enabled", item.isEnabled());
        SessionJobsTest.assertPressable(item.getActionView());
        item.getActionView().performClick();
        AppHost.waitFor(() -> false, 500);
    }
}
