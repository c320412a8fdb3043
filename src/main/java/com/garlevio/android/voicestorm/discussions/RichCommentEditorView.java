/*
 * Combines a MentionsEditText, a length counter, a suggestions ListView and a submit button
 * inflated from one layout into a comment editor. Each text change refreshes the counter, which
 * counts the full mentions text and changes colour past a configurable limit. Query tokens typed
 * into the editor are passed to an outside QueryTokenReceiver, and the results come back through
 * onReceiveSuggestionsResult into the adapter on the UI thread. While the list is visible,
 * displaySuggestions shrinks the editor to a single line and turns off keyboard suggestions. It
 * keeps the earlier padding, layout params and input type in fields so the hide path can put them
 * back. Every constructor runs init, and several setters use the child views without a null check,
 * so they depend on init having run.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.databinding.MentionItemBinding;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment.MyMention;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.suggestions.SuggestionsAdapter;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsResultListener;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizer;
import com.linkedin.android.spyglass.tokenization.impl.WordTokenizerConfig;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.uipath.hq.garlevio.R;

import java.util.List;
import java.util.Map;

/**
 * View for entering rich comment text with mention suggestions.
 */
public class RichCommentEditorView extends RelativeLayout implements TextWatcher, QueryTokenReceiver, SuggestionsResultListener, SuggestionsVisibilityManager {

    /**
     * Input type saved by init and again each time suggestions are shown; the hide path of
     * displaySuggestions reapplies it through toggleNoSuggestionsInput(false).
     */
    private int savedInputType = InputType.TYPE_CLASS_TEXT;
    /**
     * Read only by computeEditorHeight. The default of 1 caps the editor at two line heights plus
     * padding.
     */
    private int textLineLimit = 1;
    /**
     * Zero or a negative value such as the default -1 turns off the over-limit colour, because
     * updateCounter only checks the limit when it is above zero.
     */
    private int textCountLimit = -1;
    private int withinCountLimitTextColor = Color.BLACK;
    private int beyondCountLimitTextColor = Color.RED;
    /**
     * Outside source of suggestion buckets; while it is null, onQueryReceived returns null and the
     * adapter is not told about the query.
     */
    private QueryTokenReceiver queryTokenReceiver;
    /**
     * Told by displaySuggestions after the list has been shown or hidden; it may be null.
     */
    private OnSuggestionsVisibilityChangeListener richEditorActionListener;
    private SuggestionsAdapter suggestionsAdapter;
    /**
     * Read after each suggestions result: when true, the list jumps to its first row and the flag
     * is cleared, but only if the list exists.
     */
    private boolean scrollToTopPending = false;

    private MentionsEditText mentionsEditText;
    private TextView counterView;
    private ListView suggestionsList;
    private Button submitButton;
    /**
     * Editor layout params from before the one-line shrink, restored when suggestions are hidden.
     * They are also recaptured by init and setEditTextShouldWrapContent.
     */
    private RelativeLayout.LayoutParams editTextLayoutParams;
    /**
     * Bottom padding from before displaySuggestions made it equal to the top padding; restored on
     * hide.
     */
    private int savedPaddingBottom;

    /**
     * Each constructor calls init so the child views and listeners exist before any setter runs.
     */
    public RichCommentEditorView(@NonNull Context context) {
        super(context);
        init(context, null, 0);
    }

    public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RichCommentEditorView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    @Override
    public List<String> onQueryReceived(@NonNull QueryToken queryToken) {
        List<String> buckets = null;
        if (queryTokenReceiver != null) {
            buckets = queryTokenReceiver.onQueryReceived(queryToken);
            suggestionsAdapter.notifyQueryTokenReceived(queryToken, buckets);
        }

        return buckets;
    }

    @Override
    public boolean isDisplayingSuggestions() {
        // The list's visibility alone decides whether suggestions count as shown, so INVISIBLE and
        // GONE are both treated as hidden.
        return suggestionsList.getVisibility() == View.VISIBLE;
    }

    @Override
    public void displaySuggestions(boolean visible) {
        // Makes both paths idempotent. A second show would otherwise save the already shrunk
        // params and padding over the originals, and the next hide would restore the shrunk
        // values.
        if (visible == isDisplayingSuggestions() || mentionsEditText == null) {
            return;
        }
        if (visible) {
            // Keyboard suggestions are turned off and the counter hidden before the editor is
            // resized, so the single visible line holds just the typed query.
            toggleNoSuggestionsInput(true);
            counterView.setVisibility(GONE);
            suggestionsList.setVisibility(VISIBLE);
            // revise editor size to only display the suggestions list
            editTextLayoutParams = (RelativeLayout.LayoutParams) mentionsEditText.getLayoutParams();
            // Saved before the padding is overwritten below; the hide branch puts this value back.
            savedPaddingBottom = mentionsEditText.getPaddingBottom();
            // match the bottom padding to the top padding
            mentionsEditText.setPadding(
                    mentionsEditText.getPaddingLeft(),
                    mentionsEditText.getPaddingTop(),
                    mentionsEditText.getPaddingRight(),
                    mentionsEditText.getPaddingTop());
            // set height to match one line
            int newHeight =
                    mentionsEditText.getPaddingTop() +
                            mentionsEditText.getLineHeight() +
                            mentionsEditText.getPaddingBottom();
            // The new height is top padding plus one line height plus the bottom padding just set
            // equal to the top. For example, top padding 12 and line height 40 give 12 + 40 + 12 =
            // 64 pixels. New params are built instead of changing the saved ones, so
            // editTextLayoutParams stays untouched for the restore.
            RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                    editTextLayoutParams.width,
                    newHeight);
            newLayoutParams.setMargins(
                    editTextLayoutParams.leftMargin,
                    editTextLayoutParams.topMargin,
                    editTextLayoutParams.rightMargin,
                    editTextLayoutParams.bottomMargin);
            ViewUtils.copyRules(editTextLayoutParams, newLayoutParams);
            mentionsEditText.setLayoutParams(newLayoutParams);
            // turn off scrollbar
            mentionsEditText.setVerticalScrollBarEnabled(false);

            // Auto scroll the EditText to show the line of cursor
            int line = getCurrentCursorLine();
            // Scrolls the line holding the cursor to the top of the one-line viewport so the query
            // being typed stays visible. With no layout yet, the scroll is skipped.
            Layout layout = mentionsEditText.getLayout();
            if (layout != null) {
                int scrollY = layout.getLineTop(line);
                mentionsEditText.scrollTo(0, scrollY);
            }
            // The listener hears about the change only after the layout and scroll adjustments are
            // made.
            if (richEditorActionListener != null) {
                richEditorActionListener.onSuggestionsDisplayed();
            }
        } else {
            // Reverses the show path: keyboard suggestions and the counter come back, the list is
            // hidden, then the saved padding, layout params and scrollbar are restored.
            toggleNoSuggestionsInput(false);
            counterView.setVisibility(VISIBLE);
            suggestionsList.setVisibility(GONE);
            // restore padding
            mentionsEditText.setPadding(
                    mentionsEditText.getPaddingLeft(),
                    mentionsEditText.getPaddingTop(),
                    mentionsEditText.getPaddingRight(),
                    savedPaddingBottom);
            // restore the prior height
            mentionsEditText.setLayoutParams(editTextLayoutParams);
            // turn scrollbar back on
            mentionsEditText.setVerticalScrollBarEnabled(true);
            if (richEditorActionListener != null) {
                richEditorActionListener.onSuggestionsHidden();
            }
        }
        // Visibility and layout params of the children changed, so this view must measure and draw
        // again.
        requestLayout();
        invalidate();
    }

    /**
     * Inflates the layout and sets up the editor and the suggestions list
     */
    public void init(@NonNull Context context, @Nullable AttributeSet set, int defStyleAttr) {

        // inflate my layout
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this RelativeLayout
        // and the findViewById calls below can find them.
        inflater.inflate(R.layout.view_rich_comment_editor, this, true);

        // The casts rely on these layout ids holding views of exactly these types.
        mentionsEditText = (MentionsEditText) findViewById(R.id.text_editor);
        counterView = (TextView) findViewById(R.id.text_counter);
        suggestionsList = (ListView) findViewById(R.id.suggestions_list);
        submitButton = (Button) findViewById(R.id.submit_button);

        ViewUtils.applyCustomFont(mentionsEditText);

        // set the tokenizer
        WordTokenizer tokenizer = new WordTokenizer(
                new WordTokenizerConfig.Builder()
                        .build()
        );

        // A WordTokenizer built with the default WordTokenizerConfig decides which text counts as
        // a query token.
        mentionsEditText.setTokenizer(tokenizer);

        // This view is registered as the editor's visibility manager, text watcher and query
        // receiver, so editor events come back through displaySuggestions, afterTextChanged and
        // onQueryReceived.
        mentionsEditText.setSuggestionsVisibilityManager(this);
        mentionsEditText.addTextChangedListener(this);
        mentionsEditText.setQueryTokenReceiver(this);
        mentionsEditText.setAvoidPrefixOnTap(true);

        // The adapter gets this view as its visibility manager, so showing or hiding the list goes
        // through displaySuggestions. Its rows come from SuggestionViewBuilder.
        suggestionsAdapter = new SuggestionsAdapter(context,
                this,
                new SuggestionViewBuilder());

        suggestionsList.setStackFromBottom(false);
        suggestionsList.setAdapter(suggestionsAdapter);

        // A tapped row is inserted into the editor as a mention and the list is cleared. The cast
        // relies on every adapter item being Mentionable.
        suggestionsList.setOnItemClickListener((parent, view, position, id) -> {
            Mentionable item = (Mentionable) suggestionsAdapter.getItem(position);
            if (mentionsEditText != null) {
                mentionsEditText.insertMention(item);
                suggestionsAdapter.clear();
            }
        });

        // Sets the counter's starting value and colour before any text change happens.
        updateCounter();

        // initialize the padding bottom
        savedPaddingBottom = mentionsEditText.getPaddingBottom();
        // Seeds the saved padding and layout params with the inflated values before any show or
        // hide has run.
        editTextLayoutParams = (RelativeLayout.LayoutParams) mentionsEditText.getLayoutParams();

        // store default inputType
        savedInputType = mentionsEditText.getInputType();

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every edit, including mention insertions, refreshes the count and colour.
        updateCounter();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // NA
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // NA
    }

    /**
     * Show or hide the comment counter
     *
     * @param isVisible true to display the counter
     */
    public void setCounterVisible(boolean isVisible) {
        // displaySuggestions also sets the counter's visibility, so hiding suggestions shows the
        // counter again whatever was set here.
        if (isVisible) {
            counterView.setVisibility(VISIBLE);
        } else {
            counterView.setVisibility(GONE);
        }
    }

    /**
     * Aligns the editor to the bottom of the parent
     */
    public void alignEditorToBottom() {
        ((RelativeLayout.LayoutParams) mentionsEditText.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
    }

    /**
     * Special update for the counter which includes the length of hidden mentions text
     */
    private void updateCounter() {
        // Returns without change when either view is missing.
        if (mentionsEditText == null || counterView == null) {
            return;
        }
        // Counts getMentionsText rather than the visible characters. With a limit of 10 and a
        // length of 12, the counter shows "12" in the beyond-limit colour; with a length of 10 it
        // uses the within-limit colour.
        int length = mentionsEditText.getMentionsText().length();
        counterView.setText(String.valueOf(length));

        // change the text color beyond the count limit
        if (textCountLimit > 0 && length > textCountLimit) {
            counterView.setTextColor(beyondCountLimitTextColor);
        } else {
            counterView.setTextColor(withinCountLimitTextColor);
        }
    }

    /**
     * @return line # of current cursor location, return -1 if could not get layout or selection value in text edit
     */
    public int getCurrentCursorLine() {
        // Returns -1 when there is no selection or when the editor has not been laid out yet, so
        // its Layout is still null.
        int selectionOffset = mentionsEditText.getSelectionStart();
        Layout layout = mentionsEditText.getLayout();

        if (layout != null && selectionOffset != -1) {
            return layout.getLineForOffset(selectionOffset);
        }
        return -1;
    }

    /**
     * Return all the keywords typed up to where the cursor is currently located from the most recent token
     */
    @NonNull
    public String getCurrentKeywordsString() {
        // Returns an empty string when there is no editor.
        return mentionsEditText == null ? "" : mentionsEditText.getCurrentKeywordsString();
    }

    /**
     * Return the current token string of the editor
     */
    @NonNull
    public String getCurrentTokenString() {
        return mentionsEditText == null ? "" : mentionsEditText.getCurrentTokenString();
    }

    /**
     * @return array of MentionSpans
     */
    @NonNull
    public MentionSpan[] getMentionSpans() {
        // Spans are taken from the whole mentions text, from 0 to its length; an empty array is
        // returned when there is no editor.
        return mentionsEditText != null ? ViewUtils.getSortedSpans(mentionsEditText.getMentionsText(),
                0, mentionsEditText.getMentionsText().length(), MentionSpan.class) : new MentionSpan[0];
    }

    @NonNull
    public MentionsEditable getText() {
        // The cast relies on the editor's Editable being a MentionsEditable. The fallback is a new
        // empty instance, so changes made to it are not shown on screen.
        return mentionsEditText != null ? (MentionsEditable) mentionsEditText.getText() : new MentionsEditable("");
    }

    @Nullable
    public Tokenizer getTokenizer() {
        return mentionsEditText != null ? mentionsEditText.getTokenizer() : null;
    }

    public void setBeyondCountLimitTextColor(int beyondCountLimitTextColor) {
        this.beyondCountLimitTextColor = beyondCountLimitTextColor;
    }

    /**
     * Sets the layout params for the edit text
     *
     * @param isWrapContent false to set to full
     */
    public void setEditTextShouldWrapContent(boolean isWrapContent) {
        if (mentionsEditText == null) return;

        // The current params are saved again before being replaced, so later restores in
        // displaySuggestions use them.
        editTextLayoutParams = (RelativeLayout.LayoutParams) mentionsEditText.getLayoutParams();
        int targetHeight = isWrapContent ? RelativeLayout.LayoutParams.WRAP_CONTENT : RelativeLayout.LayoutParams.MATCH_PARENT;

        // Does nothing when the height already matches, which avoids a new layout pass.
        if (editTextLayoutParams != null && editTextLayoutParams.height == targetHeight) {
            return;
        }

        // Width is always MATCH_PARENT; only the height depends on the flag.
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                targetHeight);

        ViewUtils.copyRules(editTextLayoutParams, newLayoutParams);
        mentionsEditText.setLayoutParams(newLayoutParams);

        requestLayout();
        invalidate();
    }

    /**
     * Sets the hint of the edit text of the editor
     *
     * @param hint to display
     */
    public void setHint(@NonNull CharSequence hint) {
        if (mentionsEditText != null) {
            mentionsEditText.setHint(hint);
        }
    }

    public void setHintTextColor(@ColorInt int color) {
        mentionsEditText.setHintTextColor(color);
    }

    public void setInputFilters(InputFilter... filters) {
        mentionsEditText.setFilters(filters);
    }

    public void setInputType(int type) {
        if (mentionsEditText != null) {
            mentionsEditText.setInputType(type);
        }
    }

    public void setMentionSpanConfig(MentionSpanConfig mentionSpanConfig) {
        mentionsEditText.setMentionSpanConfig(mentionSpanConfig);
    }

    public void setMentionSpanFactory(@NonNull MentionsEditText.MentionSpanFactory mentionSpanFactory) {
        if (mentionsEditText != null) {
            mentionsEditText.setMentionSpanFactory(mentionSpanFactory);
        }
    }
    /**
     * Called back from displaySuggestions; pass null to stop those callbacks.
     */
    public void setOnRichEditorActionListener(@Nullable OnSuggestionsVisibilityChangeListener richEditorActionListener) {
        this.richEditorActionListener = richEditorActionListener;
    }

    /**
     * Sets the receiver for query tokens
     */
    public void setQueryTokenReceiver(@Nullable QueryTokenReceiver queryTokenReceiver) {
        // With null, queries return no buckets and no suggestions are requested.
        this.queryTokenReceiver = queryTokenReceiver;
    }

    public void setSelection(int selection) {
        if (mentionsEditText != null) {
            mentionsEditText.setSelection(selection);
        }
    }

    public void setSubmitButtonClickListener(View.OnClickListener listener) {
        submitButton.setOnClickListener(listener);
    }

    public void setSubmitButtonText(CharSequence text) {
        submitButton.setText(text);
    }

    public void setSubmitButtonTextColor(int argb) {
        submitButton.setTextColor(ViewUtils.enabledColorStateList(getContext(), argb));
    }

    public void setSuggestionsListBuilder(@NonNull SuggestionsListBuilder suggestionsListBuilder) {
        if (suggestionsAdapter != null) {
            suggestionsAdapter.setSuggestionsListBuilder(suggestionsListBuilder);
        }
    }

    /**
     * Hands visibility handling for both the editor and the adapter to the given manager. After
     * that, they no longer call this view's displaySuggestions, so its one-line resizing is
     * skipped.
     */
    public void setSuggestionsManager(@NonNull SuggestionsVisibilityManager suggestionsVisibilityManager) {
        if (mentionsEditText != null && suggestionsAdapter != null) {
            mentionsEditText.setSuggestionsVisibilityManager(suggestionsVisibilityManager);
            suggestionsAdapter.setSuggestionsManager(suggestionsVisibilityManager);
        }
    }

    public void setText(@NonNull CharSequence text) {
        if (mentionsEditText != null) {
            mentionsEditText.setText(text);
        }
    }

    /**
     * Applied at the next updateCounter, which runs on the next text change; the same holds for
     * both counter colours.
     */
    public void setTextCountLimit(int textCountLimit) {
        this.textCountLimit = textCountLimit;
    }

    /**
     * Set the text line limit
     */
    public void setTextLineLimit(int textLineLimit) {
        // Affects only the height from computeEditorHeight.
        this.textLineLimit = textLineLimit;
    }

    public void setTokenizer(@NonNull Tokenizer tokenizer) {
        if (mentionsEditText != null) {
            mentionsEditText.setTokenizer(tokenizer);
        }
    }

    public void setWithinCountLimitTextColor(int withinCountLimitTextColor) {
        this.withinCountLimitTextColor = withinCountLimitTextColor;
    }

    /**
     * Turns keyboard suggestions off, or restores the saved input type
     *
     * @param shouldTurnOff true to turn suggestions off
     */
    private void toggleNoSuggestionsInput(boolean shouldTurnOff) {
        // The selection is saved because it is set again after the input type changes, which keeps
        // the cursor where it was.
        int cursorStart = mentionsEditText.getSelectionStart();
        int cursorEnd = mentionsEditText.getSelectionEnd();

        // With no selection, nothing changes, and the saved input type is not updated either.
        if (cursorStart == -1 || cursorEnd == -1) {
            return;
        }

        // Saved only when turning suggestions off, so the restore uses the type from before
        // suggestions were shown.
        if (shouldTurnOff) {
            // save the current value for swaps
            savedInputType = mentionsEditText.getInputType();
        }

        mentionsEditText.setRawInputType(shouldTurnOff ? InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS : savedInputType);
        mentionsEditText.setSelection(cursorStart, cursorEnd);

    }

    @Override
    public void onReceiveSuggestionsResult(@NonNull SuggestionsResult provider, @NonNull String prefix) {
        // post queues the update on this view's UI thread, so the adapter and list are changed
        // only there, whatever thread delivered the results.
        post(() -> {
            if (suggestionsAdapter != null) {
                suggestionsAdapter.addSuggestions(provider, prefix, mentionsEditText);
            }
            if (scrollToTopPending) {
                if (suggestionsList != null) {
                    suggestionsList.setSelection(0);
                    scrollToTopPending = false;
                }
            }
        });


    }

    /**
     * Enables the submit button on the View
     *
     * @param isEnabled true to enable the button
     */
    public void setSubmitEnabled(boolean isEnabled) {
        submitButton.setEnabled(isEnabled);
    }

    /**
     * Returns MATCH_PARENT while suggestions show, and the bar_bottom_action_comment size before
     * any lines exist. Otherwise it returns one more line than the text has, capped at
     * textLineLimit plus one. With line height 40, padding 10 and 10, and a limit of 3: two lines
     * give 3*40+20 = 140, and five lines give 4*40+20 = 180.
     */
    public int computeEditorHeight() {
        if (isDisplayingSuggestions()) return ViewGroup.LayoutParams.MATCH_PARENT;

        int lineCount = mentionsEditText.getLineCount();
        if (lineCount < 1) {
            return getResources().getDimensionPixelSize(R.dimen.bar_bottom_action_comment);
        }

        if (lineCount <= textLineLimit) { // show extra padded line when displaying up to the limit
            return (lineCount + 1) * mentionsEditText.getLineHeight() + mentionsEditText.getPaddingBottom() + mentionsEditText.getPaddingTop();
        }

        // cap the height at the line limit
        return (textLineLimit + 1) * mentionsEditText.getLineHeight() + mentionsEditText.getPaddingBottom() + mentionsEditText.getPaddingTop();
    }

    /**
     * Uses the base class to build the suggestion list unchanged and supplies its own row view,
     * bound through data binding.
     */
    private static class SuggestionViewBuilder extends BasicSuggestionsListBuilder {

        @Override
        @NonNull
        public List<Suggestible> buildSuggestions(@NonNull Map<String, SuggestionsResult> buckets, @NonNull String query) {
            return super.buildSuggestions(buckets, query);
        }

        @NonNull
        @Override
        public View getView(@NonNull Suggestible suggestion, @Nullable View reuseView, ViewGroup parent, @NonNull Context context, @NonNull LayoutInflater inflater, @NonNull Resources res) {
            MentionItemBinding mentionItemBinding;
            if (reuseView != null) {
                // A reused row gets its binding back from the view. This relies on the row having
                // been inflated by this builder.
                mentionItemBinding = DataBindingUtil.findBinding(reuseView);
            } else {
                mentionItemBinding = MentionItemBinding.inflate(LayoutInflater.from(context), parent, false);
                // New rows are made non-focusable and non-clickable so taps reach the ListView's
                // item click listener instead of being taken by the row.
                mentionItemBinding.getRoot().setBackgroundColor(Color.WHITE);
                // Disable the default behaviour
                mentionItemBinding.getRoot().setFocusable(false);
                mentionItemBinding.getRoot().setClickable(false);
            }
            // Every suggestion must be a MyMention, or this cast fails.
            MyMention myMention = (MyMention) suggestion;
            mentionItemBinding.setDisplayName(myMention.getDisplayName());
            mentionItemBinding.setSubtitle(myMention.getTitle());
            mentionItemBinding.setProfileImages(myMention.getImages());
            return mentionItemBinding.getRoot();
        }
    }

    /**
     * Adds a watcher next to this view's own; the counter keeps updating.
     */
    public void addTextWatcher(@Nullable TextWatcher textWatcher) {
        if (mentionsEditText != null) {
            mentionsEditText.addTextChangedListener(textWatcher);
        }
    }

    public void setMentionSpanListener(MentionsEditText.MentionWatcher mentionSpanListener) {
        mentionsEditText.addMentionWatcher(mentionSpanListener);
    }

    /**
     * Append a mention to the end of the EditText
     */
    public void insertMention(Mentionable mention, MentionSpanConfig mentionSpanConfig) {
        // Appends at the end of the text whatever the cursor position. For example, with "Hi "
        // (length 3) and a display text of "Ann", the span covers 3 to 6 and a space makes the
        // length 7.
        MentionsEditable editable = getText();
        int start = editable.length();

        editable.append(mention.getTextForDisplayMode(Mentionable.MentionDisplayMode.FULL));
        int end = editable.length();
        // EXCLUSIVE_EXCLUSIVE keeps text typed right before or after the mention out of the span.
        // The trailing space appended next separates later typing from it.
        editable.setSpan(new MentionSpan(mention, mentionSpanConfig), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        editable.append(" ");
    }

    public void focusEditorAtEnd() {
        // move the cursor to the end
        mentionsEditText.requestFocus();
        // Focus is requested first, then the cursor goes after the last character.
        mentionsEditText.setSelection(mentionsEditText.length());
    }

}
