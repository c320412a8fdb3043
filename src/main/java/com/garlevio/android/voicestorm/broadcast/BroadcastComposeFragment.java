/*
 * Drives the first step of composing a broadcast. The user types a headline and a body, attaches
 * either one image or one existing post, picks priority and sender, sets the send-now switch, and
 * then moves on to channel selection. Every choice accumulates in one PostBroadcastParams object,
 * which comes from the fragment arguments on first creation and from the saved state after
 * recreation. onCreateView replays any stored attachment, priority and switch state into the newly
 * inflated views. Image picking, resizing and post search are handed to other fragments, which
 * call back into onChooseImage, onResizeImage and onChoosePost. The attachment view is kept at
 * child index 0 of toolbarContainer, which is where onRemoveAttachment expects to find it.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MediaPickerFragment;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.customviews.BroadcastDetailView;
import com.garlevio.android.voicestorm.customviews.CustomAlertDialogBuilder;
import com.garlevio.android.voicestorm.customviews.PostSnippetView;
import com.garlevio.android.voicestorm.databinding.FragmentBroadcastComposeBinding;
import com.garlevio.android.voicestorm.search.PostSearchFragment;
import com.garlevio.android.voicestorm.util.ErrorMessages;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserNotificationPriorityEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.uipath.hq.garlevio.R;

import org.parceler.Parcels;

public class BroadcastComposeFragment extends BaseFragment implements MessageDialogFragment.ButtonCallback, PostSearchFragment.PostChosenListener {
    /**
     * Used as the log tag, as the prefix of the bundle keys below, and as the back-stack name that
     * onChoosePost pops down to.
     */
    public static final String TAG = BroadcastComposeFragment.class.getName() + "TAG";
    /**
     * Key under which onSaveInstanceState stores the parcel-wrapped params and onCreate reads them
     * back after recreation.
     */
    private static final String KEY_PARAMS = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";
    /**
     * Bundle key for the int request code placed in the oversized-image dialog's arguments, read
     * back in onDialogButtonPressed to route the button press.
     */
    private static final String REQUEST_CODE = TAG + ".REQUEST_CODE";

    FragmentBroadcastComposeBinding binding;
    /**
     * Holds everything composed on this screen; the click handlers change it in place, and
     * goToPreview hands it on to BroadcastSelectChannelsFragment.
     */
    BroadcastComposeHelper.PostBroadcastParams params;

    /**
     * Wraps the params with Parceler under SEND_BROADCAST_ARGS, the key onCreate unwraps on a
     * fresh start.
     */
    public static BroadcastComposeFragment newInstance(BroadcastComposeHelper.PostBroadcastParams params1) {
        BroadcastComposeFragment fragment = new BroadcastComposeFragment();
        BundleBuilder args = BundleBuilder.create(new String[0]);
        args.putParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS, Parcels.wrap(BroadcastComposeHelper.PostBroadcastParams.class, params1));
        fragment.setArguments(args.build());
        return fragment;
    }

    /**
     * An image pick goes through MediaPickerFragment with onChooseImage as the named callback. A
     * post pick opens PostSearchFragment over the container with this fragment as the chosen-post
     * listener, and the back-stack entry lets the back button close the search screen.
     */
    public void onAttachClick(View view) {
        switch (view.getId()) {
            case R.id.attach_image:
                MediaPickerFragment.getOrAddInstance(getFragmentManager()).pickImage(createCallback("onChooseImage"));
                break;
            case R.id.attach_post:
                getFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_up_enter, R.anim.slide_up_exit,
                                             R.anim.slide_down_enter, R.anim.slide_down_exit)
                        .add(R.id.container, PostSearchFragment.newInstance(params.hasSearchText(), this))
                        .addToBackStack(null)
                        .commit();
                break;
        }
    }

    /**
     * Undoes either kind of attachment. onResizeImage and onChoosePost both insert the attachment
     * view at child index 0, so removing index 0 drops it. Both attachmentUri and postId are
     * cleared because only one attachment is kept at a time, and the chooser row and schedule
     * switch come back into view.
     */
    public void onRemoveAttachment(View view) {
        ViewUtils.animateChanges(binding.optionsContainer);
        ViewUtils.animateChanges(binding.attachmentContainer);
        binding.toolbarContainer.setVisibility(View.GONE);
        binding.toolbarContainer.removeViewAt(0);
        binding.attachmentContainer.setVisibility(View.VISIBLE);
        binding.scheduleSwitch.setVisibility(View.VISIBLE);
        params.attachmentUri = null;
        params.postId = null;
    }

    /**
     * Copies the text fields into params before navigating. The HTML-stripped text of titleInput,
     * with line separators turned into spaces, goes to message. The text of bodyInput, with line
     * separators turned into "<br />", goes to title. The transaction is recorded under
     * BroadcastSelectRecipientsFragment.fragmentTag, so going back returns here.
     */
    private void goToPreview() {
        params.message = Utilities.stripHtml(binding.titleInput.getText().toString()).replace(System.lineSeparator(), " ");
        Log.d(TAG, params.message);
        params.title = binding.bodyInput.getText().toString().replace(System.lineSeparator(), "<br />");
        getFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_left_enter, R.anim.slide_left_exit,
                                     R.anim.slide_right_enter, R.anim.slide_right_exit)
                .replace(R.id.container,
                         BroadcastSelectChannelsFragment.newInstance(params))
                .addToBackStack(BroadcastSelectRecipientsFragment.fragmentTag)
                .commit();
    }
    /**
     * Hides the attach-choice row while an attachment is shown, so a second one cannot be added
     * until onRemoveAttachment runs.
     */
    private void showAttachmentView() {
        ViewUtils.animateChanges(binding.toolbarContainer);
        binding.attachmentContainer.setVisibility(View.GONE);
        binding.toolbarContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The dialog lists the priority strings in reverse, so dialog row and enum ordinal are
     * mirrored. With three strings, ordinal 0 is shown at row 3 - (1 + 0) = 2, and picking row 0
     * gives ordinal 2. The mapping only lines up when the string array has one entry per enum
     * constant, in enum order.
     */
    public void onPriorityClick(View view) {
        final String[] priority = getResources().getStringArray(R.array.notification_priority);
        Utilities.reverseArray(priority);
        int currentPosition = priority.length - (1 + params.getPriority().ordinal());
        // A one-element array, because the lambdas below must capture an effectively final
        // variable yet still update the pending choice.
        final int[] selectedInd = { currentPosition };
        new CustomAlertDialogBuilder(getContext())
                .setTitle(getString(R.string.dialog_title_select_priority))
                .setSingleChoiceItems(priority, selectedInd[0], (dialog, which) -> selectedInd[0] = which)
                .setPositiveButton(R.string.done,
                        (dialog, which) -> {
                            // Applies the same mirror formula as currentPosition to turn the
                            // chosen row back into an enum ordinal.
                            int indexOfPriority = priority.length - (1 + selectedInd[0]);
                            setPriority(UserNotificationPriorityEnum.values()[indexOfPriority]);
                            // Choosing Urgent asks for confirmation. The confirm button keeps
                            // Urgent, while cancel falls back to Normal, not to the earlier
                            // priority.
                            if(params.getPriority().equals(UserNotificationPriorityEnum.Urgent)) {
                                new CustomAlertDialogBuilder(getContext())
                                        .setMessage(Utilities.stripHtml(getString(R.string.broadcast_compose_urgent_priority_warn)))
                                        .setPositiveButton(R.string.broadcast_compose_urgent_priority_confirm_btn, null)
                                        .setNegativeButton(R.string.cancel,
                                                           (dialog1, which1) -> setPriority(UserNotificationPriorityEnum.Normal))
                                        .create()
                                        .show();
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Offers two senders: row 0 is the organization name and row 1 is the current user. Row 1
     * starts selected only when senderId already equals the user's id.
     */
    public void onSenderClick(View view) {
        DsApiCurrentUser dsApiCurrentUser = DsApiCurrentUser.getInstance();
        String[] senderOptions = new String[] {
                DsApiSettings.getInstance().getOrganization().translatedName,
                dsApiCurrentUser.getDisplayName(getContext())
        };
        int currentSelectedInd = (params.senderId == dsApiCurrentUser.getUserId() ? 1 : 0);
        final int[] selectedInd = { currentSelectedInd };
        new CustomAlertDialogBuilder(getContext())
                .setTitle(R.string.broadcast_compose_choose_sender_title)
                .setSingleChoiceItems(senderOptions, selectedInd[0], (dialog, which) -> selectedInd[0] = which)
                .setPositiveButton(R.string.done,
                        (dialog, which) -> {
                            if(selectedInd[0] == 1) {
                                params.senderId = dsApiCurrentUser.getUserId();
                            } else {
                                // -1 records the organization as the sender.
                                params.senderId = -1L;
                            }
                        })
                .setNegativeButton(R.string.cancel, null)
                .create()
                .show();
    }

    /**
     * Lists the names of the chosen recipients from ContentCache. Users take precedence over
     * divisions when both are set, and no dialog appears if neither is set or the lookup yields no
     * names.
     */
    @CallbackKeep
    public void onClickRecipients(View view) {
        String title = null;
        String recipients[] = null;
        if (params.hasUsers()) {
            recipients = Utilities.extractFieldValues(ContentCache.getTypeAheadResults(params.userIds), "name");
            title = getString(R.string.broadcast_compose_recipients_list_title);
        } else if (params.hasDivisions()) {
            recipients = Utilities.extractFieldValues(ContentCache.getDivisions(params.divisionIds), "name");
            title = getString(R.string.broadcast_compose_divisions_list_title);
        }
        if (recipients != null && recipients.length >= 1) {
            new CustomAlertDialogBuilder(getContext())
                    .setTitle(title)
                    .setItems(recipients, null)
                    .setCancelable(true)
                    .setPositiveButton(R.string.ok, null)
                    .create()
                    .show();
        }
    }

    public void onEmptyClick(View view) {/*do nothing here*/}

    /**
     * Copies the switch state into params.sendNow; onCreateView writes it back to scheduleSwitch
     * on recreation.
     */
    @CallbackKeep
    public void onCheckChangedRequireAck(CompoundButton view, boolean isChecked) {
        params.sendNow = isChecked;
    }

    /**
     * Any result other than RESULT_OK is ignored, and a null Uri shows a load error. A file over
     * 5242880 bytes (5 × 1024 × 1024) gets a dialog offering a resize, with the Uri and request
     * code 5241 in its arguments. A smaller file goes straight to the resizer with the same byte
     * limit, posted to the root view's queue instead of running inline. Either way the image
     * reaches params only through onResizeImage.
     */
    @CallbackKeep
    public void onChooseImage(int resultCode, final Uri imageUri) {
        if (resultCode == Activity.RESULT_OK) {
            if (imageUri != null) {
                if (5242880L < FileUtils.getFileSize(getContext(), imageUri)) {
                    MessageDialogFragment md = MessageDialogFragment.newInstance(null, getString(R.string.error_image_size_exceeded), null);
                    md.setPositiveText(getString(R.string.image_resize));
                    md.setNegativeText(getString(R.string.cancel));
                    BundleBuilder uriArgs = BundleBuilder.create(new String[0]);
                    uriArgs.putParcelable("com.garlevio.android.voicestorm.ImageUri", imageUri);
                    md.addArguments(uriArgs.build());
                    // Routes the dialog's button press back to onDialogButtonPressed on this
                    // fragment.
                    md.setCallbackForFragment(this, this);
                    BundleBuilder requestArgs = BundleBuilder.create(new String[0]);
                    requestArgs.putInt(REQUEST_CODE, 5241);
                    md.addArguments(requestArgs.build());
                    md.show(getFragmentManager(), MessageDialogFragment.FRAGMENT_TAG);
                } else {
                    binding.getRoot().post(new Runnable() {
                        @Override
                        public void run() {
                            MediaPickerFragment.getOrAddInstance(getFragmentManager()).resizeImage(imageUri, 5242880, createCallback("onResizeImage"));
                        }
                    });
                }
            } else {
                MessageDialogFragment.showAlert(getActivity(), ErrorMessages.getStringOrDefault(getContext(), R.string.error_load_image), true);
            }
        }
    }

    /**
     * Stores the resized Uri and shows it as the child at index 0 of toolbarContainer.
     * createCallback receives this method's name as a string, so a rename must change those
     * strings too.
     */
    @CallbackKeep
    private void onResizeImage(Uri imageUri) {
        params.attachmentUri = imageUri;
        ImageView iv = new ImageView(getContext());
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv.setAdjustViewBounds(true);
        binding.toolbarContainer.addView(iv, 0);
        iv.setImageURI(params.attachmentUri);
        binding.scheduleSwitch.setVisibility(View.VISIBLE);
        showAttachmentView();
    }

    @CallbackKeep
    @Override
    public void onChoosePost(int resultCode, DsApiPost post) {
        if (resultCode == Activity.RESULT_OK && post != null) {
            PostSnippetView psv = (PostSnippetView) LayoutInflater.from(getContext()).inflate(R.layout.include_post_snippet_view, binding.toolbarContainer, false);
            RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rlp.addRule(RelativeLayout.BELOW, binding.emojiButton.getId());
            psv.setLayoutParams(rlp);
            psv.setBackground(null);
            binding.toolbarContainer.addView(psv, 0);
            psv.bindPostToImageWidth(post);
            binding.scheduleSwitch.setVisibility(View.GONE);
            binding.scheduleSwitch.setChecked(false);
            if (TextUtils.isEmpty(binding.titleInput.getText())) {
                binding.titleInput.setText(getString(post.sharable
                        ? R.string.broadcast_compose_sharable_post_title_prefix
                        : R.string.broadcast_compose_non_sharable_post_title_prefix,
                        post.title));
            }
            params.postId = post.postId;
            showAttachmentView();
        }
        // Runs whether or not a post came back, popping the activity's back stack down to the
        // entry named TAG without popping that entry itself.
        getActivity().getSupportFragmentManager().popBackStack(TAG, 0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            // On first creation the params come from the arguments and pass through
            // PostBroadcastParams.copy; its result is the object this fragment edits.
            params = Parcels.unwrap(getFragmentArgs().getParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS));
            params = BroadcastComposeHelper.PostBroadcastParams.copy(params);
        } else {
            // After recreation the params saved by onSaveInstanceState are used instead, so edits
            // made before recreation are kept.
            params = Parcels.unwrap(savedInstanceState.getParcelable(KEY_PARAMS));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The string resource id doubles as the menu item id, which onOptionsItemSelected matches.
        MenuItem nextButton = menu.add(0, R.string.broadcast_compose_next, 1, R.string.broadcast_compose_next);
        nextButton.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        getHostActivity().tintMenu();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentBroadcastComposeBinding.inflate(inflater, container, false);
        getActivity().setTitle(R.string.title_activity_broadcast_compose);
        binding.setBroadcast(this);
        setHasOptionsMenu(true);

        TextBuilder tb = BroadcastComposeHelper.appendRecipientCount(getContext(), new TextBuilder(), params);
        // The recipient count line is hidden when the helper returns null.
        if (tb != null) {
            binding.bodyCounter.setText(tb.build());
        } else {
            binding.bodyCounter.setVisibility(View.GONE);
        }
        // The gallery button is hidden when the params carry search text.
        binding.galleryButton.setVisibility(params.hasSearchText() ? View.GONE : View.VISIBLE);

        // Replays a stored image through onChooseImage, which runs the size check and resize again
        // before the image is shown.
        if (params.attachmentUri != null) {
            onChooseImage(Activity.RESULT_OK, params.attachmentUri);
        }

        // Replays a stored post from ContentCache; if the cache yields null, onChoosePost adds no
        // snippet.
        if (params.postId != null) {
            onChoosePost(Activity.RESULT_OK, ContentCache.getPost(params.postId));
        }
        // setPriority restores the title counter style as well as storing the value.
        setPriority(params.getPriority());
        binding.scheduleSwitch.setChecked(params.sendNow);
        ViewUtils.simulateTap(binding.scheduleSwitch);
        return binding.getRoot();
    }

    @Override
    public void onDialogButtonPressed(Bundle args) {
        int btnPressed = args.getInt(MessageDialogFragment.BUTTON_WHICH);
        switch (args.getInt(REQUEST_CODE)) {
            case 5241:
                if (args.getInt(MessageDialogFragment.BUTTON_WHICH) == DialogInterface.BUTTON_POSITIVE) {
                    Uri imageUri = args.getParcelable("com.garlevio.android.voicestorm.ImageUri");
                    MediaPickerFragment.getOrAddInstance(getFragmentManager()).resizeImage(imageUri, 5242880, createCallback("onResizeImage"));
                }
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.string.broadcast_compose_next:
                // An empty headline keeps the user on this screen, with an error on the field.
                if (!isHeadlineValid()) return true;
                goToPreview();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_PARAMS, Parcels.wrap(params));
        super.onSaveInstanceState(outState);
    }

    private void setPriority(UserNotificationPriorityEnum priority1) {
        BroadcastDetailView.setPriorityStyle(binding.titleCounter, priority1);
        // Stores the enum's string form, not the constant.
        params.priority = priority1.toString();
    }

    /**
     * Checks only for emptiness, so text made only of spaces passes.
     */
    private boolean isHeadlineValid() {
        if (TextUtils.isEmpty(binding.titleInput.getText().toString())) {
            binding.titleInput.setError(getString(R.string.broadcast_compose_headline_empty_error));
            return false;
        }
        return true;
    }
}
