/*
 * Wraps one platform's share controls: an input, a label that cycles through suggested texts, and
 * the section container that holds them. forPlatform picks the subclass for a platform name.
 * setSuggestions stores the list, picks a random starting index and puts that suggestion in the
 * input; nextSuggestion and applySuggestion then step around the list from that index. The
 * subclasses differ only in the number getTypeId returns. The documented wrapper methods map the
 * share screen's names onto these base members.
 */
package com.garlevio.android.voicestorm.sharepost;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.databinding.SharePostBinding;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

abstract class ShareTarget {
    EditText input;
    TextView label;
    View container;
    protected List<String> suggestions;
    protected int suggestionIndex;

    ShareTarget(EditText input, TextView label, View container) {
        this.label = label;
        this.container = container;
        this.input = input;
    }

    public static ShareTarget forPlatform(SharePostBinding binding, String platform) {
        ShareTarget target = null;
        // An unknown platform name leaves target null, which is returned to the caller. A null
        // name makes the string switch throw NullPointerException.
        switch (platform) {
            case "TWITTER": {
                target = new TwitterTarget(binding.twitterInput, binding.twitterSwitch, binding.twitterSection);
                break;
            }
            case "FACEBOOK": {
                target = new ShareTarget.FacebookTarget(binding.messageInput, binding.facebookSwitch, binding.facebookSection);
                break;
            }
            case "OTHER": {
                target = new OtherTarget(binding.titleInput, binding.otherSwitch, binding.otherSection);
                break;
            }
        }
        return target;
    }

    String getInputText() {
        return input.getText().toString();
    }

    String nextSuggestion() {
        if (suggestions != null && !suggestions.isEmpty()) {
            // The index is incremented before the modulo, so the list wraps around. For example,
            // with 3 items and index 2, the next index is 3 and 3 % 3 = 0. A one-item list always
            // returns that item and leaves the index unchanged.
            return suggestions.size() > 1 ? suggestions.get(++suggestionIndex % suggestions.size()) : suggestions.get(0);
        }
        return null;
    }

    final boolean isInputShown() {
        // Visibility is read from the input's parent, so the parent must be a View or the cast
        // fails.
        return (((View) (input.getParent())).getVisibility()) == View.VISIBLE;
    }

    final boolean isContainerVisible() {
        return container.getVisibility() == View.VISIBLE;
    }

    void applySuggestion() {
        input.setText(nextSuggestion());
        // Moves the cursor to the end of the newly inserted text.
        input.setSelection(input.getText().length());
    }

    void setInputText(String suggestion) {
        input.setText(suggestion);
        // suggestion must be non-null, since its length is read.
        input.setSelection(suggestion.length());
    }

    void setLabelEnabled(boolean enabled, ActionCallback callback) {
        // The callback runs before the label is updated.
        callback.run();
        label.setEnabled(enabled);
        // An enabled label is drawn in primary gray, a disabled one in the lines color.
        label.setTextColor(enabled ? ContextCompat.getColor(VoiceStormApp.getInstance(), R.color.primary_gray) : ContextCompat.getColor(VoiceStormApp.getInstance(), R.color.lines));
    }

    void setLabelVisible(boolean visible) {
        label.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-empty list is kept by reference, so appending alwaysThere also changes the caller's
     * list. For example, ["a"] with "b" becomes ["a","b"], and the starting index is 0 or 1 at
     * random. An empty list with no alwaysThere ends as null: the input is left as it was and the
     * label is hidden.
     */
    void setSuggestions(List<String> suggestions, String alwaysThere) {
        if (suggestions == null || suggestions.isEmpty()) {
            this.suggestions = new ArrayList<>();
        } else {
            this.suggestions = suggestions;
        }
        if (!TextUtils.isEmpty(alwaysThere) && !this.suggestions.contains(alwaysThere)) {
            this.suggestions.add(alwaysThere);
        }
        if (this.suggestions.isEmpty()) {
            this.suggestions = null;
        }
        if (this.suggestions != null && !this.suggestions.isEmpty()) {
            suggestionIndex = new Random().nextInt(this.suggestions.size());
            setInputText(this.suggestions.get(suggestionIndex));
        }
        setLabelVisible(this.suggestions != null && this.suggestions.size() > 0);
    }

    EditText getInput() {
        return input;
    }

    /**
     * The input the share screen reads and writes for this platform.
     */
    EditText getEditText() {
        return input;
    }

    /**
     * Whether this platform's section is showing, so its message is shared.
     */
    boolean isActive() {
        return isContainerVisible();
    }

    /**
     * Whether the user is writing in this platform's input right now.
     */
    boolean isSelected() {
        return isContainerVisible() && input.hasFocus();
    }

    /**
     * Puts the next suggested message into the input.
     */
    void refreshText() {
        applySuggestion();
    }

    /**
     * The message to share, as typed.
     */
    String getShareText() {
        return getInputText();
    }

    /**
     * The platform number selectChannels takes (see getTypeId).
     */
    int getTargetId() {
        return getTypeId();
    }

    /**
     * Enables the label that cycles suggestions when there is more than one to cycle through.
     */
    void setCanCycle(boolean canCycle, ActionCallback callback) {
        setLabelEnabled(canCycle, callback);
    }

    /**
     * Platform numbers: Twitter 1, Other 2, Facebook 3.
     */
    abstract int getTypeId();

    interface ActionCallback {
        void run();
    }

    static class FacebookTarget extends ShareTarget {
        public FacebookTarget(EditText input, TextView label, View container) {
            super(input, label, container);
        }

        @Override
        int getTypeId() {
            return 3;
        }
    }

    static class TwitterTarget extends ShareTarget {
        public TwitterTarget(EditText input, TextView label, View container) {
            super(input, label, container);
        }

        @Override
        int getTypeId() {
            return 1;
        }
    }

    static class OtherTarget extends ShareTarget {

        public OtherTarget(EditText input, TextView label, View container) {
            super(input, label, container);
        }

        @Override
        int getTypeId() {
            return 2;
        }
    }
}
