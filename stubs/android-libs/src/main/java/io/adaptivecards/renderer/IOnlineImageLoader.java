/*
 * Small stand-in written for this project for the AdaptiveCards renderer, which is not available
 * here in a form that runs off-device. It offers only the members the app calls.
 */
package io.adaptivecards.renderer;

import android.graphics.Bitmap;

import java.io.IOException;

import io.adaptivecards.renderer.http.HttpRequestResult;

public interface IOnlineImageLoader {
    HttpRequestResult<Bitmap> loadOnlineImage(String url, GenericImageLoaderAsync loader) throws IOException;
}
