package com.garlevio.android.voicestorm.sharepost;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.garlevio.android.voicestorm.channel.ChannelTypeHelper;
import com.garlevio.android.voicestorm.databinding.ChannelHorizontalItemBinding;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;

/**
 * One of the channels chosen for a share, with its icon view. Tapping the icon takes the channel
 * out of the share or puts it back; a provider filter hides the channels of other providers.
 */
class SelectedChannelItem extends ChannelItemViewModel {
    public final View view;
    private final ChannelHorizontalItemBinding binding;

    SelectedChannelItem(Fragment fragment, ViewGroup parent, DsApiUserChannel channel) {
        super(channel);
        binding = ChannelHorizontalItemBinding.inflate(LayoutInflater.from(fragment.getContext()), parent, false);
        binding.setModel(this);
        view = binding.getRoot();
        showEnabled();
        view.setOnClickListener(v -> {
            enabled.set(!enabled.get());
            showEnabled();
        });
    }

    private void showEnabled() {
        binding.imageView.setImageResource(
                ChannelTypeHelper.getChannelIconResId(view.getContext(), channel.provider, enabled.get()));
    }

    /**
     * Only channels of this provider stay visible and in the share; null shows every channel.
     */
    public void setProviderFilter(String provider) {
        boolean visible = provider == null || provider.equalsIgnoreCase(channel.provider);
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        enabled.set(visible);
        showEnabled();
    }

    public boolean isVisible() {
        return view.getVisibility() == View.VISIBLE;
    }
}
