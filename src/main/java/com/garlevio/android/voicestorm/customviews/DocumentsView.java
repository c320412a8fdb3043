/*
 * A vertical layout showing a heading, a list of document rows and an upload count line, plus
 * static helpers that open documents and downloaded files. The constructor builds the three
 * children in code, reads the row background and row limit from styled attributes and attaches a
 * DocumentsAdapter. setDocumentsWithUploads feeds the adapter a list and chooses which heading
 * line to show. Row taps go to DocumentEventListener.onDocumentClicked, heading taps to
 * onMoreClicked and delete icons to DeleteListener. The static receiver reacts to DownloadManager
 * completion broadcasts and opens the finished file through openFile.
 */
package com.garlevio.android.voicestorm.customviews;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.CustomViewStyleables;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.PostHelpers;
import com.garlevio.android.voicestorm.activity.WebActivity;
import com.garlevio.android.voicestorm.util.ShareIntents;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * DocumentsView is a list of {@link DsApiDocumentInfo} with a title, url etc.
 *
 * Use
 * {@link DocumentEventListener} and {@link #setEventListener(DocumentEventListener)}
 * to get clicking events.
 *
 * Use {@link #setMaxDocumentsToShow(int)} to limiting the number of document that show
 * or by default the view shows all elements in {@link RecyclerView} inside {@link RelativeLayout}.
 *
 */

public class DocumentsView extends LinearLayout implements View.OnClickListener {
	RecyclerView documentList;
	DocumentsAdapter documentsAdapter;
	/**
	 * Row cap: getItemCount returns at most this many; defaults to Integer.MAX_VALUE when the
	 * attribute is absent.
	 */
	Integer maxDocuments;
	TextView titleView;
	TextView uploadCountView;
	DocumentEventListener eventListener;
	DeleteListener deleteListener;
	/**
	 * Background applied to each row's documents_view; the constructor replaces -1 with attribute
	 * 0 or bg_document.
	 */
	int itemBackgroundRes = -1;
	/**
	 * 16dp in pixels; rows get half of it on the sides and all of it on top and bottom.
	 */
	int itemPadding;

	public DocumentsView(Context context) {
		this(context, null);
	}

	public DocumentsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	public void onClick(View view) {
		// Id 1 is the id the constructor gives titleView, so heading taps go to onMoreClicked; any
		// other view sent here reaches the listener's onClick with this view.
		if (view.getId()==1){
			if (eventListener != null) {
				eventListener.onMoreClicked(this);
			}
		} else {

			if (eventListener != null) {
				eventListener.onClick(this);
			}
		}
	}

	public interface DocumentEventListener {
		void onDocumentClicked(DocumentsView view, DsApiDocumentInfo document);
		void onMoreClicked(DocumentsView view);
		void onClick (View view);
	}

	public void setDeleteListener(DeleteListener deleteListener){
		this.deleteListener = deleteListener;
	}

	public interface DeleteListener {
		/**
		 * Receives the adapter position of the tapped row.
		 */
		void onDeleteClicked(int position);
	}

	public void setEventListener(DocumentEventListener eventListener) {
		this.eventListener = eventListener;
	}

	public DocumentsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, CustomViewStyleables.DocumentsView, defStyleAttr, 0);
		// Attribute index 1 holds the row limit and index 0 the row background; recycle releases
		// the TypedArray, so it must come after both reads.
		maxDocuments = typedArray.getInteger(1, Integer.MAX_VALUE);
		itemBackgroundRes = typedArray.getResourceId(0, R.drawable.bg_document);
		typedArray.recycle();

		titleView = new ViewUtils.TextViewBuilder(getContext()).build();
		uploadCountView = new ViewUtils.TextViewBuilder(getContext()).build();
		documentList = new RecyclerView(getContext());
		documentsAdapter = new DocumentsAdapter();

		itemPadding = Utilities.dpToPx(getContext(), 16.0F);
		int iconWidthPadding = Utilities.dpToPx(getContext(), 10.0F);
		setOrientation(VERTICAL);
		// Matches the id checked in onClick.
		titleView.setId(1);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		titleView.setTextColor(ContextCompat.getColor(context, R.color.primary_black));
		titleView.setOnClickListener(this);

		documentList.setLayoutManager(new LinearLayoutManager(getContext(), VERTICAL, false));
		RelativeLayout recyclerViewLayout = new RelativeLayout(getContext());
		RelativeLayout.LayoutParams recyclerViewParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		documentList.setLayoutParams(recyclerViewParams);
		// Turned off so the list does not scroll on its own inside a scrolling parent.
		documentList.setNestedScrollingEnabled(false);
		documentList.setAdapter(documentsAdapter);

		uploadCountView.setId(2);
		uploadCountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		uploadCountView.setTextColor(ContextCompat.getColor(context, R.color.primary_gray));
		addView(titleView);

		recyclerViewLayout.addView(documentList);
		addView(recyclerViewLayout);
		addView(uploadCountView);

		// Sample data so layout previews show one row.
		if (isInEditMode()) { //fill the data when editing to see how it looks
			maxDocuments = 1;
			ArrayList<DsApiDocumentInfo> list = new ArrayList<>();
			DsApiDocumentInfo doc = new DsApiDocumentInfo();
			doc.extension = ".doc";
			doc.fileName = "document.doc";
			doc.mimeType = "text/doc";
			doc.id = "id";
			list.add(doc);
			setDocuments(list);
		}
	}

	/**
	 * Takes a View visibility constant such as VISIBLE or GONE, despite the parameter name.
	 */
	public void setTitleViewVisibility(int isVisible){
		titleView.setVisibility(isVisible);
	}

	public void setMaxDocumentsToShow(int docNumber){
		maxDocuments = docNumber;
		// Rebinding makes getItemCount read the new cap; requestLayout is needed because the
		// list's height follows its row count.
		documentsAdapter.notifyDataSetChanged();
		invalidate();
		requestLayout();
	}

	public void setDocuments(ArrayList<DsApiDocumentInfo> documentInfos) {
		setDocumentsWithUploads(documentInfos, 0);
	}

	public void setDocumentsWithUploads(ArrayList<DsApiDocumentInfo> documentInfos, int numberOfUploads) {
		// A null or empty list hides the whole view and leaves the adapter's previous list in
		// place.
		if (documentInfos != null && !documentInfos.isEmpty()) {
			setVisibility(VISIBLE);
			documentsAdapter.setDocumentList(documentInfos);
			// Example: four documents and zero uploads show the plural title for 4; four documents
			// and two uploads show the upload line formatted with 4 and 2 and hide the title.
			if (numberOfUploads < 1) {
				titleView.setText(getContext().getResources().getQuantityString(R.plurals.document_view_number_of_documents, documentInfos.size(), documentInfos.size()));
				titleView.setVisibility(VISIBLE);
				uploadCountView.setVisibility(GONE);
			} else {
				uploadCountView.setText(getContext().getResources().getString(R.string.document_view_number_of_documents_upload, documentInfos.size(), numberOfUploads));
				uploadCountView.setVisibility(VISIBLE);
				titleView.setVisibility(GONE);
			}
		} else {
			setVisibility(GONE);
		}
	}

	/**
	 * Static, so it keeps no reference to any view; each broadcast supplies its own context.
	 */
	public static BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
				long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				handleDownloadComplete(context, downloadId);
			}
		}
	};

	private static void handleDownloadComplete(Context context, long downloadId) {
		DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(downloadId);
		Cursor cursor = downloadManager.query(query);
		// An unknown id gives an empty cursor and nothing opens; the cursor is closed in both
		// cases.
		if (cursor.moveToFirst()) {
			int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
			String path = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
			String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
			// Only a successful download with a local URI is opened; failed or pending ones are
			// ignored.
			if (status == DownloadManager.STATUS_SUCCESSFUL && path != null) {
				Uri uri = Uri.parse(path);
				openFile(context, uri, mediaType);
			}
		}
		cursor.close();
	}

	public static void openFile(Context context, Uri uri, String mimeType) {
		if (uri != null) {
			// file URIs are turned into content URIs through FileProvider with the package name
			// plus ".fileprovider" as authority, because Android rejects file URIs passed to other
			// apps from API 24; the provider must be declared with that authority.
			if ("file".equals(uri.getScheme())) {
				File file = new File(uri.getPath());
				uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, mimeType);
			// Grants the receiving app read access to the content URI; setFlags replaces any other
			// flags.
			intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			try {
				context.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// Shown when no installed app handles the type.
				Toast.makeText(context, "Unable to open file!", Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Whether openDocument can show the document in a browser or the in-app web view, which needs
	 * its url.
	 */
	public static boolean canOpenInPlace(Context context, DsApiDocumentInfo documentInfo) {
		return !TextUtils.isEmpty(documentInfo.url);
	}

	/**
	 * Prefers a browser intent and falls back to the in-app WebActivity, passing the url and file
	 * name as extras. Returns false only when the document has no url, leaving that case to the
	 * caller.
	 */
	public static boolean openDocument(Context context, DsApiDocumentInfo documentInfo) {

		if (!TextUtils.isEmpty(documentInfo.url)) {
			Intent viewIntent = ShareIntents.createBrowserIntent(context, documentInfo.url);
			if (viewIntent == null) {
				viewIntent = new Intent();
				viewIntent.setClass(context, WebActivity.class);
				viewIntent.setAction(Intent.ACTION_VIEW);
				viewIntent.putExtra("com.garlevio.android.voicestorm.PostUrl", documentInfo.url);
				viewIntent.putExtra("com.garlevio.android.voicestorm.WebActivityTitle", documentInfo.fileName);
			}
			// Needed to start an activity from a context that is not an activity; setFlags
			// replaces any flags createBrowserIntent set.
			viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(viewIntent);
		} else {
			return false;
		}
		return true;

	}


	private class DocumentsAdapter extends RecyclerView.Adapter {
		List<DsApiDocumentInfo> documents;

		private DocumentsAdapter() {
			// Stable ids, taken from getItemId, let RecyclerView match rows across
			// notifyDataSetChanged.
			setHasStableIds(true);
		}

		public DsApiDocumentInfo getItem(int position) {
			return documents.get(position);
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			View itemLayout = LayoutInflater.from(getContext()).inflate(R.layout.item_document, parent, false);
			View documentView = itemLayout.findViewById(R.id.documents_view);
			documentView.setBackgroundResource(itemBackgroundRes);
			// Example: itemPadding of 16dp gives 8dp left and right and 16dp top and bottom.
			documentView.setPadding(itemPadding/2, itemPadding, itemPadding/2, itemPadding);

			return new DocumentViewHolder(itemLayout);
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof DocumentViewHolder) {
				((DocumentViewHolder) holder).bind(getItem(position));
			}
		}

		@Override
		public int getItemCount() {
			if (documents == null) {
				return 0;
			} else if (documents.size() < maxDocuments) {
				return documents.size();
			} else {
				return maxDocuments;
			}
		}

		@Override
		public long getItemId(int position) {
			// Hash of the document id string, so every document needs a non-null id.
			return documents.get(position).id.hashCode();
		}

		private void setDocumentList(@NonNull List<DsApiDocumentInfo> documentList) {
			// Stored by reference, not copied.
			documents = documentList;
			notifyDataSetChanged();
		}

		@NonNull
		final DocumentsView getDocumentsView() {
			return DocumentsView.this;
		}

		class DocumentViewHolder extends RecyclerView.ViewHolder {
			TextView fileNameView;
			ImageView deleteButton;
			TextView shortUrlView;
			View rootView;
			ImageView iconView;

			private DocumentViewHolder(View itemView) {
				super(itemView);
				rootView = itemView;

				fileNameView = ((TextView) itemView.findViewById(R.id.documents_view_filename));
				deleteButton = itemView.findViewById(R.id.documents_view_delete);
				shortUrlView = itemView.findViewById(R.id.documents_shorten_url);
				iconView = itemView.findViewById(R.id.document_image_icon);
			}

			public void bind(DsApiDocumentInfo document) {
				fileNameView.setText(document.fileName);
				ViewUtils.setTextOrHide(shortUrlView, Utilities.getHostName(document.url));
				Glide.with(getContext()).
						load(ContextCompat.getDrawable(getContext(),PostHelpers.getAttachmentIcon(document))).
						into(iconView);
				// The position is read at tap time, so a row moved since binding reports its
				// current document; NO_POSITION, during layout changes, is skipped.
				rootView.setOnClickListener(e -> {
					DocumentsAdapter documentsAdapter = DocumentsAdapter.this;
					final DocumentsView documentsView = documentsAdapter.getDocumentsView();
					int position = getAdapterPosition();
					if (position != RecyclerView.NO_POSITION && documentsView.eventListener != null) {
						documentsView.eventListener.onDocumentClicked(documentsView,
								documentsAdapter.getItem(position));
					}
				});
				// Visibility is decided at bind time, so a deleteListener set later affects only
				// rows bound after it.
				if (deleteListener != null) {
					deleteButton.setVisibility(VISIBLE);
					deleteButton.setOnClickListener(e -> {
						if (getAdapterPosition() != RecyclerView.NO_POSITION) {
							deleteListener.onDeleteClicked(getAdapterPosition());
						}
					});
				} else {
					deleteButton.setVisibility(GONE);
				}
			}
		}

	}

}
