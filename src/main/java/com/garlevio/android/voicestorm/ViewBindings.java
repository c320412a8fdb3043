package com.garlevio.android.voicestorm;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Size;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.garlevio.android.voicestorm.image.AvatarTransformation;
import com.garlevio.android.voicestorm.image.ChannelBorderTransformation;
import com.garlevio.android.voicestorm.image.ChannelIconFactory;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserChannel;
import com.uipath.hq.garlevio.R;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Static data-binding adapters for views, images and lists. The ResourceType lint check is
 * suppressed because resource ids here are passed around as plain ints, some of them resolved at
 * runtime.
 */
@SuppressLint("ResourceType")
public class ViewBindings {
  /**
   * One dp in pixels, read once when the class loads, so the app instance must already exist by
   * then and a later density change does not update it.
   */
  private static final int dividerSize = Utilities.dpToPx(VoiceStormApp.getInstance(), 1.0f);

  /**
   * The width listener last registered for each bound view, so a re-bind can replace it.
   */
  private static final Map<View, WeakReference<View.OnLayoutChangeListener>> widthListeners = new WeakHashMap<>();

  /**
   * Set the relative width of the view to the width of the parent
   *
   * @param view The view to have the width change on
   * @param widthRelativeToParent A value between 0 and 1 on what percentage of the parent width the view should occupy
   * @param preserveHeight If true, height will not change when width changes
   */
  @BindingAdapter(value = {"widthRelativeToParent", "preserveHeight"}, requireAll = false)
  public static void setWidthRelativeToParent(View view, float widthRelativeToParent, boolean preserveHeight) {
    // The view must already sit in a ViewGroup when the binding runs. Each call replaces the
    // listener that an earlier call registered for this view on the parent.
    ViewGroup parent = (ViewGroup) view.getParent();
    WeakReference<View.OnLayoutChangeListener> previousRef = widthListeners.get(view);
    View.OnLayoutChangeListener previous = previousRef != null ? previousRef.get() : null;
    if (previous != null) {
      parent.removeOnLayoutChangeListener(previous);
    }
    View.OnLayoutChangeListener listener = new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view1, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The listener is on the parent, so these bounds and paddings are the parent's. For
        // example, a 400px parent with 16px padding on each side and a ratio of 0.5 gives 184px.
        int newParentWidth = (right - left) - view1.getPaddingLeft() - view1.getPaddingRight();
        int newWidth = Math.round(newParentWidth * widthRelativeToParent);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // setLayoutParams triggers another layout, which fires this listener again. The equality
        // check is what ends that loop.
        if (layoutParams.width != newWidth) {
          // Height scales by newWidth / oldWidth, so 200x100 widened to 300 becomes 300x150. This
          // needs the current width to be a positive pixel size, not MATCH_PARENT or WRAP_CONTENT.
          if (!preserveHeight) {
            // maintain aspect ratio
            layoutParams.height = (int) (layoutParams.height * (((float) newWidth) / layoutParams.width));
          }
          layoutParams.width = newWidth;
          view.setLayoutParams(layoutParams);
        }
      }
    };
    widthListeners.put(view, new WeakReference<>(listener));
    parent.addOnLayoutChangeListener(listener);
  }

  @BindingAdapter("isVisible")
  public static void setVisible(View view, boolean visible) {
    view.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Hacky way to expand the click area in the receiver's hierarchy, but effective
   *
   * @param view view to expand for clicking
   * @param touchDelegatePadding in dp, a value to apply to the Rect created of the view's edges - or negative to shrink
   */
  @BindingAdapter("touchDelegatePadding")
  public static void setTouchDelegatePadding(View view, float touchDelegatePadding) {
    ViewParent parent = view.getParent();
    if (parent instanceof View) {
      Rect rc = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
      // Rect.inset shrinks the rect for positive values, so the padding is negated to grow it. At
      // density 2, 8dp gives inset(-16, -16), which adds 16px on each side.
      int inc = -Utilities.dpToPx(view.getContext(), touchDelegatePadding);
      rc.inset(inc, inc);
      View parentView = (View) parent;
      // The enlarged area is clipped to the parent's bounds. It uses the view's current layout
      // position, so before layout the area is empty. A parent holds one TouchDelegate, so this
      // replaces any earlier one.
      rc.left = Math.max(rc.left, 0);
      rc.top = Math.max(rc.top, 0);
      rc.right = Math.min(rc.right, parentView.getWidth());
      rc.bottom = Math.min(rc.bottom, parentView.getHeight());
      parentView.setTouchDelegate(new TouchDelegate(rc, view));
    }
  }

  @BindingAdapter("imageSize")
  public static void setImageSize(ImageView imageView, float value) {
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    // Both sides take the value truncated to int. The params object is changed in place and
    // setLayoutParams is not called.
    layoutParams.width = layoutParams.height = (int) value;
  }

  @Nullable
  private static String resolveImageUrl(Context context, ImageView imageView, Map<String, DsApiImageInfo> imageInfos) {
    // Width is picked in this order: the measured width, then a positive layout width, then the
    // full display width. MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the
    // display width.
    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
    int width = imageView.getWidth();
    if (width <= 0 && layoutParams.width <= 0) {
      width = Utilities.getRealDisplayMetrics(context).widthPixels;
    } else if (width <= 0) {
      width = layoutParams.width;
    }

    DsApiImageInfo bestImage = DsApiUtilities.findBestImage(imageInfos, width);
    // As a side effect, the view's height is set to the chosen image scaled to this width, with
    // the height capped near 300dp. With no image, the height is left unchanged and null is
    // returned.
    if (bestImage != null) {
      layoutParams.height = computeScaledSize(bestImage.width, bestImage.height, width,
          Utilities.dpToPx(context, 300.0f)).getHeight();
      return bestImage.url;
    }
    return null;
  }

  /**
   * Both sides use one factor, so the aspect ratio is kept. With a width scale of 0.5 and a height
   * scale of 0.45, 0.45 * 1.05 = 0.4725 < 0.5, so 0.45 is used. With a height scale of 0.48, 0.504
   * is not below 0.5, so the width scale stays.
   */
  private static Size computeScaledSize(int origWidth, int origHeight, int maxWidth, int maxHeight) {
    float scaleToWidth = Utilities.intRatio(maxWidth, origWidth);
    float scaleToHeight = Utilities.intRatio(maxHeight, origHeight);

    // use the height scale only when it is more than 5% below the width scale
    scaleToWidth = (scaleToHeight * 1.05 < scaleToWidth) ? scaleToHeight : scaleToWidth;
    return new Size(
        Math.round(origWidth * scaleToWidth),
        Math.round(origHeight * scaleToWidth));
  }

  /**
   * see {@link DsApiUtilities#findBestImage(Map, int)}
   *
   * @param imageView ImageView widget/view to populate the image in
   * @param imageInfos available for selection
   * @param defaultImageResId string form of the default resource id or null
   * @param imageLoadCallback result callback
   * @param useCircleCrop ignored, circle crop is only applied through the transformation name
   * @param transformation name of transformation
   */
  @BindingAdapter(value =
      { "imageUrl",
          "defaultImage",
          "imageCallback",
          "userImageId",
          "defaultCircle",
          "imageTransform" },
      requireAll = false)
  public static void setImageInfoUrl(ImageView imageView,
                                     Map<String, DsApiImageInfo> imageInfos,
                                     String defaultImageResId,
                                     ImageLoadCallback imageLoadCallback,
                                     long placeholderImageId,
                                     boolean useCircleCrop,
                                     String transformation) {
    // placeholderImageId is passed on as the user id for the initials placeholder. Circle crop
    // comes only from the transformation name.
    String imageUrl = resolveImageUrl(imageView.getContext(), imageView, imageInfos);
    loadImage(imageView.getContext(),
        imageView,
        imageUrl,
        defaultImageResId,
        imageLoadCallback,
        placeholderImageId,
        false,
        transformation);
  }

  /**
   * Auto select @drawable by supplying the name, I.E.: "drawable/some_png_file_name"
   *
   * @param imageView ImageView widget/view to populate the image in
   * @param imageUrl to load from
   * @param defaultImageResId string form of the default resource id or null
   * @param imageLoadCallback result callback
   * @param useCircleCrop true for circular crop style on ImageView
   * @param transformation transform name
   */
  @BindingAdapter(value =
      { "imageUrl",
          "defaultImage",
          "imageCallback",
          "userImageId",
          "defaultCircle",
          "imageTransform" },
      requireAll = false)
  public static void setImageUrl(ImageView imageView,
                                 String imageUrl,
                                 String defaultImageResId,
                                 ImageLoadCallback imageLoadCallback,
                                 long placeholderImageId,
                                 boolean useCircleCrop,
                                 String transformation) {
    loadImage(imageView.getContext(),
        imageView,
        imageUrl,
        defaultImageResId,
        imageLoadCallback,
        placeholderImageId,
        useCircleCrop,
        transformation);
  }

  /**
   * @param imageContext context of imageView
   * @param imageView ImageView widget/view to populate the image in
   * @param imageUrl to load from
   * @param defaultImageResId string form of the default resource id or null
   * @param imageLoadCallback result callback
   * @param userIdForUserInitialsPlaceholder if a resource can't be resolved from defaultImageResId and this value is greater than zero, the resource is for a user
   * @param applyCircleCrop true for circular crop style on ImageView
   * @param imageTransform transformation name
   */
  private static void loadImage(final Context imageContext,
                                ImageView imageView,
                                final String imageUrl,
                                String defaultImageResId,
                                final ImageLoadCallback imageLoadCallback,
                                final long userIdForUserInitialsPlaceholder,
                                boolean applyCircleCrop,
                                String imageTransform) {
    // This returns only when both are null. The view's context is preferred over the one passed
    // in.
    if (imageContext == null && imageView == null) {
      return;
    }
    Context context = imageView != null ? imageView.getContext() : imageContext;
    @DrawableRes int defaultDrawableId = resolveDrawableId(imageView.getContext(), defaultImageResId);
    // "circle" is the only transformation name acted on here. Other names have no effect.
    applyCircleCrop = applyCircleCrop || "circle".equals(imageTransform);
    loadImageInto(context,
        imageView,
        imageUrl,
        defaultDrawableId,
        imageLoadCallback,
        userIdForUserInitialsPlaceholder,
        applyCircleCrop);
  }

  private static void loadImageInto(@NonNull Context context,
                                    ImageView imageView,
                                    String imageUrl,
                                    @DrawableRes int defaultDrawableId,
                                    final ImageLoadCallback imageLoadCallback,
                                    final long userIdForUserInitialsPlaceholder,
                                    boolean applyCircleCrop) {
    RequestBuilder glideRequestBuilder = Glide.with(context)
        .asDrawable();
    glideRequestBuilder.load(imageUrl);
    // The generic user drawable is the fallback only when no default image resolved and the user
    // id is positive.
    if (defaultDrawableId == 0 && 0 < userIdForUserInitialsPlaceholder) {
      // user ImageView, user's image failed to resolve during parsing of supplied resource identifier, use anonymous
      defaultDrawableId = R.drawable.ic_user;
    }

    if (defaultDrawableId > 0) {
      // The user color comes from userIdForUserInitialsPlaceholder, which may be 0 when an
      // explicit default drawable was given.
      Transformation transform = new AvatarTransformation(Utilities.getUserColor(context, userIdForUserInitialsPlaceholder));
      RequestBuilder request = Glide.with(context)
          .load(defaultDrawableId)
          .transform(new Transformation[] { transform, new CircleCrop() });
      glideRequestBuilder.error(request);
    }

    if (applyCircleCrop) {
      glideRequestBuilder = (RequestBuilder) glideRequestBuilder.circleCrop();
    }

    if (imageLoadCallback != null) {
      glideRequestBuilder.listener(new RequestListener<Drawable>() {
        // A weak reference keeps a pending request from holding the callback's owner alive. If the
        // callback has been collected, the result is dropped.
        WeakReference<ImageLoadCallback> imageLoadCallbackReference = new WeakReference<>(imageLoadCallback);
        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
          notifyResult(false);
          // Returning false lets Glide go on with its normal handling of the target.
          return false;
        }

        @Override
        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
          notifyResult(true);
          return false;
        }

        private void notifyResult(boolean success) {
          ImageLoadCallback callback = this.imageLoadCallbackReference.get();
          if (callback != null) {
            callback.onResult(success);
          }
        }
      });
    }
    // Without an ImageView nothing is loaded, so the callback never fires.
    if (imageView != null) {
      glideRequestBuilder.into(imageView);
    }
  }

  @DrawableRes
  static int resolveDrawableId(Context context, String defaultDrawableId) {
    // Expects "type/name", such as "drawable/ic_user". A value with no '/' throws
    // ArrayIndexOutOfBoundsException. An unknown name yields 0, as does null or empty input.
    if (!TextUtils.isEmpty(defaultDrawableId)) {
      String[] split = defaultDrawableId.split("/");
      // resolve drawable dynamically from "type/name"
      @DrawableRes int defaultDrawableResId = context.getResources().getIdentifier(
          split[1],
          split[0],
          context.getPackageName());
      if (defaultDrawableResId > 0) {
        return defaultDrawableResId;
      }
    }
    return 0;
  }

  @BindingAdapter("imageChannel")
  public static void setImageChannel(ImageView imageView, DsApiUserChannel userChannel) {
    bindChannelImage(imageView, userChannel, true);
  }

  public static void bindChannelImage(ImageView imageView,
                                      DsApiUserChannel dsApiUserChannel,
                                      boolean supplyErrorImageForUnauthorized) {
    // Bad input fails fast with IllegalArgumentException rather than loading nothing.
    if (dsApiUserChannel == null) {
      throw new IllegalArgumentException("No DsApiUserChannel");
    }
    if (imageView == null) {
      throw new IllegalArgumentException("No ImageView");
    }
    Context context = imageView.getContext();
    if (context == null) {
      throw new IllegalArgumentException("ImageView not attached");
    }
    loadChannelImage(context, imageView, dsApiUserChannel, supplyErrorImageForUnauthorized);
  }

  private static void loadChannelImage(@NonNull Context context,
                                       @NonNull ImageView imageView,
                                       @NonNull DsApiUserChannel dsApiUserChannel,
                                       boolean supplyErrorImageForUnauthorized) {
    RequestBuilder glideRequestBuilder = Glide.with(context).asDrawable();
    // An AuthRequired channel gets the error drawable only when the caller asks for it. Otherwise
    // its profile picture still loads, chosen for the view's width, which is 0 before layout.
    boolean hasError = dsApiUserChannel.getStatus() == DsApiEnums.UserChannelStatusEnum.AuthRequired;
    if (hasError && supplyErrorImageForUnauthorized) {
      // replace image for error
      glideRequestBuilder = glideRequestBuilder.load(R.drawable.channel_error);
    } else {
      // best-fitting profile picture of the channel
      DsApiImageInfo bestImage = DsApiUtilities.findBestImage(dsApiUserChannel.profilePictureImages, imageView.getWidth());
      glideRequestBuilder.load(bestImage != null ? bestImage.url : null);
    }

    // border for the channel's provider
    ChannelBorderTransformation channelBorderTransformation = ChannelIconFactory.forProvider(dsApiUserChannel.provider, !hasError);

    Transformation avatarTransform = new AvatarTransformation(Utilities.getUserColor(context,
        dsApiUserChannel.userId));

    // The fallback avatar request carries the same provider border as the main image.
    glideRequestBuilder.error(Glide.with(context).load(R.drawable.ic_user).transform(new Transformation[]
        {
            avatarTransform,
            new CircleCrop(),
            channelBorderTransformation
        }));
    ((RequestBuilder) glideRequestBuilder.transform(new Transformation[] {
        new CircleCrop(),
        channelBorderTransformation
    })).into(imageView);
  }

  @BindingAdapter("isInvisible")
  public static void setInvisible(View view, boolean invisible) {
    view.setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
  }

  /**
   * These isVisible overloads are chosen by the bound value's type: boolean, Map or CharSequence.
   * A null or empty value hides the view with GONE.
   */
  @BindingAdapter("isVisible")
  public static void setVisibleWhenNotEmpty(View view, Map map) {
    setVisible(view, map != null && !map.isEmpty());
  }

  @BindingAdapter("isVisible")
  public static void setTextVisible(TextView textView, CharSequence text) {
    setVisible(textView, !TextUtils.isEmpty(text));
  }

  @BindingAdapter("onEditorActionListener")
  public static void setOnEditorActionListener(TextView view, TextView.OnEditorActionListener onEditorActionListener) {
    // A null listener is ignored, so binding null does not clear an existing one.
    // setOnFocusChange, by contrast, passes null through.
    if (onEditorActionListener != null) {
      view.setOnEditorActionListener(onEditorActionListener);
    }
  }

  @BindingAdapter("tint")
  public static void setTint(ImageView view, Integer color) {
    // A null tint is applied as transparent.
    ViewUtils.tintImage(view, color != null ? color : Color.TRANSPARENT);
  }

  @BindingAdapter("addDividers")
  public static void setAddDividers(RecyclerView recyclerView, boolean addDividers) {
    // False does not remove dividers already added, and each true binding adds another decoration.
    if (addDividers) {
      addDividers(recyclerView, dividerSize, R.color.divider);
    }
  }

  private static void addDividers(RecyclerView recyclerView, int dividerSize, @ColorRes int colorResId) {
    @ColorInt int color = ContextCompat.getColor(recyclerView.getContext(), colorResId);
    recyclerView.addItemDecoration(new ItemDecorations(dividerSize, color));
  }

  @BindingAdapter("accentColor")
  public static void setAccentColor(TextView textView, boolean accentColor) {
    if (accentColor) {
      textView.setTextColor(VoiceStormApp.getAccentColor());
    }
  }

  @BindingAdapter("onFocusChange")
  public static void setOnFocusChange (View view, View.OnFocusChangeListener onFocusChange) {
    view.setOnFocusChangeListener(onFocusChange);
  }

  /**
   * Called when an image is loaded into the receiver
   */
  public interface ImageLoadCallback {
    /**
     * See {@link RequestListener}
     *
     * @param success false if the image was not loaded
     */
    void onResult(boolean success);
  }
}
