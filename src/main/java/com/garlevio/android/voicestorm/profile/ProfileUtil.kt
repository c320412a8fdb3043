/*
 * Pushes an edited user profile to the server, then re-reads the current user and optionally the
 * provider list, and stores the results in the shared DsApiCurrentUser and DsApiSettings
 * singletons. postUserAndProviders runs the sequence: postUser sends the update, and the fetch and
 * store steps run only if no update was sent or it returned a result. Every response, failed or
 * not, is gathered in one ProfileResponse for the caller. Both methods block on network calls.
 */
package com.garlevio.android.voicestorm.profile

import androidx.annotation.WorkerThread
import com.garlevio.android.voicestorm.VoiceStormApp
import com.garlevio.android.voicestorm.profile.model.ProfileResponse
import com.garlevio.dsapi.v1.DsApiCurrentUser
import com.garlevio.dsapi.v1.DsApiEndpoints
import com.garlevio.dsapi.v1.DsApiResponse
import com.garlevio.dsapi.v1.DsApiSettings
import com.garlevio.dsapi.v1.DsApiUtilities
import com.garlevio.dsapi.v1.type.DsApiEnums
import com.garlevio.dsapi.v1.type.DsApiUser

class ProfileUtil {
    companion object {
        @WorkerThread
        fun postUserAndProviders(user: DsApiUser?,
                                 updateProviders: Boolean,
                                 updateSquareLogoInDisk: Boolean): ProfileResponse {
            val profileResponse = ProfileResponse()

            // 1) Post the Update API to update the user profile changes.
            user?.let {
                profileResponse.postResponse = postUser(it)
            }

            // Only fetch the user when the update was skipped or returned a result.
            if (profileResponse.postResponse?.let { DsApiUtilities.hasResult(it) } != false) {
                // 2) Get the new user information.
                profileResponse.userResponse = DsApiEndpoints.getUsers(3)
                DsApiUtilities.logResponseErrors("PostCurrentUserTask", "getUser", profileResponse.userResponse)
                // Providers are fetched only after the user fetch succeeded, so a failed user
                // fetch never triggers a provider call.
                if (DsApiUtilities.hasResult(profileResponse.userResponse) && updateProviders) {
                    // 3) Get the latest providers
                    profileResponse.providersResponse = DsApiEndpoints.getProviders(DsApiEnums.ProviderListTypeEnum.All)
                    DsApiUtilities.logResponseErrors("PostCurrentUserTask", "getProviders", profileResponse.providersResponse)
                }
            }

            // This is the same gate as the fetch. With user null, postResponse stays null, the let
            // yields null, and null != false is true, so storing proceeds. A post without a result
            // gives false, and nothing is stored or cleared.
            if(profileResponse.postResponse?.let { DsApiUtilities.hasResult(it) } != false) {
                // 3a) Store the new user and providers.
                val settings: DsApiSettings = DsApiSettings.getInstance()
                if (DsApiUtilities.hasResult(profileResponse.userResponse)) {
                    DsApiCurrentUser.getInstance().user = profileResponse.userResponse!!.result
                    if (updateProviders) {
                        if (DsApiUtilities.hasResult(profileResponse.providersResponse)) {
                            settings.providers = profileResponse.providersResponse!!.result.providers
                        } else {
                            // A failed provider fetch clears the stored providers and copies its
                            // error into the user response, marking it failed so the caller sees
                            // one failure even though the user was already stored.
                            settings.providers = emptyMap()
                            profileResponse.userResponse!!.success = false
                            profileResponse.userResponse!!.error = profileResponse.providersResponse!!.error
                        }
                    } else if (updateSquareLogoInDisk) {
                        val app = VoiceStormApp.getAppContext()
                        app.apiClient.addJobInBackground(UpdateSquareLogoInDiskTask())
                    }
                } else {
                    // A failed user fetch also wipes the stored providers, whether or not
                    // updateProviders was set.
                    settings.providers = emptyMap()
                }
            }

            return profileResponse
        }

        /**
         * Sends every editable field of the user in one update call, with the primary language
         * lowercased first, and returns the response unchanged after logging its errors.
         */
        @WorkerThread
        fun postUser(user: DsApiUser): DsApiResponse<DsApiUser> {
            val response = DsApiEndpoints.updateUser(
                    user.id,
                    user.address,
                    user.affiliations,
                    user.apiInfo,
                    user.birthday,
                    user.divisions,
                    user.email,
                    user.externalApiUserId,
                    user.firstName,
                    user.getGender(),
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
            DsApiUtilities.logResponseErrors("ProfileTaskFragment", "postUser", response)

            return response
        }
    }
}
