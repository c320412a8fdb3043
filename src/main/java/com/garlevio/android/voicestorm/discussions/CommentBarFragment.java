package com.garlevio.android.voicestorm.discussions;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.databinding.FragmentCommentBarBinding;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment.MentionTokenizer;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment.MyMention;
import com.garlevio.android.voicestorm.request.AddCommentRequest;
import com.garlevio.android.voicestorm.request.EditCommentRequest;
import com.garlevio.android.voicestorm.request.TypeAheadRequest;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiTypeAheadResult;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.linkedin.android.spyglass.mentions.Mentionable;
import com.linkedin.android.spyglass.suggestions.SuggestionsResult;
import com.linkedin.android.spyglass.suggestions.interfaces.OnSuggestionsVisibilityChangeListener;
import com.linkedin.android.spyglass.tokenization.QueryToken;
import com.linkedin.android.spyglass.tokenization.interfaces.QueryTokenReceiver;
import com.linkedin.android.spyglass.ui.MentionsEditText;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Composer bar for a post's discussion. It holds one draft comment, and its mode decides whether
 * submit adds a comment or reply or edits an existing one. It also observes comment changes so it
 * can reset itself once a submitted comment appears.
 */
public class CommentBarFragment extends BaseFragment
		implements ContentCache.CommentListener,
				OnSuggestionsVisibilityChangeListener, QueryTokenReceiver, TextWatcher,
				MentionsEditText.MentionWatcher {

	public static final String FRAGMENT_TAG = CommentBarFragment.class.getName() + ".FRAGMENT_TAG";

	public static final String TAG = CommentBarFragment.class.getSimpleName() + ".TAG";
	private static final String BUNDLE_COMMENT_TYPE = TAG + ".BUNDLE_COMMENT_TYPE";

	private static final int MODE_NONE = 0;
	private static final int MODE_REPLY = 1;
	private static final int MODE_EDIT = 2;

	/**
	 * Request codes sent with the add and edit requests and matched in onCommentResponse to pick
	 * the error message.
	 */
	private static final int REQUEST_ADD_COMMENT = 4561;
	private static final int REQUEST_EDIT_COMMENT = 4562;

	FragmentCommentBarBinding binding;
	ViewGroup commentBarContainer;

	/**
	 * the comment being composed: a new comment, a new reply, or an existing comment being edited
	 */
	DsApiDiscussionComment comment;

	/**
	 * Style of the mention spans inserted into the editor.
	 */
	MentionSpanConfig mentionSpanConfig;

	/**
	 * Mention of the author of the comment being replied to
	 */
	MyMention mention;

	/**
	 * One of {@link #MODE_NONE}, {@link #MODE_REPLY} or {@link #MODE_EDIT}. This determines the submit button text
	 * and which request is made to add or edit a comment.
	 */
	int mode;

	/**
	 * Thread observables this fragment registered with, unregistered in onDestroyView.
	 */
	private final List<ContentCache.CommentObservable> threadObservables = new ArrayList<>();

	@Override
	@Nullable
	public View onCreateView(
			LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState
	) {
		binding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_comment_bar,
				container,
				false);

		// The container belongs to the host activity, not to this fragment's layout, and its
		// height is set to follow the editor as text is typed.
		commentBarContainer = getActivity().findViewById(R.id.comment_bar_container);

		String postId = getArguments().getString("com.garlevio.android.voicestorm.PostId");
		// getLong gives 0 when the key is absent, the same value setActiveState uses for "no
		// parent".
		long parentCommentId = getArguments().getLong("com.garlevio.android.voicestorm.ParentCommentId");

		comment = new DsApiDiscussionComment();
		comment.postId = postId;
		comment.parentCommentId = parentCommentId;

		// mode still holds the int default MODE_NONE here, so the button shows the new-post text.
		updateSubmitButtonText();

		binding.editor.setTextLineLimit(4);
		binding.editor.setMentionSpanListener(this);
		binding.editor.setCounterVisible(false);
		// Submit stays disabled until afterTextChanged sees non-empty text.
		binding.editor.setSubmitEnabled(false);
		//receives the mention queries typed into the editor
		binding.editor.setQueryTokenReceiver(this);

		//we need this text watcher to determine the editor height as text is being added
		binding.editor.addTextWatcher(this);

		//for locating mention tokens in the editor
		binding.editor.setTokenizer(new MentionTokenizer());

		binding.editor.setOnRichEditorActionListener(this);
		binding.editor.setSubmitButtonTextColor(VoiceStormApp.getAccentColor());

		MentionSpanConfig.Builder configBuilder = new MentionSpanConfig.Builder();
		configBuilder.setMentionTextColor(VoiceStormApp.getAccentColor());
		mentionSpanConfig = configBuilder.build();
		binding.editor.setMentionSpanConfig(mentionSpanConfig);

		binding.editor.setSubmitButtonClickListener(v -> onSubmitClicked(v));

		// Post-wide observer; onDestroyView unregisters it.
		ContentCache.getCommentObservable(postId).registerObserver(this);

		return binding.getRoot();
	}

	/**
	 * this is called when a user clicks the submit button. this method kicks off the appropriate API call based on
	 * the current mode of the screen.
	 *
	 * @param view unused
	 */
	private void onSubmitClicked(View view) {
		// Disabled while the request is pending so it cannot be sent twice. It is re-enabled on an
		// error response, or left disabled with cleared text when the comment shows up.
		binding.editor.setSubmitEnabled(false);
		// Both the plain text and the entity-encoded text are sent.
		comment.commentText = binding.editor.getText().toString();
		comment.commentTextWithEntities = getCommentTextWithEntities();
		// MODE_NONE and MODE_REPLY both add a comment; a reply differs only by its
		// parentCommentId.
		switch (mode) {
			case MODE_NONE:
			case MODE_REPLY:
				VoiceStormApp.getInstance().getApiClient().addJobInBackground(
						new AddCommentRequest(getContext(), REQUEST_ADD_COMMENT, comment, TAG));
				break;
			case MODE_EDIT:
				VoiceStormApp.getInstance().getApiClient().addJobInBackground(
						new EditCommentRequest(getContext(), REQUEST_EDIT_COMMENT, comment, TAG));
				break;
		}
	}

	@CallbackKeep
	private void onTypeAheadResults(QueryToken query, List<DsApiTypeAheadResult> list) {
		List<MyMention> mentions = new ArrayList<>();
		// Results whose id does not parse as a long are dropped, since MyMention needs a numeric
		// user id.
		for (DsApiTypeAheadResult result : list) {
			try {
				long data = Long.valueOf(result.id);
				mentions.add(new MyMention(data, result.name, result.images, result.title));
			} catch (NumberFormatException e) {
				//results without a numeric id are skipped
			}
		}
		SuggestionsResult suggestions = new SuggestionsResult(query, mentions);
		// This key must match the one returned by onQueryReceived(query), or the results are not matched to the
		// query.
		binding.editor.onReceiveSuggestionsResult(suggestions, "postTypeAhead");
	}

	/**
	 * Builds the comment text with each user mention written as {@code @[User:id:name]}.
	 */
	public String getCommentTextWithEntities() {
		Editable commentText = binding.editor.getText();
		MentionSpan[] spans = binding.editor.getMentionSpans();
		// The capacity is only a size hint: text length plus 12 characters per mention, e.g. 40
		// characters with 2 mentions gives 64.
		StringBuilder sb = new StringBuilder(commentText.length() + spans.length * 12);
		int lastSpanEnd = 0;
		for (MentionSpan span : spans) {
			// Every span must carry a MyMention; any other Mentionable makes this cast throw
			// ClassCastException.
			MyMention mention = (MyMention) span.getMention();
			long id = mention.getUserId();
			int start = commentText.getSpanStart(span);
			int end = commentText.getSpanEnd(span);
			// A span is encoded only if its id is positive, its text starts with '@' and at least
			// one character follows. Otherwise its text stays verbatim in the next plain-text run.
			if (0 < id && commentText.charAt(start) == '@' && start + 1 < end) {
				CharSequence entityText = commentText.subSequence(start + 1, end);
				if (!TextUtils.isEmpty(entityText)) {
					String name = entityText.toString();
					// The entity syntax's separators are swapped out so a name cannot end the
					// token early: "Ann [QA]: x" becomes "Ann (QA). x".
					name = name.replace(':', '.');
					name = name.replace('[', '(');
					name = name.replace(']', ')');
					// Locale.US keeps the id in ASCII digits whatever the device locale.
					String entityStr = String.format(Locale.US, "@[User:%d:%s]", id, name);
					// Copies the plain text since the previous encoded mention. Example: "hi
					// @Ann!" with id 7 gives "hi @[User:7:Ann]!".
					sb.append(commentText.subSequence(lastSpanEnd, start).toString());
					sb.append(entityStr);
					lastSpanEnd = end;
				}
			}
		}
		// Text after the last encoded mention; with no mentions this is the whole text.
		sb.append(commentText.subSequence(lastSpanEnd, commentText.length()).toString());
		return sb.toString();
	}

	public void focusEditor() {
		binding.editor.requestFocus();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The container is resized to the editor height only while no suggestions are shown.
		if (!binding.editor.isDisplayingSuggestions()) {
			ViewGroup.LayoutParams lp = commentBarContainer.getLayoutParams();
			lp.height = binding.editor.computeEditorHeight();
			commentBarContainer.setLayoutParams(lp);
		}

		// Submit follows emptiness, so clearing the text disables it.
		binding.editor.setSubmitEnabled(!TextUtils.isEmpty(binding.editor.getText()));
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		//Not used
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//Not used
	}

	/**
	 * Start a reply to an existing comment.
	 *
	 * @param comment the comment being replied to
	 */
	public void startReply(DsApiDiscussionComment comment) {
		setActiveState(MODE_REPLY);
		this.comment.postId = comment.postId;
		if (DsApiUtilities.isTopLevelComment(comment)) {
			//top level comments nest their replies
			this.comment.parentCommentId = comment.commentId;
		} else {
			//nested comments all have the same parent as their siblings
			this.comment.parentCommentId = comment.parentCommentId;
		}
		// Also observe the thread the reply goes into, so onCommentAdded resets the bar once the
		// reply appears there.
		ContentCache.CommentObservable observable = ContentCache.getDiscussionCommentObservable(comment.postId,
				this.comment.parentCommentId);
		if (!observable.isObserverRegistered(this)) {
			observable.registerObserver(this);
			threadObservables.add(observable);
		}
		// The reply starts with a mention of the replied-to author; deleting that mention returns
		// to MODE_NONE via b(...). creatorInfo must not be null.
		mention = new MyMention(comment.creatorInfo.userId, DsApiUtilities.getOverviewDisplayName(getContext(), comment.creatorInfo));
		// Cleared first so the author mention is the only content; submit is enabled even with
		// just the mention.
		binding.editor.setText("");
		binding.editor.insertMention(mention, mentionSpanConfig);
		binding.editor.setSubmitEnabled(true);
		binding.editor.focusEditorAtEnd();
		getHostActivity().showKeyboard(null);
	}

	@Override
	public void onCommentsLoaded(String queryKey, Long startingAfter, int numResults, List<DsApiDiscussionComment>
			comments) {
		//Not used
	}

	/**
	 * Start editing an existing comment.
	 *
	 * @param comment the comment being edited
	 */
	public void startEdit(DsApiDiscussionComment comment) {
		setActiveState(MODE_EDIT);
		this.comment.postId = comment.postId;
		// Sets the target of the edit request; onCommentAdded also compares new comments' parent
		// ids against it.
		this.comment.commentId = comment.commentId;
		this.comment.parentCommentId = comment.parentCommentId;
		// Top-level comments are covered by the post-wide observer from onCreateView; only nested
		// ones need the thread observer.
		if (!DsApiUtilities.isTopLevelComment(comment)) {
			ContentCache.CommentObservable observable = ContentCache.getDiscussionCommentObservable(comment.postId,
					this.comment.parentCommentId);
			if (!observable.isObserverRegistered(this)) {
				observable.registerObserver(this);
				threadObservables.add(observable);
			}
		}
		// Stored entity text is turned back into mention spans so getCommentTextWithEntities can
		// encode them again on submit.
		binding.editor.setText(DiscussionCommentViewHolder.linkifyMentions(mentionSpanConfig, comment.commentTextWithEntities));
		binding.editor.setSubmitEnabled(true);
		binding.editor.focusEditorAtEnd();
		getHostActivity().showKeyboard(null);
	}

	/**
	 * Set the state of the fragment
	 *
	 * @param mode one of:
	 *             {@link #MODE_NONE}
	 *             {@link #MODE_REPLY}
	 *             {@link #MODE_EDIT}
	 */
	public void setActiveState(int mode) {
		// Asking for the current mode is a no-op, so the button text and parent id stay as they
		// are.
		if (mode == this.mode) {
			return;
		}

		this.mode = mode;
		updateSubmitButtonText();

		if (this.mode == MODE_NONE) {
			// Leaving reply or edit mode makes the next submit a top-level comment.
			this.comment.parentCommentId = 0;
		}
	}

	private void updateSubmitButtonText() {
		switch (mode) {
			// Covers MODE_NONE and any other value.
			default:
				binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_new_post));
				break;
			case MODE_REPLY:
				binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_reply));
				break;
			case MODE_EDIT:
				binding.editor.setSubmitButtonText(getString(R.string.discussion_comment_update));
				break;
		}
	}

	/**
	 * Requests the type-ahead results for the query. The results arrive asynchronously in
	 * {@code onTypeAheadResults} and are delivered under the "postTypeAhead" key.
	 *
	 * @param query the mention query typed in the editor
	 * @return the keys the results will be delivered under
	 */
	@Override
	public List<String> onQueryReceived(@NonNull QueryToken query) {
		// The result handler is given by method name, so renaming onTypeAheadResults stops
		// delivery.
		VoiceStormApp.getInstance().getApiClient().addJobInBackground(new TypeAheadRequest(getContext(),
				"postTypeAhead",
				query,
				createCallback("onTypeAheadResults")));
		return Collections.singletonList("postTypeAhead");
	}

	@Override
	public void onMentionAdded(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
		//Not used
	}

	@Override
	public void onMentionPartiallyDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
		//Not used
	}

	@Override
	public void onMentionDeleted(@NonNull Mentionable mentionable, @NonNull String s, int i, int i1) {
		// Only removing the reply-target mention ends reply mode; removing other mentions leaves
		// the mode unchanged.
		if (mentionable.equals(mention)) {
			mention = null;
			setActiveState(MODE_NONE);
		}
	}

	/**
	 * A comment has been added to the list that is relevant to us.
	 * <p>Are we listening to the post or the parent comment?</p>
	 *
	 * @param comment the new comment object
	 * @param index   the position in the listing
	 */
	@Override
	public void onCommentAdded(DsApiDiscussionComment comment, int index) {
		// Matches a comment in the draft's thread, or under the comment being edited, on the same
		// post. The bar resets for any such comment, whoever added it.
		if ((comment.parentCommentId == this.comment.parentCommentId || comment.parentCommentId == this.comment.commentId)
				&&
				(Utilities.equalsNullSafe(comment.postId, this.comment.postId))
		) {
			setActiveState(MODE_NONE);
			binding.editor.setText("");
			binding.editor.setSubmitEnabled(false);
		}
	}

	/**
	 * A comment has been changed in the list that is relevant to us.
	 * <p>Are we listening to the parent comment of the post?</p>
	 *
	 * @param comment the new comment data
	 * @param index   the position in the listing
	 * @param field   identifies what field has changed.
	 */
	@Override
	public void onCommentChanged(DsApiDiscussionComment comment, int index, String field) {
		// Unlike onCommentAdded, only the parent id is compared, not commentId.
		if (comment.parentCommentId == this.comment.parentCommentId
				&&
				Utilities.equalsNullSafe(comment.postId, this.comment.postId)) {
			setActiveState(MODE_NONE);
			binding.editor.setText("");
			binding.editor.setSubmitEnabled(false);
		}
	}

	@Override
	public void onCommentResponse(DsApiResponse response, int reqCode) {
		switch (reqCode) {
			case REQUEST_ADD_COMMENT:
				// Re-enabled so the user can retry after the error message.
				binding.editor.setSubmitEnabled(true);
				handleErrors(true,
						getString(R.string.add_discussion_comment_error),
						null,
						new DsApiError[]{response.error});
				break;
			case REQUEST_EDIT_COMMENT:
				binding.editor.setSubmitEnabled(true);
				handleErrors(true,
						getString(R.string.edit_discussion_comment_error),
						null,
						new DsApiError[]{response.error});
				break;
		}
	}

	@Override
	public void onCommentsCleared() {
		//Not used
	}

	/**
	 * Resizes the container to the editor height.
	 */
	@Override
	public void onSuggestionsHidden() {
		ViewGroup.LayoutParams lp = commentBarContainer.getLayoutParams();
		lp.height = binding.editor.computeEditorHeight();
		commentBarContainer.setLayoutParams(lp);
		binding.editor.setCounterVisible(false);
	}

	/**
	 * Resizes the container to the editor height and aligns the editor to the bottom.
	 */
	@Override
	public void onSuggestionsDisplayed() {
		ViewGroup.LayoutParams lp = commentBarContainer.getLayoutParams();
		lp.height = binding.editor.computeEditorHeight();
		commentBarContainer.setLayoutParams(lp);
		binding.editor.setCounterVisible(false);
		binding.editor.alignEditorToBottom();
	}

	@Override
	public void onDestroyView() {
		// The thread observer exists only after a reply or a nested edit, so it is unregistered
		// only if registered.
		ContentCache.getCommentObservable(comment.postId).unregisterObserver(this);
		ContentCache.CommentObservable observable = ContentCache.getDiscussionCommentObservable(comment.postId,
				comment.parentCommentId);
		if (observable.isObserverRegistered(this)) {
			observable.unregisterObserver(this);
		}
		for (ContentCache.CommentObservable threadObservable : threadObservables) {
			if (threadObservable.isObserverRegistered(this)) {
				threadObservable.unregisterObserver(this);
			}
		}
		threadObservables.clear();
		super.onDestroyView();
	}

	/**
	 * Cancel the pending requests made by this fragment.
	 */
	@Override
	public void onStop() {
		super.onStop();
		// Requests are matched by TAG, which every instance of this fragment shares.
		VoiceStormApp.getInstance().getApiClient().cancelJobsInBackground(null,
				com.birbit.android.jobqueue.TagConstraint.ANY,
				TAG);
	}

	public static CommentBarFragment newInstance(String postId, long parentCommentId) {
		CommentBarFragment commentBar = new CommentBarFragment();
		// These keys must match the ones read in onCreateView.
		BundleBuilder builder = BundleBuilder.create(new String[0]);
		builder.put("com.garlevio.android.voicestorm.PostId", postId);
		builder.put("com.garlevio.android.voicestorm.ParentCommentId", parentCommentId);
		commentBar.setArguments(builder.build());
		return commentBar;
	}
}
