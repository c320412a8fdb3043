package com.garlevio.android.voicestorm.profile;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.android.voicestorm.crop.CropperView;
import com.garlevio.android.voicestorm.crop.CropBounds;
import com.garlevio.android.voicestorm.crop.CropUtils;
import com.garlevio.android.voicestorm.databinding.ImageCropFragmentBinding;
import com.garlevio.android.voicestorm.util.FileUtils;
import com.uipath.hq.garlevio.R;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

@Metadata(d1 = "\0t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\0\n\u0002\u0010\u0011\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0015\n\u0002\b\u0006\u0018\0 22\u00020\u0001:\u00012B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0002J\u0014\u0010\u0013\u001a\u0004\u0018\u00010\n2\b\u0010\u0014\u001a\u0004\u0018\u00010\u0010H\u0002J\u0012\u0010\u0015\u001a\u00020\u00122\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\u0018\u0010\u0018\u001a\u00020\u00122\u0006\u0010\u0019\u001a\u00020\u001a2\u0006\u0010\u001b\u001a\u00020\u001cH\u0016J&\u0010\u001d\u001a\u0004\u0018\u00010\u001e2\u0006\u0010\u001b\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010!2\b\u0010\u0016\u001a\u0004\u0018\u00010\u0017H\u0016J\u0010\u0010\"\u001a\u00020#2\u0006\u0010$\u001a\u00020%H\u0016J+\u0010&\u001a\u00020\u00122\u0006\u0010'\u001a\u00020(2\f\u0010)\u001a\b\u0012\u0004\u0012\u00020+0*2\u0006\u0010,\u001a\u00020-H\u0016\u00a2\u0006\u0002\u0010.J\u0010\u0010/\u001a\u00020\u00122\u0006\u00100\u001a\u00020\u0017H\u0016J\n\u00101\u001a\u0004\u0018\u00010\u0010H\u0002R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u0014\u0010\t\u001a\u00020\n8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000b\u0010\fR\u0014\u0010\r\u001a\u00020\n8BX\u0082\u0004\u00a2\u0006\u0006\u001a\u0004\b\u000e\u0010\fR\u0010\u0010\u000f\u001a\u0004\u0018\u00010\u0010X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u00063", d2 = {"Lcom/garlevio/android/voicestorm/profile/ImageCropFragment;", "Lcom/garlevio/android/voicestorm/activity/TaskFragment;", "()V", "binding", "Lcom/garlevio/android/voicestorm/databinding/FragmentImageCropBinding;", "getBinding", "()Lcom/garlevio/android/voicestorm/databinding/FragmentImageCropBinding;", "setBinding", "(Lcom/garlevio/android/voicestorm/databinding/FragmentImageCropBinding;)V", "croppedImage", "Landroid/graphics/Bitmap;", "getCroppedImage", "()Landroid/graphics/Bitmap;", "cropperBitmap", "getCropperBitmap", "originalImageUri", "Landroid/net/Uri;", "cropImage", "", "getScaledBitmap", "uri", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onCreateOptionsMenu", "menu", "Landroid/view/Menu;", "inflater", "Landroid/view/MenuInflater;", "onCreateView", "Landroid/view/View;", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "onOptionsItemSelected", "", "item", "Landroid/view/MenuItem;", "onRequestPermissionsResult", "requestCode", "", "permissions", "", "", "grantResults", "", "(I[Ljava/lang/String;[I)V", "onSaveInstanceState", "outState", "useCroppedImage", "Companion", "VoiceStorm_customSampleRelease"}, mv = {1, 1, 15})
public final class ImageCropFragment extends RunnableQueueFragment {
    public static final Companion Companion = new Companion(null);
    private static final String fragmentTag = ImageCropFragment.class.getSimpleName() + ".FRAGMENT_TAG";
    private static final int REQUEST_WRITE_STORAGE = 1010;

    /* Largest edge, in pixels, a decoded source image is sampled down towards. */
    private static final int MAX_IMAGE_SIZE = 1024;
    public ImageCropFragmentBinding binding;

    private Uri originalImageUri;

    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getFragmentTag() {
            return ImageCropFragment.fragmentTag;
        }
    }

    private final void cropImage() {
        ImageCropFragmentBinding imageCropFragmentBinding = this.binding;
        if (imageCropFragmentBinding != null) {
            ImageView imageView = imageCropFragmentBinding.imageView;
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "binding.image");
            imageView.setVisibility(8);
            ImageCropFragmentBinding imageCropFragmentBinding2 = this.binding;
            if (imageCropFragmentBinding2 != null) {
                ImageView imageView2 = imageCropFragmentBinding2.cropperView;
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView2, "binding.cropperView");
                imageView2.setVisibility(0);
                ImageCropFragmentBinding imageCropFragmentBinding3 = this.binding;
                if (imageCropFragmentBinding3 != null) {
                    View view = imageCropFragmentBinding3.cropOverlay;
                    Intrinsics.checkExpressionValueIsNotNull((Object) view, "binding.cropOverlayView");
                    view.setVisibility(8);
                    ImageCropFragmentBinding imageCropFragmentBinding4 = this.binding;
                    if (imageCropFragmentBinding4 != null) {
                        RelativeLayout relativeLayout = imageCropFragmentBinding4.controls;
                        Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "binding.overlayCircle");
                        relativeLayout.setVisibility(0);
                        Bitmap bitmap = getScaledBitmap(this.originalImageUri);
                        if (bitmap == null) {
                            return;
                        }
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);
                        int intrinsicHeight = bitmapDrawable.getIntrinsicHeight();
                        int intrinsicWidth = bitmapDrawable.getIntrinsicWidth();
                        float cropWidth = CropBounds.getWidth();
                        float cropHeight = CropBounds.getHeight();
                        float height = (float) intrinsicHeight;
                        float width = (float) intrinsicWidth;
                        // Smallest scale at which the image's shorter side still covers the crop area
                        float scale = intrinsicHeight <= intrinsicWidth ? (cropHeight + 1.0f) / height : (cropWidth + 1.0f) / width;
                        ImageCropFragmentBinding imageCropFragmentBinding5 = this.binding;
                        if (imageCropFragmentBinding5 != null) {
                            CropperView cropperView = imageCropFragmentBinding5.cropperView;
                            Intrinsics.checkExpressionValueIsNotNull((Object) cropperView, "binding.cropperView");
                            float maximumFactor = (float) 9;
                            cropperView.setMaximumScale(scale * maximumFactor);
                            ImageCropFragmentBinding imageCropFragmentBinding6 = this.binding;
                            if (imageCropFragmentBinding6 != null) {
                                CropperView cropperView2 = imageCropFragmentBinding6.cropperView;
                                Intrinsics.checkExpressionValueIsNotNull((Object) cropperView2, "binding.cropperView");
                                float mediumFactor = (float) 6;
                                cropperView2.setMediumScale(scale * mediumFactor);
                                ImageCropFragmentBinding imageCropFragmentBinding7 = this.binding;
                                if (imageCropFragmentBinding7 != null) {
                                    CropperView cropperView3 = imageCropFragmentBinding7.cropperView;
                                    Intrinsics.checkExpressionValueIsNotNull((Object) cropperView3, "binding.cropperView");
                                    cropperView3.setMinimumScale(scale);
                                    ImageCropFragmentBinding imageCropFragmentBinding8 = this.binding;
                                    if (imageCropFragmentBinding8 != null) {
                                        imageCropFragmentBinding8.cropperView.setImageDrawable(bitmapDrawable);
                                        ImageCropFragmentBinding imageCropFragmentBinding9 = this.binding;
                                        if (imageCropFragmentBinding9 != null) {
                                            CropperView cropperView4 = imageCropFragmentBinding9.cropperView;
                                            Intrinsics.checkExpressionValueIsNotNull((Object) cropperView4, "binding.cropperView");
                                            cropperView4.setScale(scale);
                                            return;
                                        }
                                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                                        throw null;
                                    }
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    private final Bitmap getCroppedImage() {
        Bitmap cropperBitmap = getCropperBitmap();
        ImageCropFragmentBinding imageCropFragmentBinding = this.binding;
        if (imageCropFragmentBinding != null) {
            Rect bitmapRect = CropUtils.getBitmapRect(cropperBitmap, imageCropFragmentBinding.cropperView);
            float width = ((float) cropperBitmap.getWidth()) / bitmapRect.width();
            float height = ((float) cropperBitmap.getHeight()) / bitmapRect.height();
            Bitmap createBitmap = Bitmap.createBitmap(cropperBitmap, (int) ((((float) CropBounds.LEFT.getCoordinate()) - ((float) bitmapRect.left)) * width), (int) ((((float) CropBounds.TOP.getCoordinate()) - ((float) bitmapRect.top)) * height), (int) (CropBounds.getWidth() * width), (int) (CropBounds.getHeight() * height));
            Intrinsics.checkExpressionValueIsNotNull((Object) createBitmap, "Bitmap.createBitmap(crop…actualCropHeight.toInt())");
            return createBitmap;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    private final Bitmap getCropperBitmap() {
        ImageCropFragmentBinding imageCropFragmentBinding = this.binding;
        if (imageCropFragmentBinding != null) {
            ImageView imageView = imageCropFragmentBinding.cropperView;
            Intrinsics.checkExpressionValueIsNotNull((Object) imageView, "binding.cropperView");
            int width = imageView.getWidth();
            ImageCropFragmentBinding imageCropFragmentBinding2 = this.binding;
            if (imageCropFragmentBinding2 != null) {
                ImageView imageView2 = imageCropFragmentBinding2.cropperView;
                Intrinsics.checkExpressionValueIsNotNull((Object) imageView2, "binding.cropperView");
                Bitmap createBitmap = Bitmap.createBitmap(width, imageView2.getHeight(), Bitmap.Config.RGB_565);
                Canvas canvas = new Canvas(createBitmap);
                ImageCropFragmentBinding imageCropFragmentBinding3 = this.binding;
                if (imageCropFragmentBinding3 != null) {
                    imageCropFragmentBinding3.cropperView.draw(canvas);
                    Intrinsics.checkExpressionValueIsNotNull((Object) createBitmap, "bitmap");
                    return createBitmap;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    private final Uri useCroppedImage() {
        try {
            File imageFile = FileUtils.createImageFile();
            Uri imageUri = null;
            Context context = getContext();
            if (context != null) {
                String packageName = null;
                Context context2 = getContext();
                if (context2 != null) {
                    packageName = context2.getPackageName();
                }
                imageUri = FileProvider.getUriForFile(context, Intrinsics.stringPlus(packageName, (Object) ".fileprovider"), imageFile);
            }
            if (imageUri == null) {
                return null;
            }
            Context context3 = getContext();
            ContentResolver contentResolver;
            OutputStream openOutputStream = (context3 == null || (contentResolver = context3.getContentResolver()) == null) ? null : contentResolver.openOutputStream(imageUri);
            if (openOutputStream == null) {
                return imageUri;
            }
            try {
                Bitmap croppedImage = getCroppedImage();
                croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, openOutputStream);
                ImageCropFragmentBinding imageCropFragmentBinding = this.binding;
                if (imageCropFragmentBinding != null) {
                    imageCropFragmentBinding.imageView.setImageBitmap(getScaledBitmap(imageUri));
                    croppedImage.recycle();
                    openOutputStream.flush();
                    return imageUri;
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            } finally {
                openOutputStream.close();
            }
        } catch (IllegalArgumentException | FileNotFoundException e) {
            Log.e(fragmentTag, "useCroppedImage: could not write cropped image", e);
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private final Bitmap getScaledBitmap(Uri uri) {
        try {
            Context context = getContext();
            InputStream inputStream = null;
            InputStream openInputStream = null;
            if (context != null) {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver != null) {
                    if (uri == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    openInputStream = contentResolver.openInputStream(uri);
                }
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(openInputStream, null, options);
            if (openInputStream != null) {
                openInputStream.close();
            }
            Context context2 = getContext();
            if (context2 != null) {
                ContentResolver contentResolver2 = context2.getContentResolver();
                if (contentResolver2 != null) {
                    if (uri == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    inputStream = contentResolver2.openInputStream(uri);
                }
            }
            BitmapFactory.Options options2 = new BitmapFactory.Options();
            options2.inSampleSize = 1;
            int outHeight = options.outHeight;
            if (outHeight > MAX_IMAGE_SIZE || options.outWidth > MAX_IMAGE_SIZE) {
                // Power-of-two sample size that brings the larger edge close to MAX_IMAGE_SIZE
                options2.inSampleSize = (int) Math.pow(2.0d, (double) ((int) Math.round(Math.log(((double) MAX_IMAGE_SIZE) / ((double) Math.max(outHeight, options.outWidth))) / Math.log(0.5d))));
            }
            Bitmap decodeStream = BitmapFactory.decodeStream(inputStream, null, options2);
            if (inputStream != null) {
                inputStream.close();
            }
            return decodeStream;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        Intrinsics.checkParameterIsNotNull(menuInflater, "inflater");
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.menu_image_crop, menu);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        ImageCropFragmentBinding inflate = ImageCropFragmentBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull((Object) inflate, "FragmentImageCropBinding…flater, container, false)");
        this.binding = inflate;
        this.originalImageUri = (Uri) getFragmentArgs().getParcelable("com.garlevio.android.voicestorm.ImageUri");
        Activity activity = getActivity();
        WindowManager windowManager;
        Display defaultDisplay = (activity == null || (windowManager = activity.getWindowManager()) == null) ? null : windowManager.getDefaultDisplay();
        Point point = new Point();
        if (defaultDisplay != null) {
            defaultDisplay.getSize(point);
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(point.x, point.x);
        ImageCropFragmentBinding imageCropFragmentBinding = this.binding;
        if (imageCropFragmentBinding != null) {
            RelativeLayout relativeLayout = imageCropFragmentBinding.cropRoot;
            Intrinsics.checkExpressionValueIsNotNull((Object) relativeLayout, "binding.cropContainer");
            relativeLayout.setLayoutParams(layoutParams);
            ImageCropFragmentBinding imageCropFragmentBinding2 = this.binding;
            if (imageCropFragmentBinding2 != null) {
                imageCropFragmentBinding2.cropperView.setOnCropChangedListener(() -> {
                });
                runWhenAttached(new Runnable() {
                    @Override
                    public final void run() {
                        Context context = ImageCropFragment.this.getContext();
                        if (context == null) {
                            Intrinsics.throwNpe();
                            throw null;
                        }
                        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                            ImageCropFragment.this.cropImage();
                        } else {
                            ImageCropFragment.this.requestPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, REQUEST_WRITE_STORAGE);
                        }
                    }
                });
                ImageCropFragmentBinding imageCropFragmentBinding3 = this.binding;
                if (imageCropFragmentBinding3 != null) {
                    return imageCropFragmentBinding3.getRoot();
                }
                Intrinsics.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkParameterIsNotNull(menuItem, "item");
        if (menuItem.getItemId() != R.id.menu_image_crop_use) {
            return super.onOptionsItemSelected(menuItem);
        }
        Uri croppedUri = useCroppedImage();
        Intent intent = new Intent();
        intent.putExtra("com.garlevio.android.voicestorm.ImageUri", croppedUri);
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(croppedUri != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, intent);
        }
        Activity activity2 = getActivity();
        if (activity2 != null) {
            activity2.finish();
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        if (!(grantResults.length == 0) && grantResults[0] == 0) {
            if (requestCode == REQUEST_WRITE_STORAGE) {
                cropImage();
                return;
            }
            Log.w(fragmentTag, "onRequestPermissionsResult: unknown request code: " + requestCode);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(bundle, "outState");
        super.onSaveInstanceState(bundle);
        Uri uri = this.originalImageUri;
        if (uri != null) {
            bundle.putParcelable("com.garlevio.android.voicestorm.ImageUri", uri);
        }
    }

    public void pollPendingTask() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        pollPendingTask();
    }
}
