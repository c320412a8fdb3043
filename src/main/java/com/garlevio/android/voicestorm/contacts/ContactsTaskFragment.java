/*
 * Keeps a headless, retained fragment that runs contact work for its host screen: loading device
 * contacts on the thread pool and sending invites through the app's API job queue. getOrCreate
 * returns the one instance registered under FRAGMENT_TAG, so callers share it across configuration
 * changes. Each invite job ends by handing the callback to runWhenAttached, inherited from
 * RunnableQueueFragment, with the current activity, the API response and the addresses sent.
 */
package com.garlevio.android.voicestorm.contacts;

import android.app.Activity;
import android.os.AsyncTask;

import androidx.fragment.app.FragmentManager;

import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.activity.Callback;
import com.garlevio.android.voicestorm.activity.FragmentCallback;
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.DsApiUtilities;
import com.garlevio.dsapi.v1.type.DsApiSuccess;

import java.util.List;

public class ContactsTaskFragment extends RunnableQueueFragment {
    public static final String FRAGMENT_TAG = ContactsTaskFragment.class.getName() + ".FRAGMENT_TAG";

    /**
     * Looks the fragment up by tag first, so repeated calls on the same FragmentManager reuse the
     * instance already added.
     */
    public static ContactsTaskFragment getOrCreate(FragmentManager fm) {
        ContactsTaskFragment task = (ContactsTaskFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (task == null) {
            task = new ContactsTaskFragment();
            // Retaining the instance lets it survive activity recreation, so jobs started before a
            // rotation still report to the new activity.
            task.setRetainInstance(true);
            fm.beginTransaction().add(task, FRAGMENT_TAG).commit();
        }
        return task;
    }

    public void loadContacts(Activity activity, FragmentCallback callback) {
        // The load runs on the shared thread pool, so several loads may run at once.
        new MobileContacts.LoadContactsTask(activity, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The callback receives the same address list that was sent, so the caller can match the
     * result to its request.
     */
    public void inviteContacts(final List<String> addresses, final Callback callback) {
        VoiceStormApp.getInstance().getApiClient().addJobInBackground(new ApiTask<DsApiSuccess>() {
            @Override
            public DsApiResponse<DsApiSuccess> performRequest() {
                DsApiResponse<DsApiSuccess> response = DsApiEndpoints.inviteContacts(addresses);
                // Errors in the response are only logged here; the response itself is still
                // returned for the callbacks to inspect.
                DsApiUtilities.logResponseErrors("ContactsTaskFragment", "postPrivateMobileInvitecontacts", response);
                return response;
            }

            @Override
            protected void onSuccess() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        // getActivity() is read when the runnable runs, not when the job finishes,
                        // so it refers to the activity attached at that moment.
                        callback.perform(ContactsTaskFragment.this.getActivity(), getResponse(), addresses);
                    }
                });
            }

            // Failure takes the same path as success; the callback must tell the outcomes apart
            // from the response it gets.
            @Override
            protected void onFailure() {
                runWhenAttached(new Runnable() {
                    @Override
                    public void run() {
                        callback.perform(ContactsTaskFragment.this.getActivity(), getResponse(), addresses);
                    }
                });
            }
        });
    }
}
