/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.view.View;
import android.widget.EditText;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The view of a rendered card and its input fields.
 */
public class RenderedAdaptiveCard {
    private final View view;
    private final Map<String, EditText> inputs = new LinkedHashMap<>();

    RenderedAdaptiveCard(View view) {
        this.view = view;
    }

    void registerInput(String id, EditText input) {
        inputs.put(id, input);
    }

    public View getView() {
        return view;
    }

    /**
     * @return the current text of each input field, by input id
     */
    public Map<String, String> getInputs() {
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, EditText> entry : inputs.entrySet()) {
            values.put(entry.getKey(), entry.getValue().getText().toString());
        }
        return values;
    }
}
