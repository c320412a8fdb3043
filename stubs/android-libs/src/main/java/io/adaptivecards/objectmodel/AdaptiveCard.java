/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.objectmodel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A parsed card: its body elements in reading order and its actions. Text blocks and text inputs
 * are kept, also from inside containers and columns; other elements are skipped. Actions of the
 * built-in types are read here, any other type goes to the parser registered for it and is skipped
 * when there is none.
 */
public class AdaptiveCard {
    private final List<BaseCardElement> body;
    private final List<BaseActionElement> actions;

    private AdaptiveCard(List<BaseCardElement> body, List<BaseActionElement> actions) {
        this.body = body;
        this.actions = actions;
    }

    public List<BaseCardElement> GetBody() {
        return Collections.unmodifiableList(body);
    }

    public List<BaseActionElement> GetActions() {
        return Collections.unmodifiableList(actions);
    }

    /**
     * @throws IOException when the text is not a JSON object
     */
    public static ParseResult DeserializeFromString(String jsonText, String rendererVersion, ParseContext context)
            throws IOException {
        try {
            return new ParseResult(parse(new JSONObject(jsonText), context));
        } catch (JSONException e) {
            throw new IOException("Invalid card JSON: " + e.getMessage(), e);
        }
    }

    private static AdaptiveCard parse(JSONObject card, ParseContext context) throws JSONException {
        List<BaseCardElement> body = new ArrayList<>();
        addElements(card.optJSONArray("body"), body);
        List<BaseActionElement> actions = new ArrayList<>();
        JSONArray actionArray = card.optJSONArray("actions");
        for (int i = 0; actionArray != null && i < actionArray.length(); i++) {
            BaseActionElement action = parseAction(actionArray.getJSONObject(i), context);
            if (action != null) {
                actions.add(action);
            }
        }
        return new AdaptiveCard(body, actions);
    }

    private static void addElements(JSONArray elements, List<BaseCardElement> out) throws JSONException {
        for (int i = 0; elements != null && i < elements.length(); i++) {
            JSONObject element = elements.getJSONObject(i);
            switch (element.optString("type")) {
                case "TextBlock":
                    out.add(new TextBlock(element.optString("text"), element.optString("size", "default"),
                            "bolder".equalsIgnoreCase(element.optString("weight"))));
                    break;
                case "Input.Text":
                    out.add(new TextInput(element.optString("id"), element.optString("placeholder"),
                            element.optString("value")));
                    break;
                case "Container":
                case "Column":
                    addElements(element.optJSONArray("items"), out);
                    break;
                case "ColumnSet":
                    addElements(element.optJSONArray("columns"), out);
                    break;
                default:
                    break;
            }
        }
    }

    private static BaseActionElement parseAction(JSONObject json, ParseContext context) throws JSONException {
        String type = json.optString("type");
        BaseActionElement action;
        switch (type) {
            case "Action.OpenUrl":
                action = new OpenUrlAction(json.optString("url"));
                break;
            case "Action.ShowCard":
                JSONObject card = json.optJSONObject("card");
                action = new ShowCardAction(card != null ? parse(card, context) : null);
                break;
            case "Action.Submit":
                Object data = json.opt("data");
                action = new SubmitAction(data != null ? data.toString() : "");
                break;
            default:
                ActionParserRegistration registration = context != null ? context.GetActionParserRegistration() : null;
                ActionElementParser parser = registration != null ? registration.GetParser(type) : null;
                return parser != null ? parser.Deserialize(context, new JsonValue(json.toString())) : null;
        }
        action.SetTitle(json.optString("title"));
        return action;
    }
}
