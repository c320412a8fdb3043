package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.DsApiEndpoints;

/**
 * What ProfileRepository works with: its three caches and the API.
 */
public interface DependencyProvider {
    ProfileQuestionCache getProfileQuestionCache();

    TargetInfoCache getTargetInfoCache();

    TimeZoneCache getTimeZoneCache();

    DsApiEndpoints getDsApiMethods();
}
