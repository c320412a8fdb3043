package com.garlevio.android.voicestorm.channel;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;

import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.android.voicestorm.activity.NavigationHelper;
import com.garlevio.android.voicestorm.util.CustomTabHelper;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts the channel picker (ChannelPickerFragment), where the user connects social channels. A
 * channel is added on the community's add-channel page in a browser tab; its result returns
 * through VoiceStormCallbackActivity to the screen named by BUNDLE_DELIVER_RESULT_TO_ACTIVITY_TYPE
 * (this screen when absent).
 */
public class AddChannelActivity extends BaseActivity {

    /**
     * The providers a channel can be added for, in this order; the picker offers those of them
     * that the community enables.
     */
    public static final List<String> SUPPORTED_CHANNEL_TYPES = Arrays.asList(
            DsApiEnums.ChannelTypeEnum.Facebook.name(),
            DsApiEnums.ChannelTypeEnum.Twitter.name(),
            DsApiEnums.ChannelTypeEnum.LinkedIn.name(),
            DsApiEnums.ChannelTypeEnum.Xing.name());

    /**
     * Builds the add-channel page address for a provider and shows it.
     */
    public interface AddChannelStrategy {
        String buildAddChannelUrl(String channelId);

        void showAddChannelUi(String url);
    }

    private CustomTabHelper customTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the helper resets the session and goes to the main screen, skip all further setup.
        if (getHelper().resetSessionAndGoMain()) {
            return;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        customTabs = new CustomTabHelper(null);
        customTabs.bind(this);
        // Add the fragment only on a fresh start; after recreation the restored one stays.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras() != null ? new Bundle(getIntent().getExtras()) : new Bundle();
            // Without a list of providers, every supported one is offered.
            if (args.getStringArrayList("BUNDLE_CHANNEL_TYPES") == null) {
                args.putStringArrayList("BUNDLE_CHANNEL_TYPES", new ArrayList<>(SUPPORTED_CHANNEL_TYPES));
            }
            ChannelPickerFragment fragment = new ChannelPickerFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment, ChannelPickerFragment.FRAGMENT_TAG)
                    .commit();
        }
        tintToolbar();
    }

    @Override
    protected void onDestroy() {
        if (customTabs != null && customTabs.isBound()) {
            customTabs.unbind(this);
        }
        super.onDestroy();
    }

    /**
     * Up is the picker's: it returns the channels added and removed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return item.getItemId() != android.R.id.home && super.onOptionsItemSelected(item);
    }

    @Override
    protected int getTitleRes() {
        return R.string.profile_community_drawer_item_social_accounts;
    }

    /**
     * Opens the add-channel page for the provider type.
     */
    public void openChannelFlow(String type) {
        String deliverTo = getIntent().getStringExtra("BUNDLE_DELIVER_RESULT_TO_ACTIVITY_TYPE");
        NavigationHelper.ScreenTarget source = TextUtils.isEmpty(deliverTo)
                ? NavigationHelper.ScreenTarget.AddChannel
                : NavigationHelper.ScreenTarget.valueOf(deliverTo);
        AddChannelStrategy strategy = new AddChannelLauncher(source, customTabs, this);
        strategy.showAddChannelUi(strategy.buildAddChannelUrl(type));
    }
}
