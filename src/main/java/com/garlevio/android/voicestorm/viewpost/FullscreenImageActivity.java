package com.garlevio.android.voicestorm.viewpost;

import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.garlevio.android.voicestorm.activity.ImmersiveActivity;
import com.uipath.hq.garlevio.R;

import java.io.File;

/**
 * Displays an image in full screen; tapping the image toggles the system UI.
 */

public class FullscreenImageActivity extends ImmersiveActivity {
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// A missing or empty image extra finishes the activity before setContentView, so no layout
		// is inflated.
		Uri imageUri = getImageUri(getIntent().getExtras());
		if (imageUri == null) {
			Log.w("FullscreenImageActivity", "onCreate: no imageUri");
			finish();
			return;
		}

		setContentView(R.layout.activity_fullscreen_image);

		ImageView fullscreenImage = (ImageView) findViewById(R.id.fullscreen_image);
		Glide.with(this)
			.load(imageUri)
			.into(fullscreenImage);

		fullscreenImage.setOnClickListener(clickedView -> toggleSystemUi());
	}

	/**
	 * Given validated bundle, return proper imageUri, or null otherwise.
	 */
	@Nullable
	public static Uri getImageUri(@Nullable Bundle bundle) {
		Uri uri = null;
		if (null != bundle) {
			// The extra may be a non-empty String, which is parsed, or a Parcelable, which is cast
			// to Uri. Any other non-null type is logged and yields null.
			Object url = bundle.get("com.garlevio.android.voicestorm.ImageUri");
			if (url instanceof String && !TextUtils.isEmpty((String)url)) {
				uri = Uri.parse((String)url);
			} else if (url instanceof Parcelable) {
				uri = (Uri) url;
			} else if (null != url) {
				Log.e("FullscreenImageActivity", "getImageUri: URL argument wrong type");
			}

			//Check if imageUri exits as a local Video Uri, it overrides Image Url.
			String videoPath = bundle.getString("com.garlevio.android.voicestorm.VideoPath");
			// A non-empty local VideoPath replaces any URL read above, even a valid one.
			if (!TextUtils.isEmpty(videoPath)) {
				uri = Uri.fromFile(new File(videoPath));
			}
		}
		return uri;
	}


}
