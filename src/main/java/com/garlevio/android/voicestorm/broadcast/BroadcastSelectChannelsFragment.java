/*
 * Lets the user pick which notification channels a composed broadcast goes out on, then confirms
 * and sends it now or schedules it. onCreateView builds one ChannelItem per channel from the
 * broadcast's notifyFlags, two stored account preferences and the server config. The adapter's
 * switches write changes back into channelItems and channelStates. The Send menu item saves those
 * two preferences and opens a confirmation dialog. Each dialog carries a request code in its
 * arguments, and onDialogButtonPressed reads it back to decide whether to send at once or to open
 * a schedule dialog first. sendBroadcast copies the switch states into notifyFlags and posts
 * through BroadcastComposeTaskFragment, whose reply reaches onSendBroadcast and ends in a result
 * dialog that leads back to Home.
 */
package com.garlevio.android.voicestorm.broadcast;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.activity.CallbackKeep;
import com.garlevio.android.voicestorm.activity.MessageDialogFragment;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.activity.ScheduleDialogFragment;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.DsApiSettings;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import org.parceler.Parcels;

public class BroadcastSelectChannelsFragment extends BaseFragment implements MessageDialogFragment.ButtonCallback
{
	private static final String TAG = BroadcastSelectChannelsFragment.class.getName();

	private static final String KEY_POST_BROADCAST_PARAMS = TAG + ".BUNDLE_POST_BROADCAST_PARAMS";

	/**
	 * Put into each dialog's arguments and read back from the button extras in
	 * onDialogButtonPressed, to tell which dialog a press came from.
	 */
	private static final String KEY_REQUEST_CODE = TAG + ".REQUEST_CODE";

	/**
	 * The three request codes only need to differ from one another.
	 */
	private static final int REQ_BROADCAST_SEND_DIALOG = 5546;

	private static final int REQ_BROADCAST_SCHEDULE_DIALOG = 3684;

	private static final int REQ_BROADCAST_SENT_DIALOG = 9806;

	/**
	 * Restored in onCreate, saved in onSaveInstanceState, and changed by the dialog handler and by
	 * sendBroadcast before posting.
	 */
	BroadcastComposeHelper.PostBroadcastParams postBroadcastParams;

	RecyclerView channelsRecycler;

	/**
	 * Indexed like notifyFlags, so the adapter position of a switch is also the index of the flag
	 * it controls.
	 */
	ChannelItem[] channelItems;
	/**
	 * Only indices 1 and 2 are loaded from and saved to the account preferences; onCheckedChanged
	 * writes whichever position was toggled.
	 */
	private boolean[] channelStates;


	/**
	 * Wraps the params with Parceler under SEND_BROADCAST_ARGS, the key onCreate reads when there
	 * is no saved state.
	 */
	public static BroadcastSelectChannelsFragment newInstance(BroadcastComposeHelper.PostBroadcastParams postBroadcastParams)
	{
		BroadcastSelectChannelsFragment fragment = new BroadcastSelectChannelsFragment();

		BundleBuilder bundleBuilder = BundleBuilder.create();
		bundleBuilder.putParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS, Parcels.wrap(postBroadcastParams));

		fragment.setArguments(bundleBuilder.build());

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// A saved state means the fragment is being recreated, so the saved params, which may
		// already carry a scheduledDate or updated notifyFlags, take precedence over the original
		// arguments.
		if (savedInstanceState == null)
		{
			// restore from arguments
			postBroadcastParams = Parcels.unwrap(getFragmentArgs().getParcelable(BroadcastComposeHelper.SEND_BROADCAST_ARGS));
		}
		else
		{
			postBroadcastParams = Parcels.unwrap(savedInstanceState.getParcelable(KEY_POST_BROADCAST_PARAMS));
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.menu_broadcast_select_channels, menu);
		getHostActivity().tintMenu();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		getActivity().setTitle(R.string.title_fragment_broadcast_select_channels);

		View root = inflater.inflate(R.layout.fragment_broadcast_select_channels, container, false);
		channelsRecycler = root.findViewById(R.id.broadcast_channels);

		setHasOptionsMenu(true);

		// channel order: in-app, email, mobile, facebook, sms
		channelItems = new ChannelItem[postBroadcastParams.notifyFlags.length];
		// In-app is shown but its switch is disabled, so its flag is never changed here. Entry
		// 0 is unboxed into setChecked, so it must not be null at this point.
		channelItems[0] = new ChannelItem().setTitleRes(R.string.broadcast_select_channel_in_app).setEnabled(false).setChecked(postBroadcastParams.notifyFlags[0]);

		// load email/mobile states separately
		channelStates = new boolean[5];
		// The email and mobile switches start from the user's stored choices rather than from
		// notifyFlags, and showSendConfirmation writes them back.
		channelStates[1] = AccountStore.getBoolean(getContext(), "pref124");
		channelStates[2] = AccountStore.getBoolean(getContext(), "pref125");

		// Channels turned off in the config stay in the array so indices keep matching
		// notifyFlags; the adapter collapses their rows instead.
		channelItems[1] = new ChannelItem().setTitleRes(R.string.broadcast_select_channel_email).setVisibility(DsApiSettings.getInstance().getConfig().enableEmailFeatures ? View.VISIBLE : View.GONE).setChecked(channelStates[1]);
		channelItems[2] = new ChannelItem().setTitleRes(R.string.broadcast_select_channel_mobile).setVisibility(DsApiSettings.getInstance().getConfig().enableMobileApps ? View.VISIBLE : View.GONE).setChecked(channelStates[2]);
		// notifyFlags holds Boolean objects, so Boolean.TRUE.equals turns a null flag into an
		// unchecked switch instead of failing on unboxing.
		channelItems[3] = new ChannelItem().setTitleRes(R.string.broadcast_select_channel_fb).setVisibility(DsApiSettings.getInstance().getConfig().facebookMessengerConfig.isEnabled ? View.VISIBLE : View.GONE).setChecked(Boolean.TRUE.equals(postBroadcastParams.notifyFlags[3]));
		channelItems[4] = new ChannelItem().setTitleRes(R.string.broadcast_select_channel_sms).setVisibility(DsApiSettings.getInstance().getConfig().enableSms ? View.VISIBLE : View.GONE).setChecked(Boolean.TRUE.equals(postBroadcastParams.notifyFlags[4]));

		ChannelAdapter adapter = new ChannelAdapter();
		channelsRecycler.setAdapter(adapter);

		return root;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.menu_broadcast_select_channels_send)
		{
			return showSendConfirmation();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		// Stores the current params so onCreate can restore them after recreation.
		outState.putParcelable(KEY_POST_BROADCAST_PARAMS, Parcels.wrap(postBroadcastParams));
		super.onSaveInstanceState(outState);
	}

	/**
	 * Saves the email and mobile choices before the dialog opens, so they persist even if the user
	 * then cancels.
	 */
	private boolean showSendConfirmation()
	{
		// save email/mobile alert settings
		AccountStore.setBoolean(getContext(), "pref124", channelStates[1]);
		AccountStore.setBoolean(getContext(), "pref125", channelStates[2]);

		// Users, groups, tags or mixed recipients get the recipient-count text. Divisions alone
		// get the division-count text, and anything else gets no message. Example: two divisions
		// and nothing else gives the divisions plural with 2; five users plus a division gives the
		// recipients plural with getRecipientCount().
		MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(getString(R.string.broadcast_compose_dialog_send_title), postBroadcastParams.hasMixedRecipients() || postBroadcastParams.hasUsers() || postBroadcastParams.hasGroups() || postBroadcastParams.hasTags() ? getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_recipients, postBroadcastParams.getRecipientCount(), postBroadcastParams.getRecipientCount()) : postBroadcastParams.hasDivisions() ? getResources().getQuantityString(R.plurals.broadcast_compose_dialog_send_msg_divisions, postBroadcastParams.divisionIds.size(), postBroadcastParams.divisionIds.size()) : null, null);
		dialogFragment.setPositiveText(getString(R.string.broadcast_compose_dialog_btn_send_now));
		dialogFragment.setNegativeText(getString(R.string.cancel));
		dialogFragment.setDialogCancelable(true);

		// The Schedule button is only added when priority is not Urgent.
		if (!Utilities.equalsNullSafe(postBroadcastParams.priority, DsApiEnums.UserNotificationPriorityEnum.Urgent.toString()))
		{ // can't schedule urgent broadcasts
			dialogFragment.setNeutralText(getString(R.string.broadcast_compose_dialog_btn_schedule));
		}

		dialogFragment.setCallbackForFragment(this, this);

		BundleBuilder bundleBuilder = BundleBuilder.create();
		// Lets onDialogButtonPressed recognise the press as coming from the send confirmation.
		bundleBuilder.putInt(KEY_REQUEST_CODE, REQ_BROADCAST_SEND_DIALOG);

		dialogFragment.addArguments(bundleBuilder.build());
		dialogFragment.show(getFragmentManager(), MessageDialogFragment.FRAGMENT_TAG);

		return true;
	}

	@Override
	public void onDialogButtonPressed(Bundle extras)
	{
		// Holds a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEUTRAL.
		int which = extras.getInt(MessageDialogFragment.BUTTON_WHICH);

		// Any combination not matched below, such as the negative button on the confirmation,
		// takes no action here.
		switch (extras.getInt(KEY_REQUEST_CODE))
		{
			case REQ_BROADCAST_SEND_DIALOG:
				if (which == DialogInterface.BUTTON_POSITIVE)
				{ // send now
					// clear scheduled date if there is one
					postBroadcastParams.scheduledDate = null;
					sendBroadcast();
				}
				else if (which == DialogInterface.BUTTON_NEUTRAL)
				{ // schedule...
					ScheduleDialogFragment scheduleDate = new ScheduleDialogFragment();
					BundleBuilder bundleBuilder = BundleBuilder.create();
					bundleBuilder.putInt(KEY_REQUEST_CODE, REQ_BROADCAST_SCHEDULE_DIALOG);
					bundleBuilder.putString(ScheduleDialogFragment.SCHEDULED_MSG, getString(R.string.scheduled_options_date_prompt_broadcast));
					scheduleDate.setArguments(bundleBuilder.build());
					scheduleDate.setPositiveText(getString(R.string.broadcast_compose_schedule_dialog_positive_btn));
					scheduleDate.setCallbackForFragment(this, this);
					// Back presses and outside touches don't close the schedule dialog.
					scheduleDate.setDialogCancelable(false);
					scheduleDate.setCancelableOnTouch(false);
					scheduleDate.show(getFragmentManager(), ScheduleDialogFragment.FRAGMENT_TAG3);
				}
				break;

			case REQ_BROADCAST_SENT_DIALOG:
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					// Confirming the result dialog leaves the compose flow for Home, then
					// dismisses the dialog.
					NavigationHelper.launchScreen(getActivity(), NavigationHelper.ScreenTarget.Home);
					MessageDialogFragment.dismissDialog(getFragmentManager());
				}
				break;

			case REQ_BROADCAST_SCHEDULE_DIALOG:
				if (which == DialogInterface.BUTTON_POSITIVE)
				{
					// schedule the broadcast
					postBroadcastParams.scheduledDate = ScheduleDialogFragment.getScheduledDate(extras);
					sendBroadcast();
				}
				break;
		}
	}

	/**
	 * Shows a sending message, copies the switch states into notifyFlags and posts. createCallback
	 * refers to onSendBroadcast by its string name, so the two must stay in step.
	 */
	private void sendBroadcast()
	{
		MessageDialogFragment.showInActivity(getActivity(), getString(R.string.broadcast_compose_sending_broadcast), false);

		// the switches are tied to the list, no 2-way binding
		for (int i = 0; i < channelItems.length; ++i)
		{
			// Channels hidden by the config become null, not false, and visible ones take their
			// switch state. Example: with SMS off in the config, notifyFlags[4] becomes null
			// whatever it held, while a visible unchecked email switch gives false.
			postBroadcastParams.notifyFlags[i] = channelItems[i].visibility == View.GONE ? null : channelItems[i].checked;
		}

		BroadcastComposeTaskFragment.getOrCreate(getFragmentManager()).postBroadcast(postBroadcastParams, createCallback("onSendBroadcast"));
	}

	/**
	 * Dismisses the sending dialog first. A result in infoResponse counts as success, and the
	 * message is the plain success text, or the scheduled text with a date label when
	 * scheduledDate is set. Otherwise handleErrors gets the errors of both responses.
	 */
	@CallbackKeep
	public void onSendBroadcast(BroadcastComposeTaskFragment.ComposeResponses responses)
	{
		MessageDialogFragment.dismissDialog(getFragmentManager());
		if (DsApiUtilities.hasResult(responses.infoResponse))
		{
			MessageDialogFragment dialogFragment = MessageDialogFragment.newInstance(null, responses.params.scheduledDate == null ? getString(R.string.broadcast_compose_send_success) : getString(R.string.broadcast_compose_send_scheduled, DateTimes.ScheduledDateLabels.getScheduledLabel(getContext(), responses.params.scheduledDate)), null);
			dialogFragment.setPositiveText(getString(R.string.ok));
			dialogFragment.setCallbackForFragment(this, this);

			BundleBuilder bundleBuilder = BundleBuilder.create();
			bundleBuilder.putInt(KEY_REQUEST_CODE, REQ_BROADCAST_SENT_DIALOG);

			dialogFragment.addArguments(bundleBuilder.build());
			dialogFragment.show(getHostActivity().getSupportFragmentManager(), MessageDialogFragment.FRAGMENT_TAG);
		}
		else
		{
			// Either response may be null, so each error is read only when its response exists.
			handleErrors(true, getString(R.string.broadcast_compose_send_error_default), null, responses.infoResponse == null ? null : responses.infoResponse.error, responses.imageResponse == null ? null : responses.imageResponse.error);
		}
	}

	/**
	 * Row model with fluent setters, so each item is built in one expression; defaults are
	 * visible, enabled and unchecked, and titleRes must always be set.
	 */
	static class ChannelItem
	{
		@StringRes
		int titleRes;
		int visibility = View.VISIBLE;
		boolean enabled = true;
		boolean checked = false;

		ChannelItem setTitleRes(@StringRes int titleRes)
		{
			this.titleRes = titleRes;
			return this;
		}

		ChannelItem setVisibility(int visibility)
		{
			this.visibility = visibility;
			return this;
		}

		ChannelItem setEnabled(boolean enabled)
		{
			this.enabled = enabled;
			return this;
		}

		ChannelItem setChecked(boolean checked)
		{
			this.checked = checked;
			return this;
		}
	}

	/**
	 * Uses the raw Adapter type, so onBindViewHolder and onViewRecycled check the holder type
	 * before casting. The item count comes from the fragment's channelItems.
	 */
	private class ChannelAdapter extends RecyclerView.Adapter
	{
		private class ChannelViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener
		{
			TextView titleText;
			SwitchCompat toggle;

			public ChannelViewHolder(View itemView)
			{
				super(itemView);
				titleText = itemView.findViewById(R.id.item_switchable_text);
				toggle = itemView.findViewById(R.id.item_switchable_switch);
			}

			/**
			 * Rows for hidden channels are kept at zero height rather than removed, so adapter
			 * positions stay equal to notifyFlags indices.
			 */
			public void bind(ChannelItem channelItem)
			{
				if (channelItem.visibility == View.VISIBLE)
				{
					itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				else
				{
					itemView.getLayoutParams().height = 0;
				}

				// The in-app row is built with enabled false, so its switch can't be toggled.
				toggle.setEnabled(channelItem.enabled);
				titleText.setText(getString(channelItem.titleRes));
				// The state is set before the listener is attached, so restoring a row's state
				// does not write back through onCheckedChanged.
				toggle.setChecked(channelItem.checked);
				toggle.setOnCheckedChangeListener(this);
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Example: toggling the mobile row at position 2 sets both channelItems[2].checked
				// and channelStates[2].
				channelItems[getAdapterPosition()].checked = isChecked;
				channelStates[getAdapterPosition()] = isChecked;
			}
		}

		@Override
		public int getItemCount()
		{
			return channelItems.length;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
		{
			if (holder instanceof ChannelViewHolder)
			{
				((ChannelViewHolder) holder).bind(channelItems[position]);
			}
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			return new ChannelViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_switchable, parent, false));
		}

		/**
		 * Detaches the listener so a recycled holder can't report toggles while it is being
		 * rebound to another position.
		 */
		@Override
		public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder)
		{
			if (holder instanceof ChannelViewHolder)
			{
				((ChannelViewHolder) holder).toggle.setOnCheckedChangeListener(null);
			}
		}
	}
}
