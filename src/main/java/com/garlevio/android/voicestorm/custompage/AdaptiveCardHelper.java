/*
 * Turns Adaptive Card JSON into an Android view, adding one custom action type,
 * "Action.DySi.RunScript", that is parsed into a RunScriptAction carrying a title and data and
 * rendered as a button. renderCard first loads the host config from a raw resource into a static
 * field. It then parses with the custom parser registered, registers a downsampling online image
 * loader and the custom action renderer on the shared renderer registration, and renders through
 * createCardView. The outcome comes back in a CardRenderResult that holds either the view or an
 * error.
 */
package com.garlevio.android.voicestorm.custompage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.uipath.hq.garlevio.R;

import io.adaptivecards.renderer.AdaptiveCardRenderer;
import io.adaptivecards.renderer.BaseActionElementRenderer;
import io.adaptivecards.renderer.IOnlineImageLoader;
import io.adaptivecards.renderer.RenderArgs;
import io.adaptivecards.renderer.RenderedAdaptiveCard;
import io.adaptivecards.renderer.actionhandler.ICardActionHandler;
import io.adaptivecards.renderer.http.HttpRequestHelper;
import io.adaptivecards.renderer.http.HttpRequestResult;
import io.adaptivecards.renderer.registration.CardRendererRegistration;

import io.adaptivecards.objectmodel.ActionElementParser;
import io.adaptivecards.objectmodel.ActionParserRegistration;
import io.adaptivecards.objectmodel.ActionType;
import io.adaptivecards.objectmodel.AdaptiveCard;
import io.adaptivecards.objectmodel.BaseActionElement;
import io.adaptivecards.objectmodel.HostConfig;
import io.adaptivecards.objectmodel.JsonValue;
import io.adaptivecards.objectmodel.ParseContext;
import io.adaptivecards.objectmodel.ParseResult;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AdaptiveCardHelper {

  /**
   * Shared by all renders. It is set by initHostConfig and read by createCardView, so
   * initHostConfig must run before any card view is created.
   */
  private static HostConfig hostConfig;

  /**
   * Both methods read "title" and "data" before setting either one. If either key is missing, the
   * JSONException is only printed, and the action is returned with both fields null.
   */
  public static class RunScriptParser extends ActionElementParser {

    @Override public BaseActionElement Deserialize(ParseContext parseContext, JsonValue v) {
      RunScriptAction element = new RunScriptAction(ActionType.Custom);
      // The same type string keys the parser registration and the renderer registration in
      // renderCard.
      element.SetElementTypeString("Action.DySi.RunScript");
      // The JSON value is taken as text and parsed again with org.json.
      String objectString = v.getString();
      try {
        JSONObject jObj = new JSONObject(objectString);
        String title = jObj.getString("title");
        String data = jObj.getString("data");
        element.setTitle(title);
        element.setData(data);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return element;
    }

    @Override public BaseActionElement DeserializeFromString(ParseContext parseContext, String v) {
      RunScriptAction element = new RunScriptAction(ActionType.Custom);
      element.SetElementTypeString("Action.DySi.RunScript");
      try {
        JSONObject jObj = new JSONObject(v);
        String title = jObj.getString("title");
        String data = jObj.getString("data");
        element.setTitle(title);
        element.setData(data);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return element;
    }

  }

  /**
   * A plain holder for the custom action's fields, which are filled by RunScriptParser.
   */
  public static class RunScriptAction extends BaseActionElement {
    private String title;
    private String data;

    public RunScriptAction(ActionType actionType) {
      super(actionType);
    }

    public String getData() {
      return data;
    }

    public String getTitle() {
      return title;
    }

    public void setData(String data) {
      this.data = data;
    }

    public void setTitle(String title) {
      this.title = title;
    }
  }

  /**
   * The button is both added to viewGroup and returned. Clicks go to the card's action handler
   * through ActionOnClickListener.
   */
  public static class RunScriptActionRenderer extends BaseActionElementRenderer {
    @Override public Button render(RenderedAdaptiveCard renderer, Context context, FragmentManager fragmentManager, ViewGroup viewGroup, BaseActionElement baseActionElement, ICardActionHandler h, HostConfig hostConfig, RenderArgs i) {
      Button b = new Button(context);
      // findImplObj yields the Java object behind the element, so this cast holds only for
      // elements that RunScriptParser built.
      RunScriptAction executeAction = (RunScriptAction) baseActionElement.findImplObj();
      b.setText(executeAction.getTitle());
      b.setAllCaps(true);
      b.setOnClickListener(new BaseActionElementRenderer.ActionOnClickListener(renderer, executeAction, h));
      viewGroup.addView(b);
      return b;
    }
  }

  /**
   * Reads the whole resource and appends "\n" after every line, so even a last line without a
   * newline gains one. It returns null on a read failure and "" for an empty resource.
   */
  @Nullable public static String readRawResource(Context context, @RawRes int resId) {
    String str2 = "";
    InputStream is = null;
    try {
      is = context.getResources().openRawResource(resId);

      BufferedReader buffIn = new BufferedReader(new InputStreamReader(is));
      StringBuilder out = new StringBuilder();

      String str;
      while ((str = buffIn.readLine()) != null) {
        out.append(str).append("\n");
      }

      str2 = out.toString();

    } catch (FileNotFoundException fe) {
      Log.e("MainActivity", "loadFile: FileNotFoundException", fe);
      return null;
    } catch (IOException ie) {
      Log.e("MainActivity", "loadFile: IOException", ie);
      return null;
    } finally {
      // Closing in finally covers both the success and the failure paths. A failed close is only
      // logged, and the text already read is still returned.
      if (is != null) {
        try {
          is.close();
        } catch (IOException e) {
          Log.e("MainActivity", "close: IOException", e);
        }
      }
    }
    return str2;
  }

  public static void initHostConfig(Context context) {
    String config = readRawResource(context, R.raw.host_config);
    // A null or empty resource falls back to a default HostConfig.
    if (!TextUtils.isEmpty(config)) {
      hostConfig = HostConfig.DeserializeFromString(config);
    } else {
      hostConfig = new HostConfig();
    }
  }

  /**
   * Holds either the rendered view or the reason rendering failed. getStatusMessage returns "" on
   * success.
   */
  public static class CardRenderResult {
    public View view;
    Exception error;

    public String getStatusMessage() {
      if (error != null) {
        return error.toString();
      } else if (view == null) {
        return "Rendering failed - No Card View.";
      }

      return "";
    }

    public boolean isSuccess() {
      return error == null && view != null ? true : false;
    }

  }

  @NonNull public static CardRenderResult renderCard(Context context, String cardContent, int imageMaxDimension, ICardActionHandler actionListener) {
    // The host config is read from the resource again on every call.
    initHostConfig(context);
    CardRenderResult result = new CardRenderResult();
    ParseResult parseResult = null;
    ActionParserRegistration registration = new ActionParserRegistration();
    // The parser must be registered before deserialising so that custom actions become
    // RunScriptAction instances.
    registration.AddParser("Action.DySi.RunScript", new RunScriptParser());

    ParseContext parseContext = new ParseContext(null, registration);
    try {
      // "1.2" is passed to the parser as the version string.
      parseResult = AdaptiveCard.DeserializeFromString(cardContent, "1.2", parseContext);
    } catch (IOException e) {
      e.printStackTrace();
      result.error = e;
    }

    if (parseResult != null) {
      AdaptiveCard adaptiveCard = parseResult.GetAdaptiveCard();
      // The registration is a singleton, so the loader and renderer registered below stay in place
      // for every later render in the process.
      CardRendererRegistration adaptiveCardManager = CardRendererRegistration.getInstance();

      // The loader returns null when the download yields no bytes, the decode fails, or memory
      // runs out.
      adaptiveCardManager.registerOnlineImageLoader((uri, uriImageProviderCallback) -> {
        HttpRequestResult<Bitmap> imageHolder = null;

        IOnlineImageLoader mediaDownloader = adaptiveCardManager.getOnlineImageLoader();
        if (mediaDownloader != null) {

          try {
            byte[] imageBytes = HttpRequestHelper.get(uri);
            if (imageBytes != null) {
              // Each load decodes with its own options, as images load on several threads.
              final BitmapFactory.Options options = new BitmapFactory.Options();
              // Read the image's size first; the sample size is worked out from it.
              options.inJustDecodeBounds = true;
              BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
              // A sample size of 4 decodes every fourth pixel in each dimension; for example, a
              // 4000×3000 image becomes 1000×750.
              options.inSampleSize = BitmapSizing.calculateInSampleSize(options, imageMaxDimension, imageMaxDimension);
              // Must be reset, otherwise the second decode would again return only the bounds and
              // no bitmap.
              options.inJustDecodeBounds = false;
              Log.d("CustomPageFragment", "Bitmap Sample Size: " + options.inSampleSize);
              Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
              if (bitmap != null) {
                imageHolder = new HttpRequestResult<>(bitmap);
              }
            }
          } catch (OutOfMemoryError e) {
            Log.e("CustomPageFragment", "OutOfMemoryError for: " + uri, e);
          }
        }

        return imageHolder;
      });

      adaptiveCardManager.registerActionRenderer("Action.DySi.RunScript", new RunScriptActionRenderer());

      result.view = createCardView(context, adaptiveCard, actionListener);
    } else {
      // Also reached after the IOException above, and the recorded error is then replaced by this
      // one.
      result.error = new NullPointerException("No ParseResult");
    }
    return result;
  }

  public static View createCardView(Context context, final AdaptiveCard adaptiveCard, ICardActionHandler actionListener) {
    // The cast requires context to be an AppCompatActivity, and hostConfig must already be set.
    return AdaptiveCardRenderer.getInstance().render(context, ((AppCompatActivity) context).getSupportFragmentManager(), adaptiveCard, actionListener, hostConfig).getView();
  }
}
