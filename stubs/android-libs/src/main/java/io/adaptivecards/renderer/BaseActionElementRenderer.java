/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.view.View;

import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;

public abstract class BaseActionElementRenderer implements IBaseActionElementRenderer {
    /**
     * Hands a click on an action's button to the card's action handler.
     */
    public static class ActionOnClickListener implements View.OnClickListener {
        private final RenderedAdaptiveCard renderedCard;
        private final BaseActionElement action;
        private final ICardActionHandler handler;

        public ActionOnClickListener(RenderedAdaptiveCard renderedCard, BaseActionElement action,
                                     ICardActionHandler handler) {
            this.renderedCard = renderedCard;
            this.action = action;
            this.handler = handler;
        }

        @Override
        public void onClick(View v) {
            if (handler != null) {
                handler.onAction(action, renderedCard);
            }
        }
    }
}
