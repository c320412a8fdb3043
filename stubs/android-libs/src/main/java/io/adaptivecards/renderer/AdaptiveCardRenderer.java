/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.BaseCardElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.TextBlock;
import io.adaptivecards.objectmodel.TextInput;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

/**
 * Renders a card as one vertical LinearLayout: a TextView per text block, an EditText per text
 * input, then a Button per action. An action type with a registered renderer is drawn by that
 * renderer; the others get a plain button that passes the click to the action handler.
 */
public class AdaptiveCardRenderer {
    private static final AdaptiveCardRenderer INSTANCE = new AdaptiveCardRenderer();
    private static final IBaseActionElementRenderer BUTTON_RENDERER = new ButtonActionRenderer();

    public static AdaptiveCardRenderer getInstance() {
        return INSTANCE;
    }

    public RenderedAdaptiveCard render(Context context, FragmentManager fragmentManager, AdaptiveCard card,
                                       ICardActionHandler cardActionHandler, HostConfig hostConfig) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                hostConfig.GetPadding(), context.getResources().getDisplayMetrics()));
        layout.setPadding(padding, padding, padding, padding);
        RenderedAdaptiveCard renderedCard = new RenderedAdaptiveCard(layout);

        // Only text blocks and text inputs get a view. Any other body element is skipped silently,
        // unlike the real renderer, which also draws the other standard element types such as
        // images and containers.
        for (BaseCardElement element : card.GetBody()) {
            if (element instanceof TextBlock) {
                TextBlock textBlock = (TextBlock) element;
                TextView textView = new TextView(context);
                textView.setText(textBlock.GetText());
                int size = hostConfig.GetFontSize(textBlock.GetTextSize());
                if (size > 0) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
                }
                if (textBlock.IsBolder()) {
                    textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                }
                layout.addView(textView);
            } else if (element instanceof TextInput) {
                TextInput textInput = (TextInput) element;
                EditText editText = new EditText(context);
                editText.setHint(textInput.GetPlaceholder());
                editText.setText(textInput.GetValue());
                layout.addView(editText);
                renderedCard.registerInput(textInput.GetId(), editText);
            }
        }

        for (BaseActionElement action : card.GetActions()) {
            IBaseActionElementRenderer renderer =
                    CardRendererRegistration.getInstance().getActionRenderer(action.GetElementTypeString());
            (renderer != null ? renderer : BUTTON_RENDERER).render(renderedCard, context, fragmentManager, layout,
                    action, cardActionHandler, hostConfig, new RenderArgs());
        }
        return renderedCard;
    }

    private static class ButtonActionRenderer extends BaseActionElementRenderer {
        @Override
        public Button render(RenderedAdaptiveCard renderedCard, Context context, FragmentManager fragmentManager,
                             ViewGroup viewGroup, BaseActionElement baseActionElement,
                             ICardActionHandler cardActionHandler, HostConfig hostConfig, RenderArgs renderArgs) {
            Button button = new Button(context);
            button.setText(baseActionElement.GetTitle());
            button.setOnClickListener(new ActionOnClickListener(renderedCard, baseActionElement, cardActionHandler));
            viewGroup.addView(button);
            return button;
        }
    }
}
