/*
 * A compound input view that wraps a Spyglass MentionsEditText so people can be mentioned by name,
 * with the mention text drawn in the link colour. Contacts, type-ahead results and API users are
 * each turned into a UserMention carrying a numeric user id and a display name. That mention then
 * either replaces the token being typed or is inserted at the cursor. Removal goes the other way:
 * it scans the sorted MentionSpans, matches them by user id and deletes the text each one covers.
 * The editor field is only set in init, which every constructor runs, and apart from
 * getMentionSpans the methods use it without a null check.
 */
package com.garlevio.android.voicestorm.customviews;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.contacts.Contact;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment.MentionTokenizer;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.mentions.MentionsEditable;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.suggestions.interfaces.SuggestionsVisibilityManager;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.tokenization.interfaces.Tokenizer;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.uipath.hq.garlevio.R;


import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RichUserEditorView extends BaseEditorView {

    private MentionsEditText editor;

    public RichUserEditorView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public RichUserEditorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * The layout is inflated with attachToRoot true, so text_editor becomes a child of this view
     * and findViewById can find it. The height is capped at 150dp, converted to pixels for the
     * current display.
     */
    public void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_rich_user_editor, this, true);
        editor = (MentionsEditText) findViewById(R.id.text_editor);
        ViewUtils.applyCustomFont(editor);
        editor.setTokenizer(new WordTokenizer());
        editor.setMentionSpanConfig(new MentionSpanConfig.Builder()
                .setMentionTextColor(ContextCompat.getColor(context, R.color.link)).build());
        setMaxHeight(Utilities.dpToPx(getContext(), 150.0F));
    }

    public void addContactMention(@NonNull Contact contact) {
        // fall back to the e-mail address when the contact has no name
        String userName = contact.name == null || contact.name.toString().trim().isEmpty()
                ? contact.email.toString() : contact.name.toString();
        // The contact id becomes the mention's userId, and removeContactMention later matches on
        // that same id.
        insertMention(new UserMention(contact.id, userName));
    }

    public void addTypeAheadMention(@NonNull  DsApiTypeAheadResult typeAheadResult) {
        // The id is converted with Long.valueOf so that it compares against the long userId that
        // removeTypeAheadMention looks for.
        final long userId = Long.valueOf(typeAheadResult.id);
        // The images map is passed on, but the three-argument UserMention constructor does not
        // keep it.
        insertMention(new UserMention(
                userId,
                DsApiUtilities.getTypeAheadName(getContext(), typeAheadResult),
                typeAheadResult.images));
    }

    public void addUserMention(@NonNull DsApiUser dsApiUser) {
        insertMention(new UserMention(dsApiUser.id, dsApiUser.displayName, dsApiUser.profilePictureImages));
    }

    /**
     * When the current token is blank after trimming, the mention is inserted at the cursor
     * without replacing anything. Otherwise insertMention replaces the partly typed token with the
     * mention.
     */
    private void insertMention(@NonNull UserMention userMention) {
        final String currentTokenString = editor.getCurrentTokenString().trim();
        if (TextUtils.isEmpty(currentTokenString)) {
            editor.insertMentionWithoutToken(userMention);
        } else {
            editor.insertMention(userMention);
        }
    }

    public boolean removeContactMention(@NonNull Contact contact) {
        return removeMentionById(contact.id);
    }

    public boolean removeTypeAheadMention(@NonNull DsApiTypeAheadResult typeAheadResult) {
        final long userId = Long.valueOf(typeAheadResult.id);
        return removeMentionById(userId);
    }

    public boolean removeUserMention(DsApiUser dsApiUser) {
        return removeMentionById(dsApiUser.id);
    }

    /**
     * Only the first matching span in text order is removed, so if the same user is mentioned
     * twice only the earlier mention goes. Returns false when no span has that id.
     */
    private boolean removeMentionById(long userId) {
        SpannableStringBuilder mentionsText = editor.getMentionsText();
        for (MentionSpan span : getMentionSpans()) {
            UserMention userMention = (UserMention) span.getMention();
            if (userMention.getUserId() == userId) {
                // The offsets are read before removeSpan, because a span that has been removed no
                // longer reports its start and end.
                int start = mentionsText.getSpanStart(span);
                int end = mentionsText.getSpanEnd(span);
                mentionsText.removeSpan(span);
                mentionsText.delete(start, end);
                return true;
            }
        }
        return false;
    }

    /**
     * The input list is copied so the caller's list is left unchanged. Each matched contact is
     * taken out of the copy, so one entry removes one mention: with [A] and two mentions of A,
     * only the first one is deleted. Span offsets are read fresh on each pass, so earlier
     * deletions do not leave stale positions.
     */
    public void removeContacts(@NonNull List<Contact> contactsToRemove) {
        SpannableStringBuilder mentionsText = editor.getMentionsText();
        MentionSpan[] spans = getMentionSpans();
        List<Contact> contacts = new ArrayList<>(contactsToRemove);
        for (MentionSpan mentionSpan : spans) {
            int index = indexOfContact(mentionSpan, contacts);
            if (index > -1) {
                contacts.remove(index);
                int start = mentionsText.getSpanStart(mentionSpan);
                int end = mentionsText.getSpanEnd(mentionSpan);
                mentionsText.removeSpan(mentionSpan);
                mentionsText.delete(start, end);
            }
        }
    }

    /**
     * Scans from the end of the list, returns the last index whose id matches, and returns -1 when
     * nothing matches.
     */
    private int indexOfContact(@NonNull MentionSpan span, @NonNull List<Contact> contacts) {
        for (int i = contacts.size() - 1; i > -1; i--) {
            if (((UserMention) span.getMention()).getUserId() == contacts.get(i).id)
                return i;
        }
        return -1;
    }

    /**
     * The deleted range is measured back from the end of the whole text, not from the cursor. For
     * "hi bob" with token "bob", characters 3 to 6 are removed. The method always returns false.
     */
    public boolean deleteCurrentToken() {
        SpannableStringBuilder mentionsText = editor.getMentionsText();
        // below API 28 a trailing space is appended before the current token is removed
        if (Build.VERSION.SDK_INT < 28) {
            // On these versions the appended space is part of mentionsText.length(), so the
            // deleted range ends at that space.
            mentionsText.append(" ");
        }
        mentionsText.delete(mentionsText.length() - getCurrentTokenString().length(), mentionsText.length());
        return false;
    }

    @NonNull
    public MentionSpan[] getMentionSpans() {
        // Returns spans from the whole text in sorted order, or an empty array before init has set
        // the editor.
        return editor != null ? ViewUtils.getSortedSpans(
                editor.getMentionsText(), 0, editor.getMentionsText().length(), MentionSpan.class)
                : new MentionSpan[] {};
    }

    public void setMaxLines(int maxLines) {
        editor.setMaxLines(maxLines);
    }

    public void focusEditor() {
        editor.requestFocus();
        editor.setSelection(editor.length());
    }

    /**
     * Any exception from the editor is printed and turned into an empty string, so
     * deleteCurrentToken then measures a zero-length token.
     */
    @NonNull
    public String getCurrentTokenString() {
        try {
            return editor.getCurrentTokenString();
        } catch(Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public void setSuggestionsVisibilityManager(SuggestionsVisibilityManager suggestionsManager) {
        editor.setSuggestionsVisibilityManager(suggestionsManager);
    }

    public void setQueryTokenReceiver(@Nullable QueryTokenReceiver queryTokenReceiver) {
        editor.setQueryTokenReceiver(queryTokenReceiver);
    }

    public void addMentionsListener(@NonNull MentionsEditText.MentionWatcher _listener) {
        editor.addMentionWatcher(_listener);
    }

    public void addTextWatcher(@Nullable TextWatcher textWatcher) {
        editor.addTextChangedListener(textWatcher);
    }

    @NonNull
    public MentionsEditable getText() {
        // The cast assumes the editor's text is always a MentionsEditable.
        return (MentionsEditable) editor.getText();
    }

    public void setText(@Nullable CharSequence charSequence) {
        editor.setText(charSequence);
    }

    public void setHint(@StringRes int hint) {
        editor.setHint(hint);
    }

    /**
     * No character counts as word-breaking or explicit, so token bounds come entirely from
     * MentionTokenizer and then the clamping below.
     */
    public static class WordTokenizer implements Tokenizer {

        @Override
        public int findTokenStart(@NonNull Spanned text, int cursor) {
            int start = new MentionTokenizer().findTokenStart(text, cursor);
            // A start at or past the end is pulled back to the last index. For example, with
            // length 5, a start of 5 becomes 4, and with empty text it becomes -1.
            return start >= text.length() ? text.length() - 1 : start;
        }

        @Override
        public int findTokenEnd(@NonNull Spanned text, int cursor) {
            int end = new MentionTokenizer().findTokenEnd(text, cursor);
            // An end that falls before the cursor is stretched to the end of the text.
            return end < cursor ? text.length() : end;
        }

        @Override
        public boolean isValidMention(@NonNull Spanned text, int start, int end) {
            // A mention is valid only when the text is not blank, the end lies within the text and
            // the range covers at least one character.
            return TextUtils.getTrimmedLength(text) > 0 && text.length() >= end && 1 <= end - start;
        }

        @NonNull
        @Override
        public Spanned terminateToken(@NonNull Spanned text) {
            // Returns the text unchanged, so no terminator is added after a token.
            return text;
        }

        @Override
        public boolean isWordBreakingChar(char c) {
            return false;
        }

        @Override
        public boolean isExplicitChar(char c) {
            return false;
        }
    }

    public static class UserMention implements Mentionable {

        private String displayName;
        private long userId;

        UserMention(long userId, String displayName) {
            this.userId = userId;
            this.displayName = displayName;
        }

        public UserMention(long userId, String displayName, Map<String, DsApiImageInfo> images) {
            this(userId, displayName);
        }

        @NonNull
        @Override
        public String getTextForDisplayMode(Mentionable.MentionDisplayMode serializationFormat) {
            // Only FULL mode yields text, the name followed by a comma and a space, so "Ana" gives
            // "Ana, ". Every other mode gives an empty string.
            switch (serializationFormat) {
                case FULL:
                    return getDisplayName() + ", ";
            }
            return "";
        }

        @Override
        public int getSuggestibleId() {
            // The long id is folded into an int the same way Long.hashCode does it. For example, 1
            // gives 1, and 2^32 also gives 1.
            return (int) (userId ^ (userId >>> 32));
        }

        @Override
        public String getSuggestiblePrimaryText() {
            return displayName;
        }

        @Override
        public Mentionable.MentionDeleteStyle getDeleteStyle() {
            // Backspacing into a mention deletes the whole mention at once.
            return Mentionable.MentionDeleteStyle.FULL_DELETE;
        }

        public String getDisplayName() {
            return displayName;
        }

        public long getUserId() {
            return userId;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order, long then string, must match the read order in the Parcel
            // constructor.
            dest.writeLong(userId);
            dest.writeString(displayName);
        }

        UserMention(Parcel in) {
            userId = in.readLong();
            displayName = in.readString();
        }

        public static final Parcelable.Creator<UserMention> CREATOR = new Parcelable.Creator<UserMention>() {
            @Override
            public UserMention createFromParcel(Parcel in) {
                return new UserMention(in);
            }

            @Override
            public UserMention[] newArray(int size) {
                return new UserMention[size];
            }
        };
    }

}
