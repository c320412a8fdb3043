/*
 * Holds the text row that a comment list shows when it has no comments, setting its size, color
 * and padding once in the constructor. The adapter supplies the context and a custom empty-text
 * resource.
 */
package com.garlevio.android.voicestorm.discussions;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.util.Utilities;
import com.uipath.hq.garlevio.R;

class EmptyCommentsViewHolder extends RecyclerView.ViewHolder {

	private TextView textView;
	private CommentListAdapter adapter;

	public EmptyCommentsViewHolder(CommentListAdapter adapter, TextView textView) {
		super(textView);
		this.textView = textView;
		this.adapter = adapter;

		this.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		this.textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.primary_gray));
		this.textView.setPadding(Utilities.dpToPx(textView.getContext(), 20), Utilities.dpToPx(textView.getContext(), 18), 0, 0);
	}

	public void updateEmptyText() {
		// When comments are allowed, the adapter's emptyTextResId is used if it is positive,
		// otherwise the default empty text; when they are not allowed, the cannot-comment text is
		// shown.
		textView.setText(adapter.getContext().getString(PostHelpers.canCommentPosts()
				? (adapter.emptyTextResId > 0 ? adapter.emptyTextResId : R.string.empty_comment_list_text)
				: R.string.empty_comment_list_text_cannot_comment));
	}
}
