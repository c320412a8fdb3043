/*
 * Renders one discussion comment row from a CommentItemBinding and builds the styled text that it
 * and other screens display. bind stores the comment and, by its visibility status, either fills
 * in the avatar, the author-prefixed text, the like and reply actions, the date and the edited
 * label, or swaps in a blocked or deleted placeholder. The update methods and permission checks
 * read that stored comment, so bind with a non-null comment must run before them. A long press
 * opens a popup whose item ids are string resource ids, and onItemSelected forwards those ids to
 * the CommentActionListener held by the binding. The static helpers rewrite mention tokens into
 * highlighted text or into MentionSpan text.
 */
package com.garlevio.android.voicestorm.discussions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListPopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.widget.ImageViewCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.TextBuilder;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.CommentItemBinding;
import com.garlevio.android.voicestorm.discussions.NewCommentFragment.MyMention;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.ListPopupBuilder;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.ImageLoader;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiDiscussionComment;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.linkedin.android.spyglass.mentions.MentionSpan;
import com.linkedin.android.spyglass.mentions.MentionSpanConfig;
import com.uipath.hq.garlevio.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DiscussionCommentViewHolder implements View.OnLongClickListener, ListPopupBuilder.OnPopupItemClickListener {

    /**
     * Matches a mention token such as @[User:42:Ann], capturing the digits as the user id and
     * everything up to the first closing bracket as the name, so a name cannot contain a closing
     * bracket.
     */
    private static String MENTION_PATTERN_TEXT = "@\\[User:([0-9]+):([^\\]]+)\\]";
    // regex to grab an email address
    private static String EMAIL_PATTERN_TEXT = "[a-zA-Z0-9_!#$%&’*+/=?`{|}~^.-]+@[a-zA-Z0-9.-]+";
    // combined pattern to match mentions or emails
    // 1 = mention
    // 2 = mention user id
    // 3 = mention user name
    // 4 = email
    private static Pattern MENTION_OR_EMAIL_PATTERN = Pattern.compile("(" + MENTION_PATTERN_TEXT + ")|(" + EMAIL_PATTERN_TEXT + ")");
    /**
     * Standalone mention matcher for the static helpers, where group 1 is the id and group 2 is
     * the name; CASE_INSENSITIVE lets the User keyword match in any letter case.
     */
    private static Pattern MENTION_PATTERN = Pattern.compile(MENTION_PATTERN_TEXT, Pattern.CASE_INSENSITIVE);
    private CommentItemBinding binding;
    private Context context;
    private int maxTextWidth;

    /**
     * Last comment passed to bind with a non-null value; canLike, canReply, updateLikeViews,
     * updateReplyCountView and the click handlers created in bind all read it.
     */
    private DsApiDiscussionComment comment;

    /**
     * Each callback receives the view that triggered it, and onItemSelected tags that view with
     * the holder before calling.
     */
    public interface CommentActionListener {
        void onLike(@NonNull View view);

        void onUnlike(@NonNull View view);

        void onDelete(@NonNull View view);

        void onReply(@NonNull View view);

        void onReport(@NonNull View view);

        void onEdit(@NonNull View view);
    }

    public CommentItemBinding getBinding() {
        return binding;
    }

    public Context getContext() {
        return context;
    }

    public DiscussionCommentViewHolder(Context context, @NonNull CommentItemBinding binding) {
        this.binding = binding;
        this.context = context;

        // Liked state is drawn by toggling likeIcon's enabled flag, so the tint list built here
        // from the accent color decides how each state looks.
        this.binding.setAccentColor(VoiceStormApp.getAccentColor());
        ImageViewCompat.setImageTintList(binding.likeIcon,
                ViewUtils.enabledColorStateList(context, VoiceStormApp.getAccentColor()));

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) binding.avatar.getLayoutParams();
        // Horizontal space the avatar takes, its width plus both margins, e.g. 40 + 8 + 8 = 56 px;
        // showPlaceholder uses it as start padding so the placeholder lines up with where text
        // starts beside the avatar.
        maxTextWidth = layoutParams.width + layoutParams.getMarginEnd() + layoutParams.getMarginStart();
    }

    /**
     * A reply was added to the comment (the list's ADDED_REPLY change): the row shows its new
     * reply count.
     */
    public void onViewAttached() {
        // Reads comment.numberOfReplies, so a comment must already be bound.
        updateReplyCountView();
    }

    /**
     * The comment was liked or unliked (the list's LIKE change): the row shows its new like state
     * and count.
     */
    public void onViewRecycled() {
        updateLikeViews();
    }

    void updateLikeViews() {
        // Count is hidden first and shown again below only when likes are allowed and there is at
        // least one like.
        ViewUtils.hide(binding.likeCountContainer);
        if (canLike()) {
            binding.likeButton.setVisibility(View.VISIBLE);
            binding.likeText.setVisibility(View.VISIBLE);
            binding.likeButton.showProgress(false);

            // A comment the user already likes gets the Unlike label and an enabled icon;
            // otherwise it gets Like with a disabled icon.
            if (comment.isLikedByUser) {
                binding.likeText.setText(context.getString(R.string.comment_unlike));
                binding.likeIcon.setEnabled(true);
            } else {
                binding.likeText.setText(context.getString(R.string.comment_like));
                binding.likeIcon.setEnabled(false);
            }
        } else {
            // hide like button and label
            binding.likeButton.setVisibility(View.GONE);
            binding.likeText.setVisibility(View.GONE);
        }

        if (isLikeCountVisible()) {
            if (comment.numberOfLikes > 0) {
                binding.likeCountContainer.setVisibility(View.VISIBLE);
                binding.likeCountText.setText(String.valueOf(comment.numberOfLikes));
            } else {
                // Zero likes hides the container and clears stale text left from a previously
                // bound comment.
                binding.likeCountContainer.setVisibility(View.GONE);
                binding.likeCountText.setText(null);
            }

        } else {
            binding.likeCountContainer.setVisibility(View.GONE);
        }
    }

    void updateReplyCountView() {
        if (comment.numberOfReplies > 0) {
            binding.showMoreReplies.setVisibility(View.VISIBLE);
            // The plural form is chosen by the count cast to int, and the same count fills the
            // format argument, e.g. 3 replies selects the form for 3 and prints 3.
            binding.showMoreReplies.setText(context.getResources().getQuantityString(
                    R.plurals.comment_show_more_replies,
                    (int) comment.numberOfReplies,
                    comment.numberOfReplies));
        } else {
            binding.showMoreReplies.setVisibility(View.GONE);
        }
    }

    protected boolean canLike() {
        // True only when the user may like posts in general and the cached post for this comment's
        // postId is likeable by the user.
        return PostHelpers.canLikePosts() &&
                PostHelpers.isUserLikeable(ContentCache.getPost(comment.postId));
    }

    protected boolean isLikeCountVisible() {
        // Count visibility follows like permission, but a subclass can override it separately.
        return canLike();
    }

    protected boolean canReply() {
        // True only when the user may comment in general and the cached post for this comment's
        // postId accepts comments from the user.
        return PostHelpers.canCommentPosts() &&
                PostHelpers.isUserCommentable(ContentCache.getPost(comment.postId));
    }

    @Override
    public boolean onLongClick(View clickedView) {
        // Returning false leaves the long press unconsumed when nothing is bound or the user
        // cannot comment, so no menu appears.
        if (comment == null) return false;
        if (!PostHelpers.canCommentPosts()) return false;
        ListPopupBuilder.Builder listPopupBuilder = ListPopupBuilder.builder(clickedView.getContext());
        // Each item's id is its own title string resource, which is what onItemSelected switches
        // on.
        listPopupBuilder.addItemRes(R.string.context_menu_reply, R.string.context_menu_reply);

        DsApiUserOverview userOverview = comment.creatorInfo;
        // Edit and Delete are offered only on the current user's own comments, matched by creator
        // user id.
        if (userOverview != null && userOverview.userId == DsApiCurrentUser.getInstance().getUserId()) {
            listPopupBuilder.addItemRes(R.string.context_menu_edit, R.string.context_menu_edit);
            listPopupBuilder.addItemRes(R.string.context_menu_delete, R.string.context_menu_delete);
        }
        // Cancel has no case in onItemSelected, so choosing it calls no listener.
        listPopupBuilder.addItemRes(R.string.context_menu_cancel, R.string.context_menu_cancel);


        listPopupBuilder.setAnchorView(binding.commentText);
        listPopupBuilder.setOnItemClickListener(this);
        ListPopupWindow popup = listPopupBuilder.build();

        // The popup is fixed at 128 dp wide, converted to pixels for this device.
        popup.setWidth(Utilities.dpToPx(clickedView.getContext(), 128));
        popup.show();
        return true;
    }

    public void setActionListener(CommentActionListener listener) {
        // The listener lives in the binding rather than in a field, and onItemSelected reads it
        // back from there.
        binding.setListener(listener);
    }

    public void bind(DsApiDiscussionComment comment, boolean containsMeaningfulChildren) {
        if (comment == null) {
            // A null comment hides the content, the placeholder, the replies and the avatar,
            // leaving an empty row.
            ViewUtils.hide(binding.placeholderText,
                    binding.placeholderIcon,
                    binding.placeholderBackground,
                    binding.commentContent,
                    binding.showMoreReplies,
                    binding.repliesContainer,
                    binding.avatar);
            return;
        }

        this.comment = comment;

        // First, show/hide everything based on content visibility
        switch (comment.getVisibilityStatus()) {
            case Visible:
                // The long-press menu is enabled only for visible comments; the placeholder
                // branches remove it.
                binding.commentRoot.setOnLongClickListener(this);
                ViewUtils.hide(binding.placeholderText, binding.placeholderIcon, binding.placeholderBackground);
                binding.commentContent.setVisibility(View.VISIBLE);
                binding.avatar.setVisibility(View.VISIBLE);
                binding.avatar.setOnClickListener(v->{NavigationHelper.openProfile(
                        getContext(), comment.creatorInfo.userId);});
                // Resets start padding that showPlaceholder may have set when this holder last
                // showed a placeholder.
                ViewUtils.setStartPadding(0, binding.showMoreReplies, binding.repliesContainer);
                ImageLoader.loadUserAvatar(binding.avatar, comment.creatorInfo);
                binding.avatar.setVisibility(View.VISIBLE);

                // LinkMovementMethod lets taps reach the ClickableSpans built in buildCommentText.
                binding.commentText.setMovementMethod(LinkMovementMethod.getInstance());
                binding.commentText.setText(buildCommentText(comment));
                // Runs after setText so that web URLs in the built text get link spans as well.
                Linkify.addLinks(binding.commentText, Linkify.WEB_URLS);

                // Must run before the reply block, which copies likeText's visibility onto the
                // reply separator.
                updateLikeViews();

                // show/hide actions divider
                if (canReply()) {
                    binding.replyButton.setVisibility(View.VISIBLE);
                    // The separator shows only when the like label is also visible, so it never
                    // sits beside a lone Reply.
                    binding.replySeparator.setVisibility(binding.likeText.getVisibility());
                } else {
                    binding.replyButton.setVisibility(View.GONE);
                    binding.replySeparator.setVisibility(View.GONE);
                }
                // The whole actions bar is hidden when neither Like nor Reply is shown.
                if (binding.likeText.getVisibility()== View.VISIBLE ||
                        binding.replyButton.getVisibility()==View.VISIBLE) {
                    binding.actionsBar.setVisibility(View.VISIBLE);
                } else {
                    binding.actionsBar.setVisibility(View.GONE);
                }

                // A non-null modifiedDate marks an edited comment, so the relative time uses the
                // edit time and the edited label appears; otherwise the creation time is used.
                if (comment.modifiedDate != null) {
                    binding.dateText.setText(
                            DateTimes.formatRelativeTime(binding.getRoot().getContext(), comment.modifiedDate.getTime()));
                    binding.editedSeparator.setVisibility(View.VISIBLE);
                    binding.editedLabel.setVisibility(View.VISIBLE);
                } else {
                    binding.dateText.setText(
                            DateTimes.formatRelativeTime(binding.getRoot().getContext(), comment.createdDate.getTime()));
                    binding.editedSeparator.setVisibility(View.GONE);
                    binding.editedLabel.setVisibility(View.GONE);
                }
                break;
            // Blocked comments show the blocked placeholder, and every other non-visible status
            // falls through to the deleted placeholder.
            case BlockedByManager:
                binding.commentRoot.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_blocked));
                break;
            default:
                binding.commentRoot.setOnLongClickListener(null);
                showPlaceholder(context.getString(R.string.comment_deleted));
                break;
        }

        // For every status, the show-more link appears only when there are replies that are not
        // already shown as children; otherwise its text is cleared too.
        if (comment.numberOfReplies > 0 && !containsMeaningfulChildren) {
            binding.showMoreReplies.setVisibility(View.VISIBLE);
            binding.showMoreReplies.setText(
                    context.getResources().getQuantityString(
                            R.plurals.comment_show_more_replies,
                            (int) comment.numberOfReplies,
                            comment.numberOfReplies));
        } else {
            binding.showMoreReplies.setVisibility(View.GONE);
            binding.showMoreReplies.setText(null);
        }

    }

    private void showPlaceholder(@NonNull String text) {
        binding.placeholderText.setVisibility(View.VISIBLE);
        binding.placeholderIcon.setVisibility(View.VISIBLE);
        binding.placeholderBackground.setVisibility(View.VISIBLE);
        binding.placeholderText.setText(text);
        // The avatar is hidden below, so the placeholder text, the show-more link and the replies
        // get the avatar's width as start padding to keep their alignment.
        ViewUtils.setStartPadding(maxTextWidth, binding.placeholderText, binding.showMoreReplies, binding.repliesContainer);

        binding.commentContent.setVisibility(View.GONE);
        binding.avatar.setVisibility(View.GONE);
    }

    @Override
    public void onItemSelected(int itemId, String title, View anchorView, int position) {
        // Tags the anchor with the bound holder so listeners can read the comment from the view.
        // setActionListener must have been called before an item is chosen.
        anchorView.setTag(binding.getHolder());
        // These cases match the string resources used as item ids in onLongClick.
        switch (itemId) {
            case R.string.context_menu_reply:
                binding.getListener().onReply(anchorView);
                break;
            case R.string.context_menu_edit:
                binding.getListener().onEdit(anchorView);
                break;
            case R.string.context_menu_delete:
                binding.getListener().onDelete(anchorView);
                break;
        }
    }

    public static @NonNull CharSequence highlightMentions(String inputText, @ColorInt int highlightColor, Long... onlyForUsers) {
        // Empty or null input gives an empty string rather than null.
        if (TextUtils.isEmpty(inputText)) return "";

        Matcher matcher = MENTION_PATTERN.matcher(inputText);
        TextBuilder builder = new TextBuilder();
        int searchPosition = 0;
        // Text between matches is copied as is, and each mention token becomes @ plus the name
        // from getNameOrAnonymous, e.g. Hi @[User:7:Bo]! becomes Hi, then @ with that name, then
        // !.
        while (matcher.find(searchPosition)) {
            builder.append(inputText.substring(searchPosition, matcher.start()));

            int spannableCount = 0;
            // Color applies to every mention when onlyForUsers is null or empty, otherwise only to
            // mentions whose id is listed; an id too long for a long makes parseLong throw
            // NumberFormatException.
            if (onlyForUsers == null || onlyForUsers.length == 0 ||
                    Utilities.arrayContainsObject(onlyForUsers, Long.parseLong(matcher.group(1)))) {
                builder.pushSpanWithFlags(new ForegroundColorSpan(highlightColor), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableCount++;
            }
            String name = matcher.group(2);
            String nameAnonymized = "@" + DsApiUtilities.getNameOrAnonymous(
                    VoiceStormApp.getInstance(),
                    name);
            builder.append(nameAnonymized);

            // Pops exactly the spans pushed for this mention, which is zero or one.
            while (spannableCount-- > 0) {
                builder.popSpan();
            }

            searchPosition = matcher.end();
        }
        // Appends the text after the last match, or the whole input when nothing matched.
        builder.append(inputText.substring(searchPosition));
        return builder.build();
    }

    private CharSequence buildCommentText(DsApiDiscussionComment comment) {
        String inputText = comment.commentTextWithEntities;
        // Without entity text, the plain comment text is returned with no author prefix and no
        // spans.
        if (TextUtils.isEmpty(inputText)) return comment.commentText;

        TextBuilder builder = new TextBuilder();

        int autoClosableCount = 0;

        // The author prefix is bold, black and clickable to the author's profile, and the three
        // pops below close these three pushes.
        builder.pushSpan(new StyleSpan(Typeface.BOLD));
        builder.pushSpan(new ForegroundColorSpan(Color.BLACK));

        builder.pushSpanWithFlags(new ClickableSpan() {
            // The empty override keeps ClickableSpan from applying its default link color and
            // underline, so the bold and color spans decide the look.
            @Override
            public void updateDrawState(TextPaint ds) {

            }

            @Override
            public void onClick(View clickableWidget) {
                NavigationHelper.openProfile(getContext(), comment.creatorInfo.userId);
            }
        }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(DsApiUtilities.getOverviewDisplayName(context, comment.creatorInfo));
        builder.popSpan();
        builder.popSpan();
        builder.popSpan();

        // A space separates the author name from the body.
        builder.append(" ");

        // add rest of comment text
        int searchPosition = 0;
        Matcher matcher = MENTION_OR_EMAIL_PATTERN.matcher(inputText);
        while (matcher.find(searchPosition)) {
            builder.append(inputText.substring(searchPosition, matcher.start()));
            builder.pushSpan(new StyleSpan(Typeface.BOLD));
            builder.pushSpan(new ForegroundColorSpan(VoiceStormApp.getAccentColor()));
            // Counts the spans pushed for this match: these two, plus one clickable span for a
            // named mention or an email. The loop below then closes exactly three spans, or two
            // for an anonymous mention.
            autoClosableCount += 2;

            // The first character tells the kinds apart, because an email match cannot start with
            // @: its local-part class excludes that character.
            if (matcher.group(0).charAt(0) == '@') {
                // mention span
                String name = matcher.group(3);
                // The literal name null marks an anonymous author, shown as @ plus the anonymous
                // label with no clickable span.
                if ("null".equals(name)) {
                    name = "@" + VoiceStormApp.getInstance().getString(R.string.anonymous_user);
                    builder.append(name);
                } else {
                    final long id = Long.parseLong(matcher.group(2));
                    // A tap on the mention opens the mentioned user's profile, using the id parsed
                    // from the token.
                    builder.pushSpanWithFlags(new ClickableSpan() {
                        @Override
                        public void updateDrawState(TextPaint ds) {

                        }

                        @Override
                        public void onClick(View clickableWidget) {
                            NavigationHelper.openProfile(getContext(), id);
                        }
                    }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    autoClosableCount++;

                    builder.append("@" + name);
                }
            } else {
                // email span
                final String address = matcher.group(0);
                builder.pushSpanWithFlags(new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                    }

                    @Override
                    public void onClick(View clickableWidget) {
                        // A tap opens an email compose intent with this address as the only
                        // recipient.
                        Intent emailIntent = ShareIntents.createEmailIntent(getContext(), null, null, new String[]{address}, null);
                        getContext().startActivity(emailIntent);
                    }
                }, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                autoClosableCount++;
                builder.append(address);
            }

            while (autoClosableCount > 0) {
                builder.popSpan();
                autoClosableCount--;
            }

            searchPosition = matcher.end();
        }
        // Appends the text after the last mention or email, or the whole body when nothing
        // matched.
        builder.append(comment.commentTextWithEntities.substring(searchPosition));

        return builder.build();
    }

    public static @NonNull CharSequence linkifyMentions(MentionSpanConfig configurator,
                                                        String inputText) {
        if (TextUtils.isEmpty(inputText)) return "";

        Matcher matcher = MENTION_PATTERN.matcher(inputText);
        TextBuilder builder = new TextBuilder();
        int searchPosition = 0;
        while (matcher.find(searchPosition)) {
            builder.append(inputText.substring(searchPosition, matcher.start()));

            final long id = Long.valueOf(matcher.group(1));
            String name = matcher.group(2);
            builder.pushSpanWithFlags(new MentionSpan(
                    new MyMention(id, name),
                    configurator),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append("@" + name);
            builder.popSpan();

            searchPosition = matcher.end();
        }
        builder.append(inputText.substring(searchPosition));
        return builder.build();
    }

}
