/*
 * Shows every recipient of a broadcast, with all four filter arguments null, as a paged list under
 * a total count. onCreateView binds the cached list when ContentCache says it is fresh, or else
 * requests the first page. Each successful response is cached before bindRecipients runs, because
 * the adapter takes its list from the cache. When the end of the list is reached, the adapter
 * requests the next page at loadedCount, and bindRecipients then reports the new rows as inserted.
 * Failed requests are handed to handleErrors with a callback that repeats the same request code.
 */
package com.garlevio.android.voicestorm.broadcast.recipients;

import android.os.Bundle;
import android.util.Log;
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

public class AllRecipientsFragment extends BaseFragment {
  // Request codes for the first page and for each further page.
  private static final int COMMAND_FETCH_ALL_RECIPIENTS = 691819;
  private static final int COMMAND_FETCH_MORE_ALL_RECIPIENTS = 131518;

  /**
   * Static and shared by every instance; each request asks for this many rows.
   */
  private static int pageSize = 25;

  private ManagerBroadcastReportStatsBinding binding;
  /**
   * Each instance keeps its own offset. Each first page overwrites it.
   */
  private int loadedCount = 0;
  private long broadcastId;

  @CallbackKeep
  private void fetchBroadcastRecipients(int requestCode) {
    switch (requestCode) {
      case COMMAND_FETCH_ALL_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, 0, pageSize, null, null, null, null, createCallback("onAllRecipients"));
        break;
      case COMMAND_FETCH_MORE_ALL_RECIPIENTS:
        BroadcastComposeTaskFragment.getOrCreate(getFragmentManager())
            .loadBroadcastRecipients(broadcastId, loadedCount, pageSize, null, null, null, null, createCallback("onMoreAllRecipients"));
        break;
    }
  }

  @CallbackKeep
  private void onAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, null, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_ALL_RECIPIENTS);
    } else handleErrors(true, null, createCallback("fetchBroadcastRecipients").withArgs(new Object[]{COMMAND_FETCH_ALL_RECIPIENTS}), response.error);
  }

  @CallbackKeep
  private void onMoreAllRecipients(DsApiResponse<DsApiBroadcastRecipientList> response) {
    if (DsApiUtilities.hasResult(response)) {
      ContentCache.cacheBroadcastRecipients(broadcastId, null, null, null, null, response.result);
      bindRecipients(response.result, COMMAND_FETCH_MORE_ALL_RECIPIENTS);
    } else {
      binding.progressBar.setVisibility(View.GONE);
      handleErrors(true, null, createCallback("fetchBroadcastRecipients").withArgs(new Object[]{COMMAND_FETCH_MORE_ALL_RECIPIENTS}), response.error);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // A missing broadcast id reads as 0, and that id is then used for every request and cache
    // lookup.
    broadcastId = getFragmentArgs().getLong("com.garlevio.android.voicestorm.BroadcastId", 0);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    binding = ManagerBroadcastReportStatsBinding.inflate(inflater, container, false);
    binding.reportList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
    // The stale check and the cached read both use the all-null filter, the same key the callbacks
    // write.
    if (ContentCache.isRecipientsStale(broadcastId, null, null, null, null)) {
      fetchBroadcastRecipients(COMMAND_FETCH_ALL_RECIPIENTS);
    } else {
      bindRecipients(ContentCache.getBroadcastRecipients(broadcastId, null, null, null, null), COMMAND_FETCH_ALL_RECIPIENTS);
    }
    return binding.getRoot();
  }

  /**
   * Takes only the arguments, and onCreate reads the broadcast id from them.
   */
  public static AllRecipientsFragment newInstance(Bundle args) {
    AllRecipientsFragment fragment = new AllRecipientsFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * A first page resets loadedCount to its size and replaces the adapter. A further page hides the
   * progress bar, reports its rows as inserted starting at the old offset, then adds their count.
   * For example, 25 loaded plus a page of 7 inserts rows 25 to 31 and leaves loadedCount at 32.
   */
  private void bindRecipients(DsApiBroadcastRecipientList recipients, int responseMode) {
    switch (responseMode) {
      case COMMAND_FETCH_ALL_RECIPIENTS:
        loadedCount = recipients.recipients.size();
        binding.reportList.setAdapter(new AllRecipientsAdapter());
        break;
      case COMMAND_FETCH_MORE_ALL_RECIPIENTS:
        binding.progressBar.setVisibility(View.GONE);
        // getAdapter() is already set here, since only the adapter's onLoadMore asks for further
        // pages.
        binding.reportList.getAdapter().notifyItemRangeInserted(loadedCount, recipients.recipients.size());
        loadedCount += recipients.recipients.size();
        break;
    }
  }

  /**
   * Reads its list once from the cache when built and counts items by that list's current size.
   */
  private class AllRecipientsAdapter extends BaseRecyclerAdapter implements BaseRecyclerAdapter.LoadMoreListener {

    private DsApiBroadcastRecipientList recipientList;

    public AllRecipientsAdapter() {
      recipientList = ContentCache.getBroadcastRecipients(broadcastId, null, null, null, null);
      // The statistics line shows only the formatted total.
      binding.statsText.setText(getString(R.string.broadcast_stats_recipients_count, Utilities.formatCount(recipientList.total)));
      setLoadMoreListener(this);
    }

    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
      // Hidden again once the next page is bound or the request fails.
      binding.progressBar.setVisibility(View.VISIBLE);
      // Asks for the rows after the loadedCount already shown.
      fetchBroadcastRecipients(COMMAND_FETCH_MORE_ALL_RECIPIENTS);
    }

    @Override
    public int getItemCount() {
      return recipientList.recipients.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int index) {
      super.onBindViewHolder(viewHolder, index);
      // Logs the list size at debug level for every bound row.
      Log.d("RecipientsTab", "Size: " + recipientList.recipients.size());
      // The cast holds because onCreateViewHolder only builds this holder type.
      AllRecipientViewHolder holder = (AllRecipientViewHolder) viewHolder;
      DsApiBroadcastRecipient item = recipientList.recipients.get(index);
      // A null entry is not bound.
      if (item == null) return;
      holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup view, int index) {
      return new AllRecipientViewHolder(RecipientItemBinding.inflate(LayoutInflater.from(getContext()), view, false));
    }


    /**
     * Here binding is the row layout, and it shadows the fragment's binding.
     */
    class AllRecipientViewHolder extends RecyclerView.ViewHolder {

      RecipientItemBinding binding;

      AllRecipientViewHolder(RecipientItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
      }

      public void bind(DsApiBroadcastRecipient recipient) {
        // Binds the user and its display name, and sets a tap that opens the profile for that
        // userId.
        binding.setUser(recipient.user);
        binding.userName.setText(DsApiUtilities.getUserDisplayName(getContext(), recipient.user));
        binding.userLayout.setOnClickListener(v -> NavigationHelper.openProfile(getContext(), recipient.user.userId));
      }
    }
  }
}
