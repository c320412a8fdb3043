/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

/**
 * Renders one action into the given view group.
 */
public interface IBaseActionElementRenderer {
    Button render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager,
                  ViewGroup viewGroup, BaseActionElement baseActionElement, ICardActionHandler cardActionHandler,
                  HostConfig hostConfig, RenderArgs renderArgs);
}
