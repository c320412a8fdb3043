/*
 * Supplies ProfileRepository's dependencies through one shared instance, and each getter builds a
 * new object on every call, so a caller that needs the same cache across calls must keep the
 * object it gets.
 */
package com.garlevio.android.voicestorm.profile.model;

import com.garlevio.dsapi.v1.DsApiEndpoints;

/**
 * New, empty caches and the app's API.
 */
public final class DefaultDependencyProvider implements DependencyProvider {
    public static final DependencyProvider INSTANCE = new DefaultDependencyProvider();

    /**
     * Private, so INSTANCE is the only instance.
     */
    private DefaultDependencyProvider() {
    }

    @Override
    public ProfileQuestionCache getProfileQuestionCache() {
        return new ProfileQuestionCache();
    }

    @Override
    public TargetInfoCache getTargetInfoCache() {
        return new TargetInfoCache();
    }

    @Override
    public TimeZoneCache getTimeZoneCache() {
        return new TimeZoneCache();
    }

    @Override
    public DsApiEndpoints getDsApiMethods() {
        return new DsApiEndpoints();
    }
}
