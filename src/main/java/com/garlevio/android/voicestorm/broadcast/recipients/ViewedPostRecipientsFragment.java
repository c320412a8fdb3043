/*
 * Shows a broadcast's recipients, fetched with the third of four filter arguments set to true, as
 * a paged list under a percentage and count line. onCreateView binds the cached list when it is
 * fresh, or else requests the first page. Each successful callback stores the response in
 * ContentCache before bindRecipients runs, because the adapter reads its list from the cache. The
 * adapter's onLoadMore requests the next page from loadedCount, and the new rows are announced as
 * an inserted range. The report key is carried across recreation through the saved state, and
 * failures go to handleErrors with a retry of the same request code.
 */
package com.garlevio.android.voicestorm.broadcast.recipients;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BaseRecyclerAdapter;
import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.broadcast.BroadcastComposeTaskFragment;
import com.garlevio.android.voicestorm.databinding.ManagerBroadcastReportStatsBinding;
import com.garlevio.android.voicestorm.databinding.RecipientItemBinding;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipient;
import com.garlevio.dsapi.v1.type.DsApiBroadcastRecipientList;
import com.uipath.hq.garlevio.R;

public class ViewedPostRecipientsFragment extends BaseFragment {
  // Request codes for the first page and for each further page.
  private static final int COMMAND_FETCH_VIEWED_POST_RECIPIENTS = 692216;
  private static final int COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS = 132216;

  /**
   * Static and shared across instances; each request asks for this many rows.
   */
  private static int pageSize = 25;

  private ManagerBroadcastReportStatsBinding binding;
  /**
   * Each instance keeps its own offset. It is reset by each first page.
   */
  private int loadedCount;
  private long broadcastId;
  /**
   * Set through newInstance and kept in the saved state. It is not part of the arguments Bundle.
   */
  private long reportKey;
  /**
   * The key under which onSaveInstanceState writes the report key and onCreate reads it back.
   */
  private static final String STATE_REPORT_KEY = "com.garlevio.android.voicestorm.ReportKey";

  @CallbackKeep
  private void fetchViewedPostRecipients(int requestCode) {
    switch (requestCode) {
      case COMMAND_FETCH_VIEWED_POST_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, 0, pageSize, null, null, true, null, createCallback("onViewedPostRecipients"));
        break;
      case COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null, true, null, createCallback("onMoreViewedPostRecipients"));
        break;
    }
  }

  @CallbackKeep
  private void onMoreViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, true, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleErrors(true, null, createCallback("fetchViewedPostRecipients").withArgs(new Object[]{COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS}), response.error);
    }
  }

  @CallbackKeep
  private void onViewedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, true, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_VIEWED_POST_RECIPIENTS);
    } else handleErrors(true, null, createCallback("fetchViewedPostRecipients").withArgs(new Object[]{COMMAND_FETCH_VIEWED_POST_RECIPIENTS}), response.error);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // A missing broadcast id reads as 0.
    broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    // Only a recreated fragment has saved state, so on first creation the value set by newInstance
    // is used as is. The default keeps the field if the key is absent.
    if (savedInstanceState != null) {
      reportKey = savedInstanceState.getLong(STATE_REPORT_KEY, reportKey);
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Writes the current key so that onCreate can restore it after recreation.
    outState.putLong(STATE_REPORT_KEY, reportKey);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);
    binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // A fresh cache entry for this filter is bound without a request.
    if (ContentCache.isRecipientsStale(broadcastId, null, null, true, null)) {
      fetchViewedPostRecipients(COMMAND_FETCH_VIEWED_POST_RECIPIENTS);
    } else {
      bindRecipients(ContentCache.getBroadcastRecipients(broadcastId, null, null, true, null), COMMAND_FETCH_VIEWED_POST_RECIPIENTS);
    }
    return binding.getRoot();
  }

  /**
   * The report key goes only into the field; from there, onSaveInstanceState carries it across
   * recreation.
   */
  public static ViewedPostRecipientsFragment newInstance(Bundle args, long reportKey) {
    ViewedPostRecipientsFragment fragment = new ViewedPostRecipientsFragment();
    fragment.setArguments(args);
    fragment.reportKey = reportKey;
    return fragment;
  }

  /**
   * On a first page, loadedCount becomes its size and a new adapter is installed. On a further
   * page, the progress bar is hidden, the rows are reported as inserted from the old offset, and
   * the offset grows. For example, 50 loaded plus a page of 12 inserts rows 50 to 61 and leaves
   * loadedCount at 62. An empty page inserts nothing.
   */
  private void bindRecipients(DsApiBroadcastRecipientList recipients, int responseMode) {
    switch (responseMode) {
      case COMMAND_FETCH_VIEWED_POST_RECIPIENTS:
        loadedCount = recipients.recipients.size();
        binding.reportList.setAdapter(new ViewedPostRecipientsAdapter());
        break;
      case COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS:
        binding.progressBar.setVisibility(View.GONE);
        // The adapter exists here, since only its onLoadMore requests further pages.
        binding.reportList.getAdapter().notifyItemRangeInserted(loadedCount, recipients.recipients.size());
        loadedCount += recipients.recipients.size();
        break;
    }
  }

  /**
   * Reads its list from the cache once at construction, and the item count follows that list's
   * size.
   */
  class ViewedPostRecipientsAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {

    DsApiBroadcastRecipientList recipientList;

    public ViewedPostRecipientsAdapter() {
      recipientList = ContentCache.getBroadcastRecipients(broadcastId, null, null, true, null);
      // The statistics line uses formatPercent of the total and reportKey, plus a plural count
      // phrase whose form comes from the total cast to int.
      binding.statsText.setText(getString(R.string.broadcast_stats_viewed_post_count,
          Utilities.formatPercent(recipientList.total, reportKey),
          getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format, (int) recipientList.total, Utilities.formatCount(recipientList.total))));
      setLoadMoreListener(this);
    }

    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
      // Hidden again once the page is bound or the request fails.
      binding.progressBar.setVisibility(View.VISIBLE);
      // Asks for the rows after the loadedCount already shown.
      fetchViewedPostRecipients(COMMAND_FETCH_MORE_VIEWED_POST_RECIPIENTS);
    }

    @Override
    public int getItemCount() {
      return recipientList.recipients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
      super.onBindViewHolder(viewHolder, index);
      // The cast holds since onCreateViewHolder only creates this holder type; null entries are
      // not bound.
      ViewedPostRecipientViewHolder holder = (ViewedPostRecipientViewHolder) viewHolder;
      DsApiBroadcastRecipient item = recipientList.recipients.get(index);
      if (item == null) return;
      holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int index) {
      return new ViewedPostRecipientViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(getContext()), view, false));
    }


    /**
     * Here binding is the row layout, shadowing the fragment's field.
     */
    class ViewedPostRecipientViewHolder extends RecyclerView.ViewHolder {

      RecipientItemBinding binding;

      ViewedPostRecipientViewHolder(RecipientItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      public void bind(DsApiBroadcastRecipient recipient) {
        // Shows the user and display name, and opens that user's profile by userId on tap.
        binding.setUser(recipient.user);
        binding.userName.setText(DsApiUtilities.getUserDisplayName(getContext(), recipient.user));
        binding.userLayout.setOnClickListener(v -> NavigationHelper.openProfile(getContext(), recipient.user.userId));
      }
    }
  }
}
