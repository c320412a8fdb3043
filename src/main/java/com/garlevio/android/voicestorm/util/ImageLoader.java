/*
 * Loads images into ImageViews through Glide: the app logo from account files, general images with
 * rounded corners, and user avatars. Each Glide load here skips the memory cache and uses the ALL
 * disk cache strategy. The avatar entry points chain downward: loadUserAvatar() to
 * loadAvatarMap(), which picks the "Square80" URL, then loadAvatarUrl() and finally loadAvatar()
 * with CircleCrop. A missing URL makes loadAvatar() fall back to the generic user drawable, tinted
 * with a per-user color. The logo falls back from the current app's file to the default app's file
 * and then to a bundled drawable.
 */
package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.garlevio.android.voicestorm.image.AvatarTransformation;
import com.garlevio.dsapi.v1.AuthHelper.AccountStore;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ImageLoader {

  public static void loadAppLogo(@NonNull ImageView imageView) {
    Context ctx = imageView.getContext();
    String appId = AccountStore.getAppId(ctx);
    final File logoFile = AccountStore.getLogoFile(ctx, appId);
    // The logo file is checked on disk before Glide is asked to load it.
    if (logoFile.exists()) {
      RequestBuilder<Drawable> imageTransition = Glide
        .with(ctx)
        .load(logoFile)
        .apply(new RequestOptions()
          .skipMemoryCache(true)
          .diskCacheStrategy(DiskCacheStrategy.ALL)
          .transform(new RoundedCornersTransformation()));

      // Returning false in both callbacks leaves Glide to put the image or error on the target as
      // usual.
      imageTransition.listener(new RequestListener<Drawable>() {
        @Override
        public boolean onResourceReady(Drawable resource,
                         Object model, Target<Drawable> target,
                         DataSource dataSource,
                         boolean isFirstResource) {
          return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e,
                         Object model, Target<Drawable> target,
                         boolean isFirstResource) {
          return false;
        }
      });
      imageTransition.into(imageView);

    } else {
      // No current logo file: try the default app's logo, and show the bundled square logo when
      // that ID is empty or its file is missing.
      final String useAppId = AccountStore.getDefaultAppId(ctx);
      if (!TextUtils.isEmpty(useAppId)) {
        final File imageFile = AccountStore.getDefaultLogoFile(ctx, useAppId);
        if (imageFile.exists()) {
          Glide
            .with(ctx)
            .load(imageFile)
            .apply(new RequestOptions()
              .skipMemoryCache(true)
              .diskCacheStrategy(DiskCacheStrategy.ALL)
              .transform(new RoundedCornersTransformation()))
            .into(imageView);
          return;
        }
      }
      imageView.setImageResource(R.drawable.square_app_logo);
    }
  }

  public static void loadImageOrDrawable(ImageView imageView,
                                         String imageUrl,
                                         @DrawableRes int drawableId) {
    RequestBuilder imageTransition = Glide.with(imageView).asDrawable();
    final BaseRequestOptions options = new RequestOptions()
      .error(R.drawable.error_author_view);
    List<Transformation<Bitmap>> transformations =
      new ArrayList<>(2);
    if (!TextUtils.isEmpty(imageUrl)) {
      imageTransition.load(imageUrl);
    } else {
      // An empty URL loads the given drawable resource instead.
      imageTransition = imageTransition.load(Integer.valueOf(drawableId));
    }
    // A fixed 5 dp corner radius, converted to pixels for this view's display.
    int cornerRadius = Utilities.dpToPx(imageView.getContext(), 5.0F);
    transformations.add(new RoundedCorners(cornerRadius));
    imageTransition.apply((RequestOptions) ((RequestOptions) options
      .transform(new MultiTransformation(transformations)))
      .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
  }

  @SafeVarargs
  public static void loadAvatar(long userId, String imageUrl, ImageView imageView,
                                @Nullable Transformation<Bitmap>... extra) {
    RequestBuilder imageTransition = Glide.with(imageView).asDrawable();
    final BaseRequestOptions<RequestOptions> options = new RequestOptions();
    List<Transformation<Bitmap>> transformations =
      new ArrayList<>(2);
    if (!TextUtils.isEmpty(imageUrl)) {
      imageTransition.load(imageUrl);
    } else {
      imageTransition = imageTransition.load(Integer.valueOf(R.drawable.ic_user));
      int color = Utilities.getUserColor(imageView.getContext(), userId);
      transformations.add(new AvatarTransformation(color));
    }
    // A null varargs array and null entries in it are both tolerated.
    for (int i = 0; extra != null && i < extra.length; ++i) {
      if (extra[i] != null) {
        transformations.add(extra[i]);
      }
    }
    imageTransition.apply((RequestOptions) ((RequestOptions) options
      .transform(new MultiTransformation(transformations)))
      .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.ALL)).into(imageView);
  }

  /**
   * The generic round user icon, as loadAvatar shows it for a user without a picture.
   */
  public static void showPlaceholderAvatar(ImageView imageView) {
    // User ID 0 decides the placeholder's color.
    loadAvatar(0, null, imageView, new CircleCrop());
  }

  public static void loadAvatarUrl(ImageView imageView, String imageUrl, long userId) {
    // A null view is ignored and nothing is loaded.
    if (imageView == null) {
    } else {
      loadAvatar(userId, imageUrl, imageView, new CircleCrop());
    }
  }

  public static void loadAvatarMap(ImageView imageView,
                                   Map<String,DsApiImageInfo> avatarImages, long userId) {
    if (imageView == null) {
    } else {
      // Only the "Square80" entry is used; a null map or a missing entry yields a null URL and so
      // the generic icon.
      DsApiImageInfo square80 = avatarImages != null ? avatarImages.get("Square80") : null;
      String avatarUrl = square80 != null ? square80.url : null;
      loadAvatarUrl(imageView, avatarUrl, userId);
    }
  }

  public static void loadUserAvatar(final ImageView imageView, DsApiUserOverview user) {
    // A null user leaves the view as it was.
    if (imageView == null) {
    } else if (user != null) {
      loadAvatarMap(imageView, user.profilePictureImages, user.userId);
    }
  }

  /**
   * Rounds corners with a radius that scales with the output size rather than being fixed.
   */
  public static class RoundedCornersTransformation extends BitmapTransformation {
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool,
                       @NonNull Bitmap toTransform,
                       int outWidth,
                       int outHeight) {
      // The radius is one twentieth of the shorter output side, e.g. 200 by 100 px gives 5 px.
      int radius = Math.min(outWidth, outHeight) / 20;
      return TransformationUtils.roundedCorners(pool, toTransform, radius);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
  }
}
