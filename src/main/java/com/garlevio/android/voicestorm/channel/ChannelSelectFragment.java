/*
 * Lets the user choose which of their connected channels a post will be shared to, then returns
 * that choice to the launching activity. The launch intent supplies the post id and the starting
 * selected and connected channel ids. reloadChannels rebuilds one row per target channel on every
 * resume, first applying any channels that the add-channel screen reported through
 * onActivityResult. Row checkboxes and the select-all box edit the shared selectedChannelIds set,
 * and picking one Twitter account deselects the others. The Done menu item sends both id sets back
 * as long arrays.
 */
package com.garlevio.android.voicestorm.channel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.Nullable;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.databinding.ChannelVerticalItemBinding;
import com.garlevio.android.voicestorm.databinding.ChannelsFragmentBinding;
import com.garlevio.android.voicestorm.profile.ProfileTaskFragment;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.type.DsApiEnums.ProviderReactionTypeEnum;
import com.garlevio.dsapi.v1.type.DsApiEnums.UserChannelStatusEnum;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiProvider;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ChannelSelectFragment extends BaseChannelFragment {
	public static final String FRAGMENT_TAG = ChannelSelectFragment.class.getName() + ".FRAGMENT_TAG";
	/**
	 * Request code that onActivityResult matches to recognise the add-channel screen's result.
	 */
	private static int REQUEST_CODE_ADD_CHANNEL = 1861;
	private ChannelsFragmentBinding binding;
	/**
	 * Only rows whose checkbox is enabled are kept here; reconnect-needed and unshareable rows are
	 * inflated but left out, so counts and select-all ignore them.
	 */
	private List<ChannelVerticalItemBinding> channelItems;
	/**
	 * Ids reported by the add-channel screen, held until the next reloadChannels applies them and
	 * resets both arrays to empty.
	 */
	private long[] addedChannelIds = new long[0];
	private long[] removedChannelIds = new long[0];
	/**
	 * Both sets stay null until a reload finds target channels; after that they are kept, so later
	 * reloads keep the user's edits.
	 */
	private Set<Long> selectedChannelIds;
	private Set<Long> connectedChannelIds;
	/**
	 * Only whether this is non-null matters here; it is passed as a boolean to the channel
	 * filtering calls.
	 */
	private ProviderReactionTypeEnum reactionType;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		binding = ChannelsFragmentBinding.inflate(inflater, container, false);
		binding.setChannel(this);
		// Read from the fragment arguments; absent means no reaction type, so reloadChannels uses
		// plain share targets.
		reactionType = BaseFragment.getEnumArg(ProviderReactionTypeEnum.class, getFragmentArgs(), "com.garlevio.android.voicestorm.ReactionType");
		// Registration lasts as long as the view; onDestroyView undoes it.
		VoiceStormApp.getInstance().getAppState().register(this);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView() {
		VoiceStormApp.getInstance().getAppState().unregister(this);
		super.onDestroyView();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
		// Clearing first drops any items already in the menu, so Done is not added a second time.
		menu.clear();
		menuInflater.inflate(R.menu.menu_done, menu);
		getHostActivity().tintMenu();
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_done) {
			Intent result = new Intent();
			// toLongArray returns an empty array for a null set, which happens when reloads
			// returned before the sets were seeded.
			result.putExtra("BUNDLE_SELECTED_CHANNEL_IDS", toLongArray(selectedChannelIds));
			result.putExtra("BUNDLE_CONNECTED_CHANNEL_IDS", toLongArray(connectedChannelIds));
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume is what applies an add-channel result, because onActivityResult
		// is delivered just before onResume.
		reloadChannels();
	}

	@Override
	protected void reloadChannels() {
		// Rows are cleared before the early returns, so a missing post or empty channel list
		// leaves an empty list.
		binding.content.removeAllViews();
		Intent intent = getActivity().getIntent();
		String postId = intent.getStringExtra("com.garlevio.android.voicestorm.PostId");
		// On either early return the id sets stay as they were, possibly null.
		if (postId == null)
			return;
		DsApiPost post = ContentCache.getPost(postId);
		if (post == null)
			return;
		channelItems = new ArrayList<>();
		// Target channels for the post; the second argument is true in reaction mode.
		List<DsApiUserChannel> channels = ChannelTaskFragment.getTargetChannels(post, reactionType != null, null);
		// With nothing to pick, the select-all box is shown unticked and cannot be used.
		if (channels == null || channels.isEmpty()) {
			binding.channelCheckBox.setEnabled(false);
			binding.channelCheckBox.setChecked(false);
			return;
		}
		// Both sets are built from the launch intent once and kept across reloads. The added and
		// removed ids are applied once and then cleared, so repeated reloads keep user changes.
		if (connectedChannelIds == null)
			connectedChannelIds = addChannelIds(new HashSet<Long>(), intent.getLongArrayExtra("BUNDLE_CONNECTED_CHANNEL_IDS"));
		if (selectedChannelIds == null)
			selectedChannelIds = addChannelIds(new HashSet<Long>(), intent.getLongArrayExtra("BUNDLE_SELECTED_CHANNEL_IDS"));
		// Example: id 7 is added and is Twitter while selected is {3 (Twitter), 5}; 3 leaves both
		// sets, then 7 joins them, so selected becomes {5, 7}.
		for (long id : addedChannelIds) {
			DsApiUserChannel channel = ChannelTypeHelper.findUserChannelById(id);
			if (channel != null && ChannelTypeHelper.isTwitter(channel.provider)) {
				// If we have recently added a Twitter account, then deselect any other twitter accounts as only one is supported
				List<DsApiUserChannel> selectedTwitterChannels = new ArrayList<>();
				for (Long selectedChannelId : selectedChannelIds) {
					DsApiUserChannel selectedChannel = ChannelTypeHelper.findUserChannelById(selectedChannelId);
					if (selectedChannel != null && ChannelTypeHelper.isTwitter(selectedChannel.provider))
						selectedTwitterChannels.add(selectedChannel);
				}
				for (DsApiUserChannel selectedChannel : selectedTwitterChannels) {
					connectedChannelIds.remove(selectedChannel.userChannelId);
					selectedChannelIds.remove(selectedChannel.userChannelId);
				}
			}
			connectedChannelIds.add(id);
			selectedChannelIds.add(id);
		}
		// Removals run after additions, so an id reported as both added and removed ends up
		// absent.
		for (long id : removedChannelIds) {
			connectedChannelIds.remove(id);
			selectedChannelIds.remove(id);
		}
		// Cleared so the same result is not applied again on the next resume.
		addedChannelIds = new long[0];
		removedChannelIds = new long[0];
		for (final DsApiUserChannel channel : channels) {
			DsApiProvider provider = DsApiSettings.getInstance().getProviders().get(channel.provider);
			// Channels whose provider is missing from the settings map get no row at all.
			if (provider == null)
				continue;
			// Inflated with attach set to true, so the row is already inside binding.content.
			ChannelVerticalItemBinding channelVerticalItemBinding = ChannelVerticalItemBinding.inflate(LayoutInflater.from(getContext()), binding.content, true);
			ViewUtils.setTextOrHide(channelVerticalItemBinding.subtitleText, ChannelTaskFragment.getShareDisclosureText(post, channel.provider));
			channelVerticalItemBinding.detailText.setText(ChannelTypeHelper.getChannelLabel(getContext(), channel));
			channelVerticalItemBinding.nameText.setText(provider.displayName);
			channelVerticalItemBinding.setChannel(channel);
			// Reconnect-needed rows get no checkbox listener and stay out of channelItems, so they
			// never count toward select-all.
			if (channel.getStatus() == UserChannelStatusEnum.AuthRequired) {
				// If channel needs reconnection, it's checkbox will fade out and should not be clickable.
				channelVerticalItemBinding.selectedCheckBox.setEnabled(false);
				channelVerticalItemBinding.selectedCheckBox.setChecked(false);
				// When user clicks on an unchecked, disabled checkbox, take them the Add Channel screen
				channelVerticalItemBinding.container.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ChannelTaskFragment.startAddChannel(getContext(), channel.provider, NavigationHelper.ScreenTarget.Channels);
						// Navigate to the Profile screen
						ProfileTaskFragment.Companion.navigateTo(getFragmentManager());
					}
				});
				continue;
			}
			// The tick mirrors the selection set even when the box ends up disabled.
			channelVerticalItemBinding.selectedCheckBox.setChecked(selectedChannelIds.contains(channel.userChannelId));
			boolean enabled = ChannelTaskFragment.canShareTo(channel, post, reactionType != null, null);
			channelVerticalItemBinding.selectedCheckBox.setEnabled(enabled);
			// An unshareable row still shows its tick state but never joins channelItems or gets a
			// listener.
			if (!enabled)
				continue;
			channelItems.add(channelVerticalItemBinding);
			channelVerticalItemBinding.selectedCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click has already toggled the box, so isChecked is the new state.
					if (((CheckBox) view).isChecked()) {
						if (ChannelTypeHelper.isTwitter(channel.provider)) {
							// If we have just been checked a twitter account, deselect any other twitter account
							List<ChannelVerticalItemBinding> channelsToDeselect = new ArrayList<>();
							// The clicked row's id is not yet in the set, so only other ticked
							// Twitter rows are collected; collecting first keeps the set from
							// changing while it is iterated.
							for (Long channelId : selectedChannelIds) {
								for (ChannelVerticalItemBinding item : channelItems) {
									if (channelId == item.getChannel().userChannelId &&
										ChannelTypeHelper.isTwitter(item.getChannel().provider) &&
										item.selectedCheckBox.isChecked())
										channelsToDeselect.add(item);
								}
							}
							for (ChannelVerticalItemBinding item : channelsToDeselect) {
								// performClick unticks that row and runs its own listener, which
								// removes its id and unticks the select-all box; one toast is
								// shown per row deselected.
								item.selectedCheckBox.performClick();
								ViewUtils.showToast(getContext(), getString(R.string.channels_second_twitter_select_error));
							}
						}
						selectedChannelIds.add(channel.userChannelId);
						channelVerticalItemBinding.selectedCheckBox.setChecked(true);
						// Example: with 3 enabled rows, ticking the third selected one makes the
						// count 3 and ticks select-all.
						if (countSelectedItems() == channelItems.size())
							binding.channelCheckBox.setChecked(true);
					} else {
						selectedChannelIds.remove(channel.userChannelId);
						if (countSelectedItems() < channelItems.size())
							binding.channelCheckBox.setChecked(false);
					}
				}
			});
		}
		binding.channelCheckBox.setEnabled(true);
		// Example: 3 enabled rows with 2 selected leaves select-all unticked.
		binding.channelCheckBox.setChecked(countSelectedItems() == channelItems.size());
		binding.actionButton.setTextColor(VoiceStormApp.getAccentColor());
	}

	public void openAddChannel() {
		// Channel types from the fragment arguments are forwarded; the result comes back to
		// onActivityResult under REQUEST_CODE_ADD_CHANNEL.
		Intent intent = new Intent(getActivity(), AddChannelActivity.class);
		Bundle fragmentArgs = getFragmentArgs();
		intent.putStringArrayListExtra("BUNDLE_CHANNEL_TYPES", fragmentArgs.getStringArrayList("BUNDLE_CHANNEL_TYPES"));
		startActivityForResult(intent, REQUEST_CODE_ADD_CHANNEL);
	}

	private int countSelectedItems() {
		int count = 0;
		// Counts enabled rows only; selected ids with no enabled row are not counted.
		for (ChannelVerticalItemBinding item : channelItems) {
			if (selectedChannelIds.contains(item.getChannel().userChannelId))
				count++;
		}
		return count;
	}

	public void toggleSelectAll() {
		// The box has already toggled itself when this runs: unticked clears, ticked selects.
		// Clearing also drops selected ids that have no enabled row.
		if (!binding.channelCheckBox.isChecked()) {
			for (ChannelVerticalItemBinding item : channelItems) {
				item.selectedCheckBox.setChecked(false);
			}
			selectedChannelIds.clear();
		} else {
			// Only one Twitter account may be selected, so other Twitter rows are skipped.
			boolean twitterSelected = false;
			// Scans the whole selection, including ids with no enabled row, to see whether a
			// Twitter account is already chosen.
			for (Long selectedChannelId : selectedChannelIds) {
				DsApiUserChannel selectedChannel = ChannelTypeHelper.findUserChannelById(selectedChannelId);
				if (selectedChannel != null && ChannelTypeHelper.isTwitter(selectedChannel.provider))
					twitterSelected = true;
			}
			// Example: Twitter rows T1 and T2 with none selected; T1 is ticked and sets the flag,
			// so T2 is skipped.
			for (ChannelVerticalItemBinding item : channelItems) {
				if (ChannelTypeHelper.isTwitter(item.getChannel().provider) && !selectedChannelIds.contains(item.getChannel().userChannelId)) {
					if (twitterSelected)
						continue;
					twitterSelected = true;
				}
				item.selectedCheckBox.setChecked(true);
				selectedChannelIds.add(item.getChannel().userChannelId);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results and other request codes are ignored; the stored arrays are applied by
		// the reload in onResume.
		if (requestCode == REQUEST_CODE_ADD_CHANNEL && resultCode == Activity.RESULT_OK) {
			addedChannelIds = data.getLongArrayExtra("BUNDLE_CHANNELS_ADDED");
			removedChannelIds = data.getLongArrayExtra("BUNDLE_CHANNELS_REMOVED");
		}
	}

	@CallbackKeep
	protected void onAddChannel(boolean success, String provider, long channelId) {
		// Hands the outcome to the inherited error display unchanged.
		showAddChannelError(success, provider, channelId);
	}

	/**
	 * Returns the same collection it was given, so a new set can be built in one expression; a
	 * null or empty array leaves it unchanged, and a Set drops duplicates.
	 */
	public static <T extends Collection<Long>> T addChannelIds(T ids, long[] channelIds) {
		if (channelIds != null && channelIds.length > 0) {
			for (long channelId : channelIds)
				ids.add(channelId);
		}
		return ids;
	}

	private static long[] toLongArray(Set<Long> ids) {
		// A null set gives an empty array; otherwise element order follows the set's iteration
		// order.
		long[] channelIds = new long[0];
		if (ids != null) {
			channelIds = new long[ids.size()];
			int i = 0;
			for (long id : ids)
				channelIds[i++] = id;
		}
		return channelIds;
	}
}
