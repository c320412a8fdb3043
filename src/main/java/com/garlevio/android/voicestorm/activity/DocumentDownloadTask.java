/*
 * Fetches a document's download URL from the API and, on success, hands it to the system
 * DownloadManager, so the file is saved under the document's own file name in the public Downloads
 * directory. PostTaskFragment queues this task, and request errors are reported back through that
 * fragment's handleErrors.
 */
package com.garlevio.android.voicestorm.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.customviews.DocumentsView;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiDocument;
import com.garlevio.dsapi.v1.type.DsApiDocumentInfo;

import java.io.File;
import java.io.IOException;

class DocumentDownloadTask extends ApiTask<DsApiDocument> {

    final PostTaskFragment fragment;
    final DsApiDocumentInfo documentInfo;

    DocumentDownloadTask(PostTaskFragment fragment, DsApiDocumentInfo documentInfo) {
        this.fragment = fragment;
        this.documentInfo = documentInfo;
    }


    @Override
    public DsApiResponse<DsApiDocument> performRequest() {
        return DsApiEndpoints.getDocument(documentInfo.id);
    }

    @Override
    protected void onFailure() {
        fragment.handleErrors(true, null, null, response.error);
    }

    @Override
    protected void onSuccess() {
        // The task finishes some time after it was queued, so the fragment may be detached by
        // then; without an activity there is no context for the receiver or the DownloadManager.
        if (null == fragment.getActivity()) {
            return;
        }
        // The destination below is built from this same file name, so a name that resolves outside
        // Downloads ends the task without downloading anything.
        if (!isInsideDownloads(documentInfo.fileName)) {
            return;
        }
        fragment.getActivity().registerReceiver(DocumentsView.downloadCompleteReceiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager downloadManager = (DownloadManager) fragment.getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(response.result.url));
        request.allowScanningByMediaScanner();
        request.setMimeType(documentInfo.mimeType);
        request.setTitle(documentInfo.fileName);
        request.setVisibleInDownloadsUi(true);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        // Same directory and name that PostTaskFragment.openDocument checks for, so a later open
        // finds the finished file instead of downloading it again.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, documentInfo.fileName);
        downloadManager.enqueue(request);
    }

    private static boolean isInsideDownloads(String fileName) {
        if (fileName == null) {
            return false;
        }
        try {
            File base = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalFile();
            File target = new File(base, fileName).getCanonicalFile();
            // Canonical paths resolve "..", so "../a.pdf" ends up outside base and fails. Adding
            // the separator stops a sibling such as "Download2/a.pdf" from passing as a prefix
            // match of "Download", and a name that resolves to base itself also fails.
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }
}
