package com.garlevio.android.voicestorm.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.a;
import com.garlevio.android.voicestorm.image.AvatarTransformation;
import com.garlevio.dsapi.v1.storage.AccountStore;
import com.garlevio.dsapi.v1.type.DsApiImageInfo;
import com.garlevio.dsapi.v1.type.DsApiUserOverview;
import com.uipath.hq.garlevio.R;

import java.io.File;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that load the app logo and user avatars into ImageViews with Glide.
 */
public class ImageLoader {

  /**
   * Prefers the account's own logo file, then the default app's logo file, then a bundled
   * drawable.
   */
  public static void loadAppLogo(@NonNull ImageView imageView) {
    Context ctx = imageView.getContext();
    String appId = AccountStore.getAppId(ctx);
    final File logoFile = AccountStore.getLogoFile(ctx, appId);
    if (logoFile.exists()) {
      com.bumptech.glide.j<Drawable> imageTransition = com.bumptech.glide.b_2
        .d(ctx)
        .a(logoFile)
        .a(new com.bumptech.glide.r.h()
          .a(true)
          .a(com.bumptech.glide.load.p.j.a_4)
          .a(new RoundedCornersTransformation()));

      imageTransition.b(new com.bumptech.glide.r.g_2<Drawable>() {
        @Override
        public boolean a(Drawable resource,
                         Object model, com.bumptech.glide.r.l.i<Drawable> target,
                         a dataSource,
                         boolean isFirstResource) {
          // This override receives the loaded Drawable and deletes the account logo file. Later
          // calls fall back to the default logo unless the file is written again.
          logoFile.delete();
          return false;
        }

        @Override
        public boolean a(@Nullable com.bumptech.glide.load.p.q e,
                         Object model, com.bumptech.glide.r.l.i<Drawable> target,
                         boolean isFirstResource) {
          return false;
        }
      });
      imageTransition.a(imageView);

    } else {
      // The default logo is used only when a default app id is set and its file exists.
      final String useAppId = AccountStore.getDefaultAppId(ctx);
      if (!TextUtils.isEmpty(useAppId)) {
        final File imageFile = AccountStore.getDefaultLogoFile(ctx, useAppId);
        if (imageFile.exists()) {
          com.bumptech.glide.b_2
            .d(ctx)
            .a(imageFile)
            .a(new com.bumptech.glide.r.h()
              .a(true)
              .a(com.bumptech.glide.load.p.j.a_4)
              .a(new RoundedCornersTransformation()))
            .a(imageView);
          return;
        }
      }
      imageView.setImageResource(R.drawable.square_app_logo);
    }
  }

  public static void loadImageOrDrawable(ImageView imageView,
                                         String imageUrl,
                                         @DrawableRes int drawableId) {
    com.bumptech.glide.j imageTransition = com.bumptech.glide.b_2.a(imageView).e();
    final com.bumptech.glide.r.a options = new com.bumptech.glide.r.h()
      .a(R.drawable.error_author_view);
    List<com.bumptech.glide.load.n<Bitmap>> transformations =
      new ArrayList<>(2);
    if (!TextUtils.isEmpty(imageUrl)) {
      imageTransition.a(imageUrl);
    } else {
      imageTransition = imageTransition.a(Integer.valueOf(drawableId));
    }
    // Both the URL and the fallback drawable get the same corner radius, derived from 5.0F.
    int cornerRadius = Utilities.dpToPx(imageView.getContext(), 5.0F);
    transformations.add(new com.bumptech.glide.load.r.d.x(cornerRadius));
    imageTransition.a((com.bumptech.glide.r.h) ((com.bumptech.glide.r.h) options
      .a(new com.bumptech.glide.load.h(transformations)))
      .a(true).a(com.bumptech.glide.load.p.j.a_4)).a(imageView);
  }

  @SafeVarargs
  public static void loadAvatar(long userId, String imageUrl, ImageView imageView,
                                @Nullable com.bumptech.glide.load.n<Bitmap>... extra) {
    com.bumptech.glide.j imageTransition = com.bumptech.glide.b_2.a(imageView).e();
    final com.bumptech.glide.r.a<com.bumptech.glide.r.h> options = new com.bumptech.glide.r.h();
    List<com.bumptech.glide.load.n<Bitmap>> transformations =
      new ArrayList<>(2);
    if (!TextUtils.isEmpty(imageUrl)) {
      imageTransition.a(imageUrl);
    } else {
      // An empty URL shows the generic user icon, tinted by AvatarTransformation with a color
      // chosen from userId.
      imageTransition = imageTransition.a(Integer.valueOf(R.drawable.ic_user));
      int color = Utilities.getUserColor(imageView.getContext(), userId);
      transformations.add(new AvatarTransformation(color));
    }
    // extra may be null or contain nulls, and both are skipped. Entries are added after the avatar
    // tint.
    for (int i = 0; extra != null && i < extra.length; ++i) {
      if (extra[i] != null) {
        transformations.add(extra[i]);
      }
    }
    imageTransition.a((com.bumptech.glide.r.h) ((com.bumptech.glide.r.h) options
      .a(new com.bumptech.glide.load.h(transformations)))
      .a(true).a(com.bumptech.glide.load.p.j.a_4)).a(imageView);
  }

  public static void loadAvatarUrl(ImageView imageView, String imageUrl, long userId) {
    // A null view loads nothing.
    if (imageView == null) {
    } else {
      loadAvatar(userId, imageUrl, imageView, new com.bumptech.glide.load.r.d.k());
    }
  }

  public static void loadAvatarMap(ImageView imageView,
                                   Map<String,DsApiImageInfo> avatarImages, long userId) {
    if (imageView == null) {
    } else {
      // Only the "Square80" entry of the map is used.
      String avatarUrl = avatarImages != null ? avatarImages.get("Square80").url : null;
      loadAvatarUrl(imageView, avatarUrl, userId);
    }
  }

  public static void loadUserAvatar(final ImageView imageView, DsApiUserOverview user) {
    // A null user leaves the view unchanged.
    if (imageView == null) {
    } else if (user != null) {
      loadAvatarMap(imageView, user.profilePictureImages, user.userId);
    }
  }

  public static class RoundedCornersTransformation extends com.bumptech.glide.load.r.d.f_2 {
    @Override
    protected Bitmap a(@NonNull com.bumptech.glide.load.p.a0.e_2 pool,
                       @NonNull Bitmap toTransform,
                       int outWidth,
                       int outHeight) {
      // The radius is one twentieth of the shorter side: a 200×100 output gives 5 px.
      int radius = Math.min(outWidth, outHeight) / 20;
      return com.bumptech.glide.load.r.d.z.b(pool, toTransform, radius);
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {
    }
  }
}
