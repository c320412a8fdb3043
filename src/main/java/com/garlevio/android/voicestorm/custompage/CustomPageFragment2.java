/*
 * Shows the adaptive card held in ContentCache, or an empty view when no card is cached.
 * onCreateView inflates the layout, sets the renderer's host config, renders the card through
 * AdaptiveCardHelper with this fragment as its action handler, and swaps which of the two views is
 * visible.
 */
package com.garlevio.android.voicestorm.custompage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlevio.android.voicestorm.ContentCache;
import com.garlevio.android.voicestorm.activity.BaseFragment;
import com.garlevio.android.voicestorm.databinding.CustomPageBinding;

import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;

public class CustomPageFragment2 extends BaseFragment implements ICardActionHandler {
    private static final String FRAGMENT_TAG = CustomPageFragment2.class.getName() + ".FRAGMENT_TAG";

    /**
     * Assigned in onCreateView, so it is null until the view has been created.
     */
    CustomPageBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Passing false leaves attaching the root to the container to the fragment machinery; the
        // root is returned below.
        binding = CustomPageBinding.inflate(inflater, container, false);
        // Next we will configure the rendering settings.
        AdaptiveCardHelper.initHostConfig(getContext());
        AdaptiveCard card = ContentCache.getAdaptiveCard();
        if (card != null) {
            // Passing this routes the rendered card's actions and media events to the three
            // handler methods of this class.
            View cardView = AdaptiveCardHelper.createCardView(getContext(), card, this);
            binding.cardContainer.addView(cardView);
            binding.cardContainer.setVisibility(View.VISIBLE);
            // INVISIBLE hides the empty view but keeps its space in the layout.
            binding.emptyView.setVisibility(View.INVISIBLE);
        } else {
            binding.emptyView.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onAction(BaseActionElement baseActionElement, RenderedAdaptiveCard renderedCard) {

    }

    @Override
    public void onMediaPlay(BaseCardElement baseCardElement, RenderedAdaptiveCard renderedCard) {

    }

    @Override
    public void onMediaStop(BaseCardElement baseCardElement, RenderedAdaptiveCard renderedCard) {

    }
}
