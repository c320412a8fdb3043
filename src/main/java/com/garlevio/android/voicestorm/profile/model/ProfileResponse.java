/*
 * Plain holder that passes three API responses together. Either constructor may be used; the
 * no-argument one starts with all three null, so the setters can fill in each step as it runs. It
 * does no checking, so any response, including a failed one, is stored as given.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProviders;
import com.garlevio.dsapi.v1.type.DsApiUser;

/**
 * The responses of saving the user, fetching the user and fetching the providers; a step that did
 * not run leaves its response null.
 */
public class ProfileResponse {
    /**
     * Saving and fetching both carry a user, so these two fields share a type; which is which
     * depends only on the setter or constructor position used.
     */
    private DsApiResponse<DsApiUser> postResponse;
    private DsApiResponse<DsApiUser> userResponse;
    private DsApiResponse<DsApiProviders> providersResponse;

    public ProfileResponse() {
    }

    public ProfileResponse(DsApiResponse<DsApiUser> postResponse, DsApiResponse<DsApiUser> userResponse,
                           DsApiResponse<DsApiProviders> providersResponse) {
        this.postResponse = postResponse;
        this.userResponse = userResponse;
        this.providersResponse = providersResponse;
    }

    public DsApiResponse<DsApiUser> getPostResponse() {
        return postResponse;
    }

    public void setPostResponse(DsApiResponse<DsApiUser> postResponse) {
        this.postResponse = postResponse;
    }

    public DsApiResponse<DsApiUser> getUserResponse() {
        return userResponse;
    }

    public void setUserResponse(DsApiResponse<DsApiUser> userResponse) {
        this.userResponse = userResponse;
    }

    public DsApiResponse<DsApiProviders> getProvidersResponse() {
        return providersResponse;
    }

    public void setProvidersResponse(DsApiResponse<DsApiProviders> providersResponse) {
        this.providersResponse = providersResponse;
    }
}
