/*
 * Resizes an image off the main thread with BitmapSizing while a progress dialog is shown. On
 * success it passes the new Uri to the fragment's callback and resets the fragment's pending
 * resize fields. On failure it shows an error alert and leaves those fields set.
 */
package com.garlevio.android.voicestorm.activity;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import com.garlevio.android.voicestorm.util.BitmapSizing;
import com.uipath.hq.garlevio.R;

class ResizeTask extends AsyncTask<Void, Void, Uri> {
    final ResizeRunnable runnable;
    final Context appContext;

    ResizeTask(ResizeRunnable runnable, Context appContext) {
        this.runnable = runnable;
        this.appContext = appContext;
    }

    @Override
    protected Uri doInBackground(Void... params) {
        // Uses the application context, so the background work does not hold on to the activity.
        return BitmapSizing.resize(appContext, runnable.uri,
                runnable.size);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The progress dialog is shown on the main thread before doInBackground starts.
        MessageDialogFragment.showInActivity(runnable.fragment.getActivity(),
                runnable.fragment.getString(R.string.image_resizing), true);
    }

    @Override
    protected void onPostExecute(Uri uri) {
        super.onPostExecute(uri);
        // If the fragment has lost its activity in the meantime, there is nowhere to dismiss or
        // show dialogs, so the result is dropped.
        if (runnable.fragment.getActivity() == null) {
            return;
        }
        // The progress dialog is found again by its tag, since no reference to it is kept.
        MessageDialogFragment fragment = (MessageDialogFragment)
                runnable.fragment.getActivity().getSupportFragmentManager()
                        .findFragmentByTag(MessageDialogFragment.FRAGMENT_TAG);
        if (fragment != null) {
            fragment.dismiss();
        }

        if (uri == null) {
            MessageDialogFragment.showAlert(runnable.fragment.getActivity(),
                    runnable.fragment.getString(R.string.error_image_resizing),
                    true);
        } else {
            runnable.fragment.callback.perform(runnable.fragment.getActivity(), new Object[]{uri});
            runnable.fragment.imageUri = null;
            runnable.fragment.callback = null;
            runnable.fragment.maxSize = 0;
        }
    }
}
