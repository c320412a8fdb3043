/*
 * Shows a paged list of a broadcast's recipients, fetched with the second of four filter arguments
 * set to true, under a line of summary statistics. onCreateView binds the cached list when
 * ContentCache says it is fresh, or else requests the first page from
 * BroadcastComposeTaskFragment. Each successful callback stores the response in ContentCache
 * before bindRecipients runs, because the adapter reads its list from the cache and not from the
 * response. When the adapter asks for more, a request starts at loadedCount and the new rows are
 * announced as an inserted range. Failed requests go to handleErrors with a callback that reruns
 * the same request code.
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

public class AcknowledgedRecipientsFragment extends BaseFragment {
  // Request codes for the first page and for each further page.
  private static final int COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS = 691311;
  private static final int COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS = 131513;

  /**
   * Static, so every instance shares it; each request asks for this many rows.
   */
  private static int pageSize = 25;

  private ManagerBroadcastReportStatsBinding binding;
  /**
   * Each instance keeps its own offset. It is reset by every first page and grown by every
   * further page.
   */
  private int loadedCount;
  private long broadcastId;
  /**
   * Set through newInstance and also stored in the arguments Bundle.
   */
  private long reportKey;

  @CallbackKeep
  private void fetchAcknowledgedRecipients(int requestCode) {
    switch (requestCode) {
      case COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, 0, pageSize, null, true, null, null, createCallback("onAcknowledgedRecipients"));
        break;
      case COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, loadedCount, pageSize, null, true, null, null, createCallback("onMoreAcknowledgedRecipients"));
        break;
    }
  }

  @CallbackKeep
  private void onAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, true, null, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS);
    } else handleErrors(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(new Object[]{COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS}), response.error);
  }

  @CallbackKeep
  private void onMoreAcknowledgedRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, true, null, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleErrors(true, null, createCallback("fetchAcknowledgedRecipients").withArgs(new Object[]{COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS}), response.error);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Opts the fragment into options-menu callbacks from its host.
    setHasOptionsMenu(true);
    // A missing broadcast id reads as 0.
    broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    // The default is the field itself, so when the arguments lack the key, the value set by
    // newInstance is kept.
    reportKey = getFragmentArgs().getLong("com.garlevio.android.voicestorm.ReportKey", reportKey);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);
    binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // Uses the same filter tuple as the fetch and cache calls; a fresh cache entry is bound at
    // once without a request.
    if (ContentCache.isRecipientsStale(broadcastId, null, true, null, null)) {
      fetchAcknowledgedRecipients(COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS);
    } else {
      bindRecipients(ContentCache.getBroadcastRecipients(broadcastId, null, true, null, null), COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS);
    }
    return binding.getRoot();
  }

  /**
   * The report key goes into the arguments only when a Bundle is passed; with null arguments it is
   * held only in the field.
   */
  public static AcknowledgedRecipientsFragment newInstance(Bundle args, long reportKey) {
    AcknowledgedRecipientsFragment fragment = new AcknowledgedRecipientsFragment();
    if (args != null) args.putLong("com.garlevio.android.voicestorm.ReportKey", reportKey);
    fragment.setArguments(args);
    fragment.reportKey = reportKey;
    return fragment;
  }

  /**
   * A first page sets loadedCount to its size and builds a new adapter, which reads the cached
   * list. A further page hides the progress bar, reports its rows as inserted at the old offset
   * and then grows the offset. For example, with 25 loaded and a page of 10, rows 25 to 34 are
   * inserted and loadedCount becomes 35. An empty page inserts nothing and leaves the offset as it
   * is, and any other mode does nothing.
   */
  private void bindRecipients(DsApiBroadcastRecipientList recipients, int responseMode) {
    switch (responseMode) {
      case COMMAND_FETCH_ACKNOWLEDGED_RECIPIENTS:
        loadedCount = recipients.recipients.size();
        binding.reportList.setAdapter(new AcknowledgedRecipientsAdapter());
        break;
      case COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS:
        binding.progressBar.setVisibility(View.GONE);
        // The adapter exists here because further pages are only requested from its onLoadMore.
        binding.reportList.getAdapter().notifyItemRangeInserted(loadedCount, recipients.recipients.size());
        loadedCount += recipients.recipients.size();
        break;
    }
  }

  /**
   * Each adapter holds the list object it got from the cache when it was built, and its item count
   * is that list's current size.
   */
  class AcknowledgedRecipientsAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {

    DsApiBroadcastRecipientList recipientList;

    public AcknowledgedRecipientsAdapter() {
      recipientList = ContentCache.getBroadcastRecipients(broadcastId, null, true, null, null);
      // The statistics line combines formatPercent of the total and reportKey with a plural count
      // phrase; the plural form is picked from the total cast to int.
      binding.statsText.setText(getString(R.string.broadcast_stats_acknowledged_count,
          Utilities.formatPercent(recipientList.total, reportKey),
          getResources().getQuantityString(R.plurals.broadcast_report_recipients_recipients_format, (int) recipientList.total, Utilities.formatCount(recipientList.total))));
      // Registers this adapter as its own load-more listener.
      setLoadMoreListener(this);
    }

    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
      // Hidden again once the next page is bound or the request fails.
      binding.progressBar.setVisibility(View.VISIBLE);
      // Requests the page that follows the loadedCount rows already shown.
      fetchAcknowledgedRecipients(COMMAND_FETCH_MORE_ACKNOWLEDGED_RECIPIENTS);
    }

    @Override
    public int getItemCount() {
      return recipientList.recipients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
      // The cast below holds because onCreateViewHolder only builds this holder type.
      super.onBindViewHolder(viewHolder, index);
      AcknowledgedRecipientViewHolder holder = (AcknowledgedRecipientViewHolder) viewHolder;
      DsApiBroadcastRecipient item = recipientList.recipients.get(index);
      // A null entry is not bound.
      if (item == null) return;
      holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int index) {
      return new AcknowledgedRecipientViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(getContext()), view, false));
    }


    /**
     * Inside the holder, binding names the row layout and shadows the fragment's binding.
     */
    class AcknowledgedRecipientViewHolder extends RecyclerView.ViewHolder {

      RecipientItemBinding binding;

      AcknowledgedRecipientViewHolder(RecipientItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      public void bind(DsApiBroadcastRecipient recipient) {
        // Sets the user on the data binding, writes the display name, and makes a tap on the row
        // open that user's profile by userId.
        binding.setUser(recipient.user);
        binding.userName.setText(DsApiUtilities.getUserDisplayName(getContext(), recipient.user));
        binding.userLayout.setOnClickListener(v -> NavigationHelper.openProfile(getContext(), recipient.user.userId));
      }
    }
  }
}
