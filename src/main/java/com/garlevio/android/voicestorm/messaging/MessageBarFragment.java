package com.garlevio.android.voicestorm.messaging;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.databinding.MessageBarBinding;
import com.garlevio.android.voicestorm.search.PostSearchFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

/**
 * Message input bar. Sending needs a listener that is ready and either an attached post or
 * non-blank text. The attached post is held as the tag of attachPostButton.
 */
public class MessageBarFragment extends BaseFragment
        implements PostSearchFragment.PostChosenListener, TextView.OnEditorActionListener,
        TextWatcher {
    public static final String TAG = MessageBarFragment.class.getName();

    public ObservableBoolean sendEnabled = new ObservableBoolean(false);
    /**
     * Enables the text input: the layout binds the input's enabled state to this field.
     */
    public ObservableBoolean attachEnabled = new ObservableBoolean(true);
    public ObservableBoolean attachButtonEnabled = new ObservableBoolean(true);
    public ObservableInt attachButtonVisibility = new ObservableInt(View.VISIBLE);

    private MessageBarBinding binding;

    private MessageBarListener listener;

    private boolean hasText() {
        Editable text = binding.messageInput.getText();
        // Whitespace-only input does not count as text.
        return text != null && TextUtils.getTrimmedLength(text) > 0;
    }

    public static MessageBarFragment newInstance() {
        return new MessageBarFragment();
    }

    /**
     * This argument is used only when the host's NewMessageViewModel has no post id.
     */
    public static MessageBarFragment newInstanceWithPost(String postId) {
        MessageBarFragment fragment = new MessageBarFragment();
        Bundle  args = new Bundle();
        args.putString("com.garlevio.android.voicestorm.PostId", postId);
        fragment.setArguments(args);
        return fragment;
    }

    public void updateSendState() {
        sendEnabled.set(canSend());
    }

    /**
     * Clicking the remove button runs the detach handler installed in onChoosePost, so any
     * attached post is cleared along with the text. Before the view exists this does nothing.
     */
    public void clearInput() {
        if (binding != null) {
            binding.messageInput.setText(null);
            binding.removePostButton.performClick();
        }
    }

    public void setListener(MessageBarListener listener) {
        this.listener = listener;
    }

    /**
     * This sets sendEnabled directly without checking the send rule, until the next
     * updateSendState call.
     */
    public void setInputEnabled(boolean inputEnabled) {
        sendEnabled.set(inputEnabled);
        this.attachEnabled.set(inputEnabled);
    }

    /**
     * The chooser is added on the host's container with a back-stack entry, so Back closes it.
     */
    public void openPostChooser(View view) {
        getHostActivity().getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit,
                        R.anim.slide_down_enter, R.anim.slide_down_exit)
                .add(R.id.container, PostSearchFragment.createForTarget(this),
                        PostSearchFragment.FRAGMENT_TAG)
                .addToBackStack(PostSearchFragment.FRAGMENT_TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Checks the send rule again, so the button and the keyboard send action behave the same. The
     * text is sent untrimmed.
     */
    public void onSendClicked(View view) {
        if (canSend()) {
            listener.onSendMessage(binding.messageInput.getText().toString());
        }
    }

    @CallbackKeep
    @Override
    public void onChoosePost(int resultCode, DsApiPost post) {
        // The chooser is removed whatever the result. On cancel or a null post, any post already
        // attached stays attached.
        Fragment fragment = getHostActivity().getSupportFragmentManager().findFragmentByTag(PostSearchFragment.FRAGMENT_TAG);
        if (fragment != null) {
            getHostActivity().getSupportFragmentManager().popBackStack();
        }
        if (resultCode == Activity.RESULT_OK && post != null) {
            ViewUtils.animateChanges((ViewGroup) binding.getRoot());
            binding.attachedPostContainer.setVisibility(View.VISIBLE);
            binding.attachedPostTitle.setText(post.title);
            // The tag must be set before updateSendState, because canSend reads it.
            binding.attachPostButton.setTag(post);
            listener.onPostAttached(post);
            updateSendState();
            // The remove handler is installed again on every choice and undoes each step above.
            binding.removePostButton.setOnClickListener(view -> {
                binding.attachPostButton.setTag(null);
                listener.onPostAttached(null);
                ViewUtils.animateChanges((ViewGroup) binding.getRoot());
                binding.attachedPostContainer.setVisibility(View.GONE);
                updateSendState();
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_message_bar, container, false);
        binding.setFragment(this);
        binding.sendButton.setTextColor(ViewUtils.enabledColorStateList(getContext(),
                VoiceStormApp.getAccentColor()));
        binding.attachPostButton.setImageTintList(ViewUtils.enabledColorStateList(getContext(),
                VoiceStormApp.getAccentColor()));
        binding.messageInput.setOnEditorActionListener(this);
        binding.messageInput.addTextChangedListener(this);
        return binding.getRoot();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The send action is consumed even when nothing is sent.
        if (actionId ==  EditorInfo.IME_ACTION_SEND) {
            onSendClicked(v);
            return true;
        }
        return false;
    }

    public boolean canSend() {
        // Needs the binding, so it is valid only between onCreateView and view destruction.
        return listener != null && listener.isReadyToSend() && (binding.attachPostButton.getTag() instanceof DsApiPost ||
                hasText());
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSendState();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NewMessageViewModel viewModel = ViewModelProviders.of(getHostActivity()).get(NewMessageViewModel.class);
        String postId = viewModel.getPostId();
        // The view model's post id takes precedence over the fragment argument.
        if (TextUtils.isEmpty(postId) && getArguments() != null) {
            postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
        }
        if (!TextUtils.isEmpty(postId)) {
            // Only posts already in ContentCache can be attached here. A miss goes through
            // onChoosePost as a cancel and attaches nothing.
            DsApiPost post = ContentCache.getPost(postId);
            onChoosePost(post != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, post);
        }
    }

    public void setAttachEnabled(boolean attachEnabled) {
        this.attachButtonEnabled.set(attachEnabled);
    }

    interface MessageBarListener {
        void onSendMessage(@NonNull String text);

        void onPostAttached(@Nullable DsApiPost post);

        /**
         * Gates sending together with the text and post checks in canSend.
         */
        boolean isReadyToSend();
    }
}
