/*
 * Shows a broadcast's recipients, fetched with the fourth of four filter arguments set to true, as
 * a paged list under a percentage and count line. onCreateView binds the cached list when it is
 * fresh, or else requests the first page. Each successful callback caches the response before
 * bindRecipients runs, since the adapter takes its list from ContentCache. The adapter's
 * onLoadMore requests the next page from loadedCount, and the bound page is reported as an
 * inserted range. Errors go to handleErrors with a callback that repeats the same request code,
 * and onCreate reads the report key back from the arguments.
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

public class SharedPostRecipientsFragment extends BaseFragment {
  // Request codes for the first page and for each further page.
  private static final int COMMAND_FETCH_SHARED_POST_RECIPIENTS = 691916;
  private static final int COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS = 131916;

  /**
   * Static, so every instance shares it; each request asks for this many rows.
   */
  private static int pageSize = 25;

  private ManagerBroadcastReportStatsBinding binding;
  /**
   * Each instance keeps its own offset. It is reset by every first page.
   */
  private int loadedCount;
  private long broadcastId;
  /**
   * Set through newInstance and kept in the arguments Bundle, so it survives recreation.
   */
  private long reportKey;

  @CallbackKeep
  private void fetchSharedPostRecipients(int requestCode) {
    switch (requestCode) {
      case COMMAND_FETCH_SHARED_POST_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, 0, pageSize, null, null, null, true, createCallback("onSharedPostRecipients"));
        break;
      case COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null, null, true, createCallback("onMoreSharedPostRecipients"));
        break;
    }
  }

  @CallbackKeep
  private void onMoreSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, null, true, response.result);
      bindRecipients(response.result, COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleErrors(true, null, createCallback("fetchSharedPostRecipients").withArgs(new Object[]{COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS}), response.error);
    }
  }

  @CallbackKeep
  private void onSharedPostRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, null, true, response.result);
      bindRecipients(response.result, COMMAND_FETCH_SHARED_POST_RECIPIENTS);
    } else handleErrors(true, null, createCallback("fetchSharedPostRecipients").withArgs(new Object[]{COMMAND_FETCH_SHARED_POST_RECIPIENTS}), response.error);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // A missing broadcast id reads as 0.
    broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
    // Falls back to the field, so a value set by newInstance stays when the arguments lack the
    // key.
    reportKey = getFragmentArgs().getLong("com.garlevio.android.voicestorm.ReportKey", reportKey);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);
    binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // A fresh cache entry for this filter is bound directly, and no request is made.
    if (ContentCache.isRecipientsStale(broadcastId, null, null, null, true)) {
      fetchSharedPostRecipients(COMMAND_FETCH_SHARED_POST_RECIPIENTS);
    } else {
      bindRecipients(ContentCache.getBroadcastRecipients(broadcastId, null, null, null, true), COMMAND_FETCH_SHARED_POST_RECIPIENTS);
    }
    return binding.getRoot();
  }

  public static SharedPostRecipientsFragment newInstance(Bundle args, long reportKey) {
    SharedPostRecipientsFragment fragment = new SharedPostRecipientsFragment();
    // A null Bundle is replaced, so the report key always reaches the arguments.
    if (args == null) args = new Bundle();
    args.putLong("com.garlevio.android.voicestorm.ReportKey", reportKey);
    fragment.setArguments(args);
    fragment.reportKey = reportKey;
    return fragment;
  }

  /**
   * A first page sets loadedCount to its size and installs a new adapter. A further page hides the
   * progress bar, reports its rows as inserted at the old offset, then adds their count. With 25
   * loaded and a page of 25, rows 25 to 49 are inserted and loadedCount becomes 50. An empty page
   * changes nothing but the progress bar.
   */
  private void bindRecipients(DsApiBroadcastRecipientList recipients, int responseMode) {
    switch (responseMode) {
      case COMMAND_FETCH_SHARED_POST_RECIPIENTS:
        loadedCount = recipients.recipients.size();
        binding.reportList.setAdapter(new SharedPostRecipientsAdapter());
        break;
      case COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS:
        binding.progressBar.setVisibility(View.GONE);
        // The adapter is present here, since further pages are only asked for by its onLoadMore.
        binding.reportList.getAdapter().notifyItemRangeInserted(loadedCount, recipients.recipients.size());
        loadedCount += recipients.recipients.size();
        break;
    }
  }

  /**
   * Takes its list from the cache once, when it is built, and the item count follows that list's
   * size.
   */
  class SharedPostRecipientsAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {

    DsApiBroadcastRecipientList recipientList;

    public SharedPostRecipientsAdapter() {
      recipientList = ContentCache.getBroadcastRecipients(broadcastId, null, null, null, true);
      // Fills the statistics line from formatPercent of the total and reportKey, plus a plural
      // count phrase whose form is chosen by the total cast to int.
      binding.statsText.setText(getString(R.string.broadcast_stats_shared_post_count,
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
      // Requests the rows that follow the loadedCount already shown.
      fetchSharedPostRecipients(COMMAND_FETCH_MORE_SHARED_POST_RECIPIENTS);
    }

    @Override
    public int getItemCount() {
      return recipientList.recipients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
      super.onBindViewHolder(viewHolder, index);
      // The cast holds because onCreateViewHolder only builds this holder type; a null entry below
      // is left unbound.
      SharedPostRecipientViewHolder holder = (SharedPostRecipientViewHolder) viewHolder;
      DsApiBroadcastRecipient item = recipientList.recipients.get(index);
      if (item == null) return;
      holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int index) {
      return new SharedPostRecipientViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(getContext()), view, false));
    }

    /**
     * binding here is the row layout and shadows the fragment's field.
     */
    class SharedPostRecipientViewHolder extends RecyclerView.ViewHolder {

      RecipientItemBinding binding;

      SharedPostRecipientViewHolder(RecipientItemBinding binding) {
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
