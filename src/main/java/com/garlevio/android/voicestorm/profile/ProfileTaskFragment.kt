/*
 * Runs profile operations for the signed-in user off the main thread and hands each result to a
 * Callback through runWhenAttached. Each user update or refresh queues a PostCurrentUserJob on the
 * app's api client. The job may post edits, then refetches the user and optionally the providers,
 * and passes a combined ProfileResponse to the UI thread. There the shared DsApiCurrentUser and
 * DsApiSettings singletons are updated before the callback runs. saveImage loads an image with
 * Glide, compresses it and uploads it inside an AsyncTask, and callers reach the fragment through
 * getOrCreate, which finds it by a fixed tag.
 */
package com.garlevio.android.voicestorm.profile

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.garlevio.android.voicestorm.ApiTask
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.activity.Callback
import com.garlevio.android.voicestorm.activity.RunnableQueueFragment
import com.garlevio.android.voicestorm.network.UiHandlerSingleton
import com.garlevio.android.voicestorm.profile.model.ProfileResponse
import com.garlevio.android.voicestorm.submit.BaseJob
import com.garlevio.android.voicestorm.util.Utilities
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiEndpoints
import com.garlevio.dsapi.v1.DsApiError
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.AuthHelper.AccountStore
import com.garlevio.dsapi.v1.AuthHelper.SessionManager as DsApiHelper
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiProviders
import com.garlevio.dsapi.v1.type.DsApiSuccess
import com.garlevio.dsapi.v1.type.DsApiUser
import java.io.ByteArrayOutputStream
import java.util.concurrent.ExecutionException

/**
 * Retained headless fragment that runs profile related api operations.
 */
class ProfileTaskFragment : RunnableQueueFragment() {

    /**
     * Operation to update and then fetch user object and providers list.
     */
    private inner class PostCurrentUserJob(
        private val callback: Callback?,
        private val user: DsApiUser?,
        private val updateProviders: Boolean,
        private val updateSquareLogoInDisk: Boolean
    ) : BaseJob() {

        /**
         * Assigned at the end of onRun on the job thread, then read on the UI thread by the posted
         * lambda, so it is always set before handleResponse runs.
         */
        private lateinit var profileResponse: ProfileResponse

        override fun onRun() {
            var postResponse: DsApiResponse<DsApiUser>? = null
            var userResponse: DsApiResponse<DsApiUser>? = null
            var providersResponse: DsApiResponse<DsApiProviders>? = null

            // A null user means refresh only: nothing is posted and postResponse stays null, which
            // the next check treats as a go-ahead.
            if (user != null) {
                postResponse = postUser(user)
            }
            // The fetch runs when nothing was posted or the post succeeded; a failed post leaves
            // userResponse and providersResponse null, so handleResponse reports the post error
            // instead.
            if (postResponse == null || DsApiUtilities.hasResult(postResponse)) {
                userResponse = DsApiEndpoints.getUsers(3)
                DsApiUtilities.logResponseErrors("PostCurrentUserTask", "getUser", userResponse)

                // Providers are requested only after the user fetch has a result and the caller
                // asked for them; setUserLanguage asks, refreshChannel and refreshCurrentUser do
                // not.
                if (DsApiUtilities.hasResult(userResponse) && updateProviders) {
                    providersResponse = DsApiEndpoints.getProviders(
                        DsApiEnums.ProviderListTypeEnum.All
                    )
                    DsApiUtilities.logResponseErrors("PostCurrentUserTask", "getProviders", providersResponse)
                }
            }
            profileResponse = ProfileResponse(postResponse, userResponse, providersResponse)
            // The singletons and callbacks are touched only from this posted block, keeping that
            // work on the UI thread.
            UiHandlerSingleton.getInstance().post {
                handleResponse(profileResponse)
            }
        }

        @UiThread
        private fun handleResponse(response: ProfileResponse) {
            val postResponse = response.postResponse
            // Repeats the gate from onRun, so a failed post skips every singleton update and goes
            // straight to the else branch.
            if (postResponse == null || DsApiUtilities.hasResult(postResponse)) {
                val userResponse = response.userResponse
                val providersResponse = response.providersResponse

                val dsApiSettings = DsApiSettings.getInstance()
                if (DsApiUtilities.hasResult(userResponse)) {
                    // The shared current user is replaced by the freshly fetched copy before any
                    // callback sees the result.
                    DsApiCurrentUser.getInstance().user = userResponse?.result

                    if (updateProviders) {
                        if (DsApiUtilities.hasResult(providersResponse)) {
                            dsApiSettings.setProviders(providersResponse?.result?.providers!!)
                        } else {
                            // When the providers fetch fails, the user response is also marked
                            // failed and given the providers error. The callback then sees a
                            // failure even though the user itself was fetched and stored.
                            dsApiSettings.setProviders(emptyMap())
                            userResponse?.success = false
                            userResponse?.error = providersResponse?.error
                        }
                    } else if (updateSquareLogoInDisk) {
                        // Persists the session data and the current user, serialized with the api
                        // Gson, in a separate background job, using this fragment's context.
                        val app = VoiceStormApp.getAppContext()
                        app.apiClient.addJobInBackground(object : BaseJob() {
                            override fun onRun() {
                                val context = this@ProfileTaskFragment.context
                                val sessionData =
                                    DsApiHelper.getSessionData()
                                AccountStore.saveSession(context, sessionData)
                                val userInfo =
                                    DsApiUtilities.createGson().toJson(DsApiCurrentUser.getInstance().user)
                                AccountStore.saveUserInfo(context, userInfo)
                            }
                        })
                    }
                } else {
                    // Without a user result, the provider map is cleared whether or not providers
                    // were requested.
                    dsApiSettings.setProviders(emptyMap())
                }
                // Delivery waits for runWhenAttached, which the activity!! relies on to find an
                // attached activity.
                callback?.let {
                    runWhenAttached {
                        callback.perform(activity!!, userResponse)
                    }
                }
            } else {
                // On a failed post the callback receives the post response, whose error explains
                // the failure.
                callback?.let {
                    runWhenAttached {
                        callback.perform(activity!!, postResponse)
                    }
                }
            }
        }
    }

    /**
     * A holder for the Glide Image response and api response.
     */
    private class ImageResponses internal constructor(
        val bitmap: Bitmap?,
        val response: DsApiResponse<DsApiSuccess>?
    )

    companion object {
        /**
         * This is the class name plus a suffix, e.g.
         * "com.garlevio.android.voicestorm.profile.ProfileTaskFragment.FRAGMENT_TAG", so
         * there is one instance per FragmentManager.
         */
        val fragmentTag = (ProfileTaskFragment::class.java.name + ".FRAGMENT_TAG")

        /**
         * Makes sure the task fragment is attached to this manager (as getOrCreate), so the user
         * refresh that follows adding a channel reaches the screen that asked for it.
         */
        fun navigateTo(fm: FragmentManager): ProfileTaskFragment {
            return getOrCreate(fm)
        }

        fun getOrCreate(fm: FragmentManager): ProfileTaskFragment {
            var fragment =
                fm.findFragmentByTag(fragmentTag) as ProfileTaskFragment?
            if (fragment == null) {
                fragment = ProfileTaskFragment()
                // A retained fragment survives activity recreation, so jobs finishing during a
                // rotation still have a fragment to report through.
                fragment.retainInstance = true
                // commitAllowingStateLoss lets this run after the activity has saved its state,
                // accepting that the add may be lost if the state is restored.
                fm.beginTransaction().add(fragment, fragmentTag).commitAllowingStateLoss()
            }
            return fragment
        }


        /**
         * Returns null for a null bitmap and an error response when compression yields nothing, so
         * the caller always receives either null or a response object.
         */
        private fun uploadBitmap(
            userId: Long,
            bitmap: Bitmap?
        ): DsApiResponse<DsApiSuccess>? {

            if (bitmap != null) {
                val stream = ByteArrayOutputStream()
                // Encodes as JPEG at quality 80, and the upload is labelled "image/jpeg" to match.
                return if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream)) {
                    val byteArray = stream.toByteArray()
                    if (byteArray.isNotEmpty()) {
                        val response =
                            DsApiEndpoints.uploadProfileImage(userId, byteArray, "image/jpeg")
                        DsApiUtilities.logResponseErrors("ProfileTaskFragment", "putUserProfileImage", response)
                        response
                    } else {
                        // A successful compress that still writes zero bytes is reported with its
                        // own error code rather than uploaded.
                        DsApiResponse(DsApiError("no-bitmap-error"))
                    }
                } else {
                    DsApiResponse(DsApiError("bitmap-compress-error"))
                }
            }
            return null
        }

        /**
         * Blocking network call that sends every field of the user, so any field left unset on the
         * passed object is sent as it is. primaryLanguage is lowercased first, so "EN" is sent as
         * "en".
         */
        @WorkerThread
        fun postUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            val dsApiResponse = DsApiEndpoints.updateUser(
                user.id,
                user.address,
                user.affiliations,
                user.apiInfo,
                user.birthday,
                user.divisions,
                user.email,
                user.externalApiUserId,
                user.firstName,
                user.gender,
                user.languages,
                user.lastName,
                user.location,
                user.managerUserId,
                user.phoneNumber,
                user.primaryLanguage.lowercase(),
                user.profileUrls,
                user.timeZone,
                user.title,
                user.scheduleSettings
            )
            DsApiUtilities.logResponseErrors("ProfileTaskFragment", "postUser", dsApiResponse)
            return dsApiResponse
        }
    }

    /**
     * The user id is read on the calling thread before the task starts. Glide's submit().get()
     * blocks inside doInBackground, and either InterruptedException or ExecutionException yields a
     * null bitmap with a "Glide-exception" error, in which case no upload happens.
     */
    @SuppressLint("StaticFieldLeak")
    fun saveImage(
        context: Context,
        imageUri: Uri,
        callback: Callback
    ) {
        val helper = DsApiHelper.getInstance(context)
        val currentUser = helper.getCurrentUser()
        val userId = currentUser.getId()
        runWhenAttached {
            object : AsyncTask<Void, Void, ImageResponses>() {
                override fun doInBackground(vararg params: Void?): ImageResponses {
                    val bitmap: Bitmap
                    try {
                        bitmap = Glide.with(context).asBitmap().load(imageUri).submit().get() as Bitmap
                    } catch (e: InterruptedException) {
                        return ImageResponses(
                            null,
                            DsApiResponse(
                                DsApiError("Glide-exception"),
                                e
                            )
                        )
                    } catch (e: ExecutionException) {
                        return ImageResponses(
                            null,
                            DsApiResponse(
                                DsApiError("Glide-exception"),
                                e
                            )
                        )
                    }
                    return ImageResponses(
                        bitmap,
                        uploadBitmap(userId, bitmap)
                    )
                }

                /**
                 * Result delivery also waits until the fragment is attached, and the callback is
                 * skipped if no activity is present at that moment.
                 */
                override fun onPostExecute(imageResponses: ImageResponses) {
                    runWhenAttached {
                        val activity = activity
                        if (activity != null) {
                            callback.perform(activity, imageResponses.bitmap, imageResponses.response)
                        }
                    }
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
        }
    }

    /**
     * Pure refresh: no post, no provider reload and no disk write, just a new user fetch stored in
     * DsApiCurrentUser.
     */
    fun refreshChannel(callback: Callback?) {
        VoiceStormApp.getAppContext().apiClient.addJobInBackground(PostCurrentUserJob(callback, null, false, false))
    }

    fun setUserLanguage(primaryLanguage: String, callback: Callback?) {
        // The deep copy keeps the shared user unchanged until the server accepts the new language.
        // On success, handleResponse replaces it with the refetched user.
        val user = Utilities.deepCopy(DsApiCurrentUser.getInstance().user)
        user.primaryLanguage = primaryLanguage
        // updateProviders is true here, so the provider list is reloaded after the language
        // change; a failed provider load turns the whole result into a failure.
        postUserAsync(user, true, callback)
    }

    fun postUserAsync(user: DsApiUser, updateProviders: Boolean, callback: Callback?) {
        VoiceStormApp.getAppContext().apiClient.addJobInBackground(
            PostCurrentUserJob(
                callback,
                user, updateProviders, false
            )
        )
    }

    /**
     * Posts the current shared user back to the server unchanged and then refetches it; if the
     * shared user is null, this behaves like refreshChannel.
     */
    fun refreshCurrentUser(callback: Callback?) {
        val app = VoiceStormApp.getAppContext().apiClient
        app.addJobInBackground(
            PostCurrentUserJob(
                callback,
                DsApiCurrentUser.getInstance().user, false, false
            )
        )
    }

    /**
     * Fetches any user by id without touching the shared singletons. Success and failure both pass
     * the raw response to the callback, so the caller must check it.
     */
    fun getUser(userId: Long, callback: Callback) {
        VoiceStormApp.getAppContext().apiClient.addJobInBackground(object :
            ApiTask<DsApiUser>() {
            override fun performRequest(): DsApiResponse<DsApiUser> {
                val dsApiResponse = DsApiEndpoints.getUser(
                    userId,
                    3
                )
                DsApiUtilities.logResponseErrors("ProfileTaskFragment", "getUser", dsApiResponse)
                return dsApiResponse
            }

            override fun onFailure() {
                runWhenAttached {
                    activity?.let { callback.perform(it, response) }
                }
            }

            override fun onSuccess() {
                runWhenAttached {
                    activity?.let { callback.perform(it, response) }
                }
            }
        })
    }

    /**
     * No cleanup happens here; the fragment relies entirely on the base class when its view is
     * destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
