/*
 * Provides the screen for writing a new discussion comment, replying to a comment, or editing a
 * comment, with support for @-mentions of users. onCreateView reads the mode and ids from the
 * arguments. It then takes the parent comment from ContentCache, or fetches it. setupEditor
 * configures the mention editor (tokenizer, type-ahead requests, suggestion rows) and the reply
 * header. On submit, buildCommentText encodes the editor text into the API's entity format and
 * sends it as an add or an edit request. The fragment observes ContentCache and closes itself when
 * the resulting comment arrives, or re-enables submit when an error response comes back.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.databinding.FragmentNewCommentBinding;
import com.garlevio.android.voicestorm.databinding.MentionItemBinding;
import com.garlevio.android.voicestorm.request.AddCommentRequest;
import com.garlevio.android.voicestorm.request.EditCommentRequest;
import com.garlevio.android.voicestorm.request.ParentCommentRequest;
import com.garlevio.android.voicestorm.request.TypeAheadRequest;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.impl.BasicSuggestionsListBuilder;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.suggestions.interfaces.Suggestible;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.uipath.hq.garlevio.R;

import org.parceler.Parcels;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class NewCommentFragment extends BaseFragment implements ContentCache.CommentListener {

    public static final String FRAGMENT_TAG_NAME = NewCommentFragment.class.getName() + ".FRAGMENT_TAG";

    public static final String TAG = NewCommentFragment.class.getSimpleName();

    /**
     * Holds the ordinal of a CommentMode value, which onCreateView turns back into the enum; TAG
     * is also the job tag that onStop cancels by.
     */
    public static final String BUNDLE_COMMENT_TYPE = TAG + ".BUNDLE_COMMENT_TYPE";
    public static final String BUNDLE_REPLY_TO_USER = TAG + ".BUNDLE_REPLY_TO_USER";

    /**
     * New comment: post. Reply comment: post being replied to
     */
    String postId;

    /**
     * New comment: post. Reply comment: comment being replied
     */
    long parentCommentId;

    /**
     * 0 when there is no draft, else the id of the current draft comment
     */
    long currentCommentId;

    /**
     * User being replied. Used when replying an existing comment
     */
    DsApiUserOverview replyToUser;

    /**
     * Parent comment, e.g. the comment being replied to
     */
    DsApiDiscussionComment originalComment;

    /**
     * Current discussion draft.
     */
    DsApiDiscussionComment draftComment;

    /**
     * Assigned in onCreateView; setupEditor, buildCommentText, insertMention and
     * onTypeAheadResults all read it, so none of them may run before the view is created.
     */
    FragmentNewCommentBinding binding;

    /**
     * Submit menu item. Store for later reuse.
     */
    MenuItem submitMenuItem;

    /**
     * Chooses the reply header and pre-filled text in setupEditor, the submit title in
     * onCreateOptionsMenu, and whether submitComment sends an add or an edit request.
     */
    CommentMode mode;

    /**
     * Requires the comment type and PostId keys, otherwise it throws. A missing ParentCommentId is
     * stored as 0 in the caller's own bundle, and 0 is treated throughout as having no parent
     * comment.
     */
    public static NewCommentFragment newInstance(final Bundle args) {
        if (!args.containsKey(BUNDLE_COMMENT_TYPE) || !args.containsKey("com.garlevio.android.voicestorm.PostId")) {
            throw new IllegalArgumentException("args missing");
        }

        NewCommentFragment fragment = new NewCommentFragment();

        if (!args.containsKey("com.garlevio.android.voicestorm.ParentCommentId")) {
            args.putLong("com.garlevio.android.voicestorm.ParentCommentId", 0L);
        }
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Used to create and initialize new, edit or reply fragments
     */
    public enum CommentMode {
        /**
         * The modes are stored in the arguments by ordinal, so reordering these constants changes
         * what existing arguments mean.
         */
        NEW,

        REPLY,

        EDIT
    }

    /**
     * Locates the @-query under the cursor for the mention editor; a token runs from an '@' to the
     * cursor and ends at a period, space, newline or carriage return.
     */
    public static class MentionTokenizer implements Tokenizer {
        @Override
        public boolean isWordBreakingChar(char c) {
            return ". \n\r".indexOf(c) != -1;
        }

        @Override
        public boolean isExplicitChar(char c) {
            return c == '@';
        }

        @Override
        public boolean isValidMention(@NonNull Spanned text, int start, int cursor) {
            boolean rv = false;
            if (!TextUtils.isEmpty(text) && text.length() >= cursor) {
                int cursorRange = cursor - start;
                if (2 <= cursorRange) {
                    char firstChar = text.charAt(start);
                    if (isExplicitChar(firstChar)) {
                        rv = true;
                    }
                }
            }
            return rv;
        }

        /**
         * Find where the last mention span found up to the given index ends.
         *
         * @param text     The text where to look for the last mention span.
         * @param maxIndex Mention spans are looked up between 0 and this index.
         * @return The index where the last found mention span ends, or 0 if no mention span was found.
         */
        private int findLastMentionEnd(CharSequence text, int maxIndex) {
            int lastMentionEnd = 0;
            if (text instanceof Spanned) {
                Spanned spannedText = (Spanned) text;
                MentionSpan[] spans = spannedText.getSpans(0, maxIndex, MentionSpan.class);
                if (spans.length > 0) {
                    lastMentionEnd = spannedText.getSpanEnd(spans[spans.length - 1]);
                }
            }
            return lastMentionEnd;
        }

        @Override
        public int findTokenStart(@NonNull Spanned text, int cursor) {
            // The backward scan stops at the end of the last existing mention span, so an '@'
            // inside an already inserted mention never starts a new query.
            int lastMentionEnd = findLastMentionEnd(text, cursor);
            // Example: in "hi @jo" with the cursor at 6, the scan passes 'o' and 'j' and returns 3
            // at the '@'. In "hi jo" it meets the space at 2 and returns the cursor, 6, which
            // means an empty token.
            for (int i = cursor - 1; i >= lastMentionEnd; --i) {
                char c = text.charAt(i);
                if (isExplicitChar(c)) {
                    return i;
                } else if (isWordBreakingChar(c)) {
                    return cursor;
                }
            }
            return cursor;
        }

        /**
         * Find the next mention start after a given index.
         *
         * @param text     The text where to look for the next mention span.
         * @param minIndex Mention spans are looked up from this index to the end of the text.
         * @return The index where the first found mention span begins, or the size of {@param text}
         * if no mention span was found.
         */
        private int findNextMentionStart(CharSequence text, int minIndex) {
            int nextMentionStart = text.length();
            if (text instanceof Spanned) {
                Spanned spannedText = (Spanned) text;
                MentionSpan[] spans = spannedText.getSpans(minIndex, text.length(), MentionSpan.class);
                if (spans.length > 0) {
                    nextMentionStart = spannedText.getSpanStart(spans[0]);
                }
            }
            return nextMentionStart;
        }

        @Override
        public int findTokenEnd(@NonNull Spanned text, int cursor) {
            // The forward scan stops where the next mention span begins, so a token never runs
            // into a following mention. If no break character is found before that point, the
            // cursor itself is returned.
            int nextMentionStart = findNextMentionStart(text, cursor);
            for (int i = cursor; i < nextMentionStart; ++i) {
                char c = text.charAt(i);
                if (!isExplicitChar(c) && isWordBreakingChar(c)) {
                    return i;
                }
            }
            return cursor;
        }

        @NonNull
        @Override
        public Spanned terminateToken(@NonNull Spanned text) {
            return text;
        }
    }

    /**
     * A suggestible user for the mention editor. It carries the user id that buildCommentText
     * encodes, plus the display name and images used in suggestion rows.
     */
    public static class MyMention implements Mentionable {
        private long userId;
        private String displayName;
        private Map<String, DsApiImageInfo> images;
        private String title;

        public MyMention(long userId, String displayName) {
            this.userId = userId;
            this.displayName = displayName;
        }

        public MyMention(long userId, String displayName, Map<String, DsApiImageInfo> images) {
            this(userId, displayName);
            this.images = images;
        }

        public MyMention(long userId, String displayName, Map<String, DsApiImageInfo> images, String title) {
            this(userId, displayName, images);
            this.title = title;
        }

        @NonNull
        @Override
        public String getTextForDisplayMode(Mentionable.MentionDisplayMode style) {
            // FULL renders "@" plus the whole name. PARTIAL keeps only the part before the first
            // space, so "Ann Lee" becomes "@Ann".
            switch (style) {
                case FULL:
                    return Character.toString('@') + displayName;
                case PARTIAL:
                    // Get only the first part of a name
                    int spaceIndex = displayName.indexOf(' ');
                    if (-1 != spaceIndex) {
                        return Character.toString('@') + displayName.substring(0, spaceIndex);
                    }
                default:
                    return "";
            }
        }

        @Override
        public Mentionable.MentionDeleteStyle getDeleteStyle() {
            return Mentionable.MentionDeleteStyle.PARTIAL_NAME_DELETE;
        }

        @Override
        public int getSuggestibleId() {
            // Folds the 64-bit user id into an int by XOR-ing its high and low halves. Small ids
            // are unchanged, so id 5 gives 5.
            return (int) (userId ^ (userId >>> 32));
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return displayName;
        }

        public Map<String, DsApiImageInfo> getImages() {
            return images;
        }

        public String getDisplayName() {
            return displayName;
        }

        public String getTitle() {
            return title;
        }

        public long getUserId() {
            return userId;
        }

        /**
         * Only userId and displayName travel through a parcel, so images and title are null on a
         * mention rebuilt here. The read order must match writeToParcel.
         */
        public MyMention(Parcel in) {
            userId = in.readLong();
            displayName = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @SuppressWarnings("PMD.AccessorClassGeneration")
        public static final Parcelable.Creator<MyMention> CREATOR = new Parcelable.Creator<MyMention>() {
            @Override
            public MyMention createFromParcel(Parcel in) {
                return new MyMention(in);
            }

            @Override
            public MyMention[] newArray(int size) {
                return new MyMention[size];
            }
        };

        @Override
        public void writeToParcel(Parcel out, int flags) {
            out.writeLong(userId);
            out.writeString(displayName);
        }
    }

    /**
     * Runs as the type-ahead callback, which setupEditor looks up by the name
     * "onTypeAheadResults". Results whose id is not a number, including a null id, are dropped by
     * the caught NumberFormatException. The "postTypeAhead" tag must match the one the query
     * receiver returns, so the editor can pair the results with its query.
     */
    @CallbackKeep
    private void onTypeAheadResults(final QueryToken query, final List<DsApiTypeAheadResult> results) {
        List<Suggestible> myMentions = new ArrayList<>();
        for (DsApiTypeAheadResult result : results) {
            try {
                long resultId = Long.valueOf(result.id);
                myMentions.add(new MyMention(resultId, result.name, result.images));
            } catch (NumberFormatException ignore) {
            }
        }
        SuggestionsResult suggestions = new SuggestionsResult(query, myMentions);
        binding.editor.onReceiveSuggestionsResult(suggestions, "postTypeAhead");
    }

    public String buildCommentText() {
        final SpannableStringBuilder mentionSpannable = binding.editor.getText();
        final List<MentionSpan> mentionSpanList = java.util.Arrays.asList(binding.editor.getMentionSpans());
        // Spans are sorted by their start position so that the text between them can be copied in
        // order.
        Collections.sort(mentionSpanList, (a, b) -> Integer.compare(mentionSpannable.getSpanStart(a), mentionSpannable.getSpanStart(b)));

        // The initial capacity allows about twelve extra characters per mention for the entity
        // wrapper.
        final StringBuilder draftCommentText = new StringBuilder(mentionSpannable.length() + 12 * mentionSpanList.size());
        int lastUnmatchedIndex = 0;
        // Spans are sorted by start above: each head is copied from lastUnmatchedIndex up to the
        // span start, so the range is never negative.
        for (MentionSpan mentionSpan : mentionSpanList) {
            // Every mention span is assumed to carry a MyMention; any other Mentionable would
            // throw a ClassCastException here.
            final long userId = ((MyMention) mentionSpan.getMention()).getUserId();
            final int start = mentionSpannable.getSpanStart(mentionSpan);
            final int end = mentionSpannable.getSpanEnd(mentionSpan);

            // Use the span (style etc). Strip '@'. Remove entity delimiters
            if (0L < userId && '@' == mentionSpannable.charAt(start) && (1 + start) < end) {
                // A span is skipped if its user id is 0 or negative, if it does not begin with
                // '@', or if it holds only the '@'. lastUnmatchedIndex then stays put, so the
                // skipped span's text is copied as plain text with the next head or the tail.
                final String name = mentionSpannable.subSequence(1 + start, end).toString();
                if (!TextUtils.isEmpty(name)) {
                    // Prepare name
                    final String mention = name.replace(':', '.').replace('[', '(').replace(']', ')');
                    // @[User:<User.id>:<Display name>]
                    final String apiMentionFormat = String.format(Locale.US, "@[User:%d:%s]", userId, mention);

                    // Append head including '@...' literal
                    draftCommentText.append(mentionSpannable.subSequence(lastUnmatchedIndex, start).toString());

                    // Add entity
                    draftCommentText.append(apiMentionFormat);

                    // move lastUnmatchedIndex to the right
                    lastUnmatchedIndex = end;
                }
            }
        }
        // Append tail
        draftCommentText.append(mentionSpannable.subSequence(lastUnmatchedIndex, mentionSpannable.length()).toString());

        return draftCommentText.toString();
    }

    /**
     * Customize edit text
     */
    public void setupEditor() {
        // Requires mode and originalComment to be set. REPLY also needs replyToUser, and EDIT
        // needs draftComment, so it runs only from onCreateView or after the parent comment
        // arrives in onCommentAdded.
        EditText textEditor = binding.editor.findViewById(R.id.text_editor);

        // Remove the default background of the edit text
        ViewCompat.setBackground(textEditor, null);

        binding.editor.setHint(getString(R.string.comment_new_hint));
        binding.editor.setEditTextShouldWrapContent(false);
        binding.editor.setCounterVisible(false);
        // The custom tokenizer decides which text around the cursor becomes a type-ahead query.
        binding.editor.setTokenizer(new MentionTokenizer());
        binding.editor.setOnRichEditorActionListener(new OnSuggestionsVisibilityChangeListener() {
            @Override
            public void onSuggestionsHidden() {
                binding.editor.setCounterVisible(false);
            }

            @Override
            public void onSuggestionsDisplayed() {
                binding.editor.setCounterVisible(false);
            }
        });
        binding.editor.setSuggestionsListBuilder(new BasicSuggestionsListBuilder() {
            @NonNull
            @Override
            public List<Suggestible> buildSuggestions(@NonNull Map<String, SuggestionsResult> suggestionsMap, @NonNull String tag) {
                return super.buildSuggestions(suggestionsMap, tag);
            }

            @NonNull
            @Override
            public View getView(@NonNull Suggestible suggestion, @Nullable View convertView, ViewGroup parent, @NonNull Context context, @NonNull LayoutInflater inflater, @NonNull Resources res) {
                MentionItemBinding mentionItemBinding;
                if (convertView != null) {
                    // A recycled row is rebound through the binding it already has, instead of
                    // being inflated again.
                    mentionItemBinding = (MentionItemBinding) DataBindingUtil.findBinding(convertView);
                } else {
                    mentionItemBinding = MentionItemBinding.inflate(LayoutInflater.from(getContext()), parent, false);
                }
                MyMention convertObj = (MyMention) suggestion;
                mentionItemBinding.setUserId(convertObj.getUserId());
                mentionItemBinding.setDisplayName(convertObj.getDisplayName());
                mentionItemBinding.setProfileImages(convertObj.getImages());

                return mentionItemBinding.getRoot();
            }
        });
        // Each query token starts a background type-ahead request. The returned tag list tells the
        // editor which result bucket to wait for, and onTypeAheadResults fills it.
        binding.editor.setQueryTokenReceiver(query -> {
            VoiceStormApp.getInstance().getApiClient().addJobInBackground(new TypeAheadRequest(getContext(), "postTypeAhead", query, createCallback("onTypeAheadResults")));

            return Collections.singletonList("postTypeAhead");
        });

        // In NEW mode the reply header is hidden. REPLY and EDIT show the parent comment's author
        // and text only when the parent's visibility status is Visible.
        switch (mode) {
            case NEW:
                binding.replyContainer.setVisibility(View.GONE);
                break;
            case REPLY:
                if (DsApiEnums.CommentVisibilityStatus.Visible == originalComment.getVisibilityStatus()) {
                    binding.replyContainer.setVisibility(View.VISIBLE);
                    ImageLoader.loadUserAvatar(binding.replyAvatar, originalComment.creatorInfo);
                    SpannableStringBuilder replyText = new SpannableStringBuilder(originalComment.creatorInfo.displayName);
                    replyText.append(" ");
                    replyText.append(getString(R.string.dot_middle));
                    replyText.append(" ");
                    // The bold span is set before the comment text is appended, so only the "Name
                    // · " prefix is bold.
                    replyText.setSpan(new StyleSpan(Typeface.BOLD), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyText.append(originalComment.commentText);
                    binding.replyText.setText(replyText);
                } else {
                    binding.replyContainer.setVisibility(View.GONE);
                }
                // A reply starts with the replied-to user already mentioned, for example "@Ann ",
                // and the cursor follows the trailing space.
                insertMention(replyToUser.userId, replyToUser.displayName);
                break;
            case EDIT:
                // In EDIT mode the draft's entity text is rendered back into highlighted mentions,
                // and the cursor is placed after the last character.
                if (DsApiEnums.CommentVisibilityStatus.Visible == originalComment.getVisibilityStatus()) {
                    binding.replyContainer.setVisibility(View.VISIBLE);
                    ImageLoader.loadUserAvatar(binding.replyAvatar, originalComment.creatorInfo);
                    SpannableStringBuilder replyText = new SpannableStringBuilder(originalComment.creatorInfo.displayName);
                    replyText.append(" ");
                    replyText.append(getString(R.string.dot_middle));
                    replyText.append(" ");
                    replyText.setSpan(new StyleSpan(Typeface.BOLD), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    replyText.append(originalComment.commentText);
                    binding.replyText.setText(replyText);
                } else {
                    binding.replyContainer.setVisibility(View.GONE);
                }
                binding.replyContainer.setVisibility(View.GONE);
                // Populate edit text with highlighted spans
                binding.editor.setText(DiscussionCommentViewHolder.highlightMentions(draftComment.commentTextWithEntities, VoiceStormApp.getAccentColor().intValue()));
                // Put the cursor at the end of the text
                binding.editor.setSelection(textEditor.getText().length());
                break;
        }
    }

    /**
     * Also used as a retry target that onCommentResponse looks up by name. Request code 2962
     * routes an error to the retry branch there, and the fetched comment arrives through
     * onCommentAdded.
     */
    @CallbackKeep
    public void fetchParentComment(String postId, Long originalCommentId) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ParentCommentRequest(getContext(), 2962, postId, originalCommentId));
    }

    /**
     * The submit item is kept in submitMenuItem so that submitComment can disable it and
     * onCommentResponse can enable it again.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_new_comment, menu);

        // Store for later reference
        submitMenuItem = menu.findItem(R.id.menu_add_reply_comment);
        String submitMenuItemTitle = null;
        switch (mode) {
            case NEW:
                submitMenuItemTitle = getString(R.string.comment_new_add);
                break;
            case REPLY:
                submitMenuItemTitle = getString(R.string.comment_reply_submit);
                break;
            case EDIT:
                submitMenuItemTitle = getString(R.string.comment_edit_submit);
                break;
        }
        submitMenuItem.setTitle(submitMenuItemTitle);
    }

    /**
     * Reads the arguments, resolves the parent comment and any draft from ContentCache, and then
     * either sets up the editor at once or waits for the parent to be fetched.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_new_comment, container, false);

        setHasOptionsMenu(true);

        postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");
        // A missing CurrentCommentId reads as 0, which means there is no draft, as in NEW and
        // REPLY.
        currentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.CurrentCommentId");

        // Parceler unwraps the user being replied to; only REPLY mode reads it.
        replyToUser = Parcels.unwrap(getArguments().getParcelable(BUNDLE_REPLY_TO_USER));

        // The stored int must be a valid ordinal, otherwise values()[...] throws
        // ArrayIndexOutOfBoundsException.
        mode = CommentMode.values()[getArguments().getInt(BUNDLE_COMMENT_TYPE)];

        // Looked up again on every view creation, so after a rotation both the parent and the
        // draft come from the cache, not from saved state.
        originalComment = ContentCache.findComment(postId, parentCommentId);
        // Useful on rotation
        draftComment = 0L == currentCommentId ? null : ContentCache.findThreadComment(postId, parentCommentId, currentCommentId);

        // NEW and EDIT can work without a cached parent, so they get a placeholder holding only
        // the ids. REPLY needs the real parent to show the header and to decide the visibility.
        if (null == originalComment) {
            switch (mode) {
                case NEW:
                case EDIT:
                    // No originalComment, create an empty one
                    originalComment = new DsApiDiscussionComment();
                    originalComment.commentId = parentCommentId;
                    originalComment.postId = postId;
                    break;
            }
        }
        // Only REPLY can still be without a parent here. Its setupEditor call is deferred until
        // onCommentAdded receives the fetched comment.
        if (null == originalComment && 0 != parentCommentId) {
            fetchParentComment(postId, parentCommentId);
        } else {
            setupEditor();
        }


        //========== Register

        ContentCache.getCommentObservable(postId).registerObserver(this);
        // The observers registered here must match those unregistered in onDestroyView, using the
        // same postId and parentCommentId.
        if (0 != parentCommentId) {
            ContentCache.getDiscussionCommentObservable(postId, parentCommentId).registerObserver(this);
        }

        return binding.getRoot();
    }

    /**
     * Unregisters with the same ids used in onCreateView, so the cache stops calling back into a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        //========== Unregister
        ContentCache.getCommentObservable(postId).unregisterObserver(this);
        if (0 != parentCommentId) {
            ContentCache.getDiscussionCommentObservable(postId, parentCommentId).unregisterObserver(this);
        }

        super.onDestroyView();
    }

    /**
     * Any other item is left to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_add_reply_comment) {
            submitComment(item.getActionView());
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitComment(View menuView) {
        // Submit stays disabled while the request runs. Only an error response re-enables it; on
        // success the screen closes.
        submitMenuItem.setEnabled(false);

        // The draft object is created once and reused, so a retry after an error sends the same
        // comment with refreshed text. In EDIT mode it already comes from the cache.
        if (null == draftComment) {
            draftComment = new DsApiDiscussionComment();
            draftComment.postId = postId;
            draftComment.parentCommentId = parentCommentId;
            draftComment.commentId = currentCommentId;
        }
        // commentText is the plain editor text, while commentTextWithEntities carries the
        // @[User:id:name] encoding.
        draftComment.commentText = binding.editor.getText().toString();
        draftComment.commentTextWithEntities = buildCommentText();

        ApiTask<DsApiDiscussionComment> apiTask = null;
        switch (mode) {
            case NEW:
            case REPLY:
                // Codes 4561 and 4562 must match the cases in onCommentResponse. Both requests are
                // tagged with TAG so that onStop can cancel them.
                apiTask = new AddCommentRequest(getContext(), 4561, draftComment, TAG);
                break;
            case EDIT:
                apiTask = new EditCommentRequest(getContext(), 4562, draftComment, TAG);
                break;

        }

        VoiceStormApp.getInstance().getApiClient().addJobInBackground(apiTask);
    }

    /**
     * Cancel the pending API requests started by this fragment
     */
    @Override
    public void onStop() {
        super.onStop();
        // Cancels every queued job carrying TAG, such as the add and edit requests sent by
        // submitComment.
        VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null, com.birbit.android.jobqueue.TagConstraint.ANY, TAG);
    }

    /**
     * Append a mention of the given user to the editor
     */
    private void insertMention(long userId, String displayName) {
        // Appends at the end of the current text. Example: with an empty editor and "Ann", the
        // span covers 0 to 4 and the text becomes "@Ann ".
        MentionsEditable nameSpannable = binding.editor.getText();
        int cur = nameSpannable.length();
        nameSpannable.append(Character.toString('@')).append(displayName);
        int end = nameSpannable.length();
        MyMention mention = new MyMention(userId, displayName);

        // mentionSpan is rendered in the accent color
        MentionSpanConfig.Builder mentionConfig = new MentionSpanConfig.Builder();
        mentionConfig.setMentionTextColor(VoiceStormApp.getAccentColor());
        MentionSpan mentionSpan = new MentionSpan(mention, mentionConfig.build());
        // The span is exclusive at both ends, and the space is appended after it, so text typed
        // next stays outside the mention.
        nameSpannable.setSpan(mentionSpan, cur, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nameSpannable.append(" ");
    }

    /**
     * Handles three cases: the fetched parent arriving when none was cached, which then sets up
     * the editor; a refresh of the parent; and a new comment under the parent on the same post,
     * which means the submit succeeded and the screen closes. In NEW mode the placeholder parent
     * has commentId equal to parentCommentId, so a new comment with that parent id closes it.
     */
    @Override
    public void onCommentAdded(DsApiDiscussionComment addedComment, int commentCount) {
        if (null == originalComment) {
            // Parent comment fetched
            if (addedComment.commentId == parentCommentId) {
                originalComment = addedComment;
                setupEditor();
            }
        } else if (addedComment.commentId == originalComment.commentId) {
            // Parent comment refreshed; the editor is already set up
            originalComment = addedComment;
        } else if (addedComment.parentCommentId == originalComment.commentId &&
                Utilities.equalsNullSafe(addedComment.postId, originalComment.postId)) {
            // Reply created
            getHostActivity().hideKeyboard(getView());
            // Leaves the screen the same way the Back key would, after the keyboard is hidden.
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onCommentChanged(DsApiDiscussionComment comment, int commentCount, String oldCommentText) {
        // Closes only when the comment being edited changes. Without a draft, currentCommentId is
        // 0.
        if (comment.commentId == currentCommentId) {
            getHostActivity().hideKeyboard(getView());
            getActivity().onBackPressed();
        }
    }

    /**
     * Request codes match those used by submitComment and fetchParentComment. Add and edit
     * failures re-enable submit and report the error, and a failed parent fetch is reported with a
     * retry callback.
     */
    @Override
    public void onCommentResponse(DsApiResponse apiResponse, int requestCode) {
        switch (requestCode) {
            case 4561:
                submitMenuItem.setEnabled(true);
                handleErrors(true, getString(R.string.add_discussion_comment_error), null, apiResponse.error);
                break;
            case 4562:
                submitMenuItem.setEnabled(true);
                handleErrors(true, getString(R.string.edit_discussion_comment_error), null, apiResponse.error);
                break;
            case 2962:
                // The retry uses the post and parent comment ids this screen was opened with.
                handleErrors(true, null, createCallback("fetchParentComment").withArgs(postId, parentCommentId), apiResponse.error);
                break;
        }
    }

    /**
     * Loaded comment lists do not affect this screen, so there is nothing to do.
     */
    @Override
    public void onCommentsLoaded(String postId, Long parentCommentId, int requestCode, List<DsApiDiscussionComment> comments) {

    }

    /**
     * Cache clearing does not affect this screen either, so there is nothing to do.
     */
    @Override
    public void onCommentsCleared() {

    }

}
