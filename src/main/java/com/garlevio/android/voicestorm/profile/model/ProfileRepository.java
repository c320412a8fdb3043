/*
 * Keeps one process-wide store of profile data: LiveData holders for the current user, profile and
 * network error, a map of profiles by id, three caches (profile questions, targets, time zones),
 * and the endpoint set that fills them. The static initializer builds the single instance and runs
 * initWith with the default provider, which marks every cache stale so the first read fetches from
 * the server. The worker-thread prepare methods refill a stale cache. Read methods only look at
 * the caches, and update methods write to the server first, then copy the reply into the cache
 * only on success. The refresh and post methods queue background jobs on the app's API client and
 * return at once, and execute() tears the caches down.
 */
package com.garlevio.android.voicestorm.profile.model;

import androidx.annotation.WorkerThread;
import androidx.lifecycle.MutableLiveData;

import com.garlevio.android.voicestorm.PendingTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.messaging.MapCache;
import com.garlevio.android.voicestorm.profile.ProfileUtil;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiError;
import com.garlevio.dsapi.v1.DsApiEndpoints;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiEnums;
import com.garlevio.dsapi.v1.type.DsApiIUserDetails;
import com.garlevio.dsapi.v1.type.DsApiProfile;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiSuccess;
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetDefinitionsInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetInfo;
import com.garlevio.dsapi.v1.type.DsApiTargetsInfo;
import com.garlevio.dsapi.v1.type.DsApiTimeZone;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;
import com.garlevio.dsapi.v1.type.DsApiUser;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestions;
import com.garlevio.dsapi.v1.type.DsApiUserQuestionAnswerUpdate;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * All state is static, so every caller shares the same caches and holders through the single
 * instance; execute() is this class's PendingTask hook.
 */
public final class ProfileRepository extends PendingTask {
    public static final ProfileRepository instance;

    /**
     * Swaps in all four collaborators from the provider, then flags each cache stale so the next
     * prepare call reloads it instead of serving data from the previous collaborators.
     */
    public final void initWith(DependencyProvider dependencyProvider) {
        profileQuestionsCache = dependencyProvider.getProfileQuestionCache();
        targetInfoCache = dependencyProvider.getTargetInfoCache();
        timeZoneCache = dependencyProvider.getTimeZoneCache();
        dsApiMethods2 = dependencyProvider.getDsApiMethods();
        ProfileQuestionCache localProfileQuestionCache = profileQuestionsCache;
        if (localProfileQuestionCache == null) {
            // throw null raises a NullPointerException; the same guard recurs throughout and fails
            // fast when initWith has not set the cache field.
            throw null;
        }
        localProfileQuestionCache.setStale(true);
        TargetInfoCache localTargetInfoCache1 = targetInfoCache;
        if (localTargetInfoCache1 == null) {
            throw null;
        }
        localTargetInfoCache1.setStale(true);
        TimeZoneCache localTimeZoneCache = timeZoneCache;
        if (localTimeZoneCache == null) {
            throw null;
        }
        localTimeZoneCache.setStale(true);
    }

    /**
     * These getters hand out the same static holder on every call, so observers attached anywhere
     * see one shared value.
     */
    public final MutableLiveData<DsApiError> getNetworkError() {
        return ProfileRepository.networkError;
    }

    public final MutableLiveData<DsApiProfile> getCurrentProfile() {
        return ProfileRepository.currentProfile;
    }

    public final MapCache<Long, DsApiProfile> getSProfilesCache() {
        return ProfileRepository.sProfilesCache;
    }

    public final MutableLiveData<DsApiUser> getCurrentUser() {
        return ProfileRepository.currentUser;
    }

    @WorkerThread
    public final DsApiResponse<List<Long>> getProfileQuestionIdsInOrder(long paramLong) {
        ProfileQuestionCache localProfileQuestionCache = profileQuestionsCache;
        if (localProfileQuestionCache == null) {
            throw null;
        }
        if (localProfileQuestionCache.isStale()) {
            DsApiResponse localDsApiResponse = prepareProfileQuestionCache(paramLong);
            if (!onSuccess(localDsApiResponse)) {
                return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
            }
        }
        // The field is read again after prepare, so the ids come from the cache as it stands after
        // any reload.
        localProfileQuestionCache = profileQuestionsCache;
        if (localProfileQuestionCache == null) {
            throw null;
        }
        return new DsApiResponse(localProfileQuestionCache.getQuestionIdsInOrder());
    }

    @WorkerThread
    public final DsApiResponse<ProfileQuestionCache> prepareProfileQuestionCache(long paramLong) {
        if (profileQuestionsCache == null) {
            throw null;
        }
        if (!profileQuestionsCache.isStale()) {
            return new DsApiResponse(profileQuestionsCache);
        }
        // Clearing before the fetch means a failure on either call leaves the cache still stale,
        // so the next call clears it and starts again from the catalog.
        profileQuestionsCache.clear();
        DsApiResponse localDsApiResponse = dsApiMethods2.getProfileQuestions();
        if (!onSuccess(localDsApiResponse)) {
            return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
        }
        DsApiProfileQuestions localDsApiProfileQuestions = (DsApiProfileQuestions)localDsApiResponse.result;
        Iterator localIterator = localDsApiProfileQuestions.profileQuestions.iterator();
        while (localIterator.hasNext()) {
            DsApiProfileQuestion localDsApiProfileQuestion = (DsApiProfileQuestion)localIterator.next();
            profileQuestionsCache.addProfileQuestion(localDsApiProfileQuestion);
        }
        localDsApiResponse = dsApiMethods2.getUserProfileQuestions(paramLong);
        if (!onSuccess(localDsApiResponse)) {
            return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
        }
        profileQuestionsCache.setUserProfileQuestions(((DsApiUserProfileQuestions)localDsApiResponse.result).profileQuestions);
        // This is the one place the flag turns false, so a half-loaded cache is never reported as
        // fresh.
        profileQuestionsCache.setStale(false);
        return new DsApiResponse(profileQuestionsCache);
    }

    @Override
    public void execute() {
        ProfileRepository.sProfilesCache.clear();
        ProfileQuestionCache localProfileQuestionCache = profileQuestionsCache;
        if (localProfileQuestionCache == null) {
            throw null;
        }
        localProfileQuestionCache.onDestroy();
        TargetInfoCache localTargetInfoCache = targetInfoCache;
        if (localTargetInfoCache == null) {
            throw null;
        }
        localTargetInfoCache.onDestroy();
        TimeZoneCache localTimeZoneCache = timeZoneCache;
        if (localTimeZoneCache == null) {
            throw null;
        }
        localTimeZoneCache.onDestroy();
    }

    /**
     * Only queues a FetchProfileTask for the id on the app's API client; the fetch and any
     * delivery of its result happen inside that task, after this returns.
     */
    private final void fetchProfile(final long paramLong) {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        app.getApiClient().addJobInBackground(new FetchProfileTask(paramLong));
    }

    /**
     * The single success test for every response in this class; each caller branches on it before
     * reading result.
     */
    private final boolean onSuccess(DsApiResponse<?> paramDsApiResponse) {
        return com.garlevio.dsapi.v1.DsApiUtilities.hasResult(paramDsApiResponse);
    }

    /**
     * Private, so the static initializer's instance is the only one.
     */
    private ProfileRepository(){
        super();
    }

    /**
     * Endpoint set used for all direct server calls; assigned only in initWith.
     */
    private static DsApiEndpoints dsApiMethods2;

    private static ProfileQuestionCache profileQuestionsCache;

    private static TargetInfoCache targetInfoCache;

    private static TimeZoneCache timeZoneCache;

    /**
     * The final holders and the profile map are built once in the static block and never replaced.
     */
    private static final MutableLiveData<DsApiError> networkError;

    private static final MutableLiveData<DsApiProfile> currentProfile;

    private static final MutableLiveData<DsApiUser> currentUser;

    private static final MapCache<Long, DsApiProfile> sProfilesCache;

    static {
        // initWith runs last, after every holder and the map exist, so the repository is complete
        // before any caller can reach it.
        instance = new ProfileRepository();
        currentUser = new MutableLiveData<>();
        currentProfile = new MutableLiveData<>();
        networkError = new MutableLiveData<>();
        sProfilesCache = new MapCache<>();
        instance.initWith(DefaultDependencyProvider.INSTANCE);
    }

    public final void refreshProfile(long paramLong) {
        fetchProfile(paramLong);
    }

    /**
     * Answers from the target cache as it stands; nothing here reloads it, so a stale or empty
     * cache gives a stale or empty answer.
     */
    public final boolean isTargetSelectedByUser(long paramLong) {
        if (targetInfoCache == null) throw null;
        return targetInfoCache.isTargetSelected(paramLong);
    }

    public final List<Long> getUserSelectedTargets() {
        if (targetInfoCache == null) throw null;
        return targetInfoCache.getUserSelectedTargetIds();
    }

    @WorkerThread
    public final DsApiResponse<TargetInfoCache> prepareTargetInfoCache(long paramLong) {
        if (targetInfoCache == null) throw null;
        if (!targetInfoCache.isStale()) {
            return new DsApiResponse(targetInfoCache);
        }
        targetInfoCache.clear();
        DsApiResponse localDsApiResponse = dsApiMethods2.getTargetDefinitions(null);
        if (!onSuccess(localDsApiResponse)) {
            return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
        }
        DsApiTargetDefinitionsInfo localDsApiTargetDefinitionsInfo = (DsApiTargetDefinitionsInfo)localDsApiResponse.result;
        Iterator localIterator = localDsApiTargetDefinitionsInfo.definitions.iterator();
        while (localIterator.hasNext()) {
            DsApiTargetDefinitionInfo localDsApiTargetDefinitionInfo = (DsApiTargetDefinitionInfo)localIterator.next();
            targetInfoCache.addTargetDefinition(localDsApiTargetDefinitionInfo);
        }

        localDsApiResponse = dsApiMethods2.getUserTargets(paramLong);
        if (!onSuccess(localDsApiResponse)) {
            return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
        }
        targetInfoCache.setUserTargets(((DsApiTargetsInfo)localDsApiResponse.result).targets);
        targetInfoCache.setStale(false);
        return new DsApiResponse(targetInfoCache);
    }

    @WorkerThread
    public final DsApiResponse<List<Long>> getTargetDefinitionIdsInOrder(long paramLong) {
        if (targetInfoCache == null) throw null;
        if (targetInfoCache.isStale()) {
            DsApiResponse localDsApiResponse = prepareTargetInfoCache(paramLong);
            if (!onSuccess(localDsApiResponse)) {
                return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
            }
        }

        if (targetInfoCache == null) throw null;

        return new DsApiResponse(targetInfoCache.getDefinitionIdsInOrder());
    }

    public final DsApiTargetInfo getTargetInfo(long paramLong) {
        if (targetInfoCache == null) throw null;
        return targetInfoCache.getTargetInfo(paramLong);
    }

    public final DsApiTargetDefinitionInfo getTargetDefinition(long paramLong) {
        if (targetInfoCache == null) throw null;

        return targetInfoCache.getTargetDefinition(paramLong);
    }

    /**
     * Filters the user's selected targets to those whose target info names the given definition,
     * keeping their order. Example: selected [5, 7, 9] where only 7 belongs to definition 2 gives
     * [7] for definition 2. No selections gives an empty list.
     */
    public final List<Long> getTargetIdsForDefinition(long definitionId)
    {
        List<Long> ids = new ArrayList ();
        List<Long> userSelectedTargetIds = getUserSelectedTargets();
        for(Long userSelectedTargetId:userSelectedTargetIds)
        {
            DsApiTargetInfo dsApiTargetInfo = getTargetInfo(userSelectedTargetId);
            if(dsApiTargetInfo.definitionId == definitionId)
            {
                ids.add(userSelectedTargetId);
            }
        }
        return  ids;
    }

    /**
     * Queues a RefreshCurrentUserTask for the id and returns at once.
     */
    public final void refreshCurrentUser(long userId)
    {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        app.getApiClient().addJobInBackground(new RefreshCurrentUserTask(userId));
    }

    @WorkerThread
    public final DsApiResponse<DsApiSuccess> putUserTargets(long userId, long definitionId, List<Long> subscribedTargetIds)
    {
        DsApiResponse<DsApiSuccess> response =  dsApiMethods2.updateUserTargets(userId, subscribedTargetIds, CollectionsKt.listOf(Long.valueOf(definitionId)));
        if (onSuccess(response)) {
            // Drop the selected targets of this definition, then add the newly subscribed ones
            List<Long> userTargetIds = new ArrayList<>(getUserSelectedTargets());
            int j = 0;

            int last = userTargetIds.size();
            while (j < last) {
                Long addTargetDefinitionId = userTargetIds.get(j);
                DsApiTargetInfo addDsApiTargetInfo = getTargetInfo(addTargetDefinitionId);
                // Removing index j shifts the next element into j, so j is stepped back and last
                // shrunk to keep checking the same slot. Example: [a(def 1), b(def 2), c(def 1)]
                // with definition 1 removes a, keeps b, removes c, leaving [b].
                if(addDsApiTargetInfo.definitionId == definitionId)
                {
                    userTargetIds.remove(j);
                    --last;
                    --j;
                }
                ++j;
            }

            // The new subscriptions go after the kept ids; addAll does not skip ids already
            // present.
            userTargetIds.addAll(subscribedTargetIds);
            if (targetInfoCache == null) throw null;
            targetInfoCache.setUserSelectedTargetIds(userTargetIds);
        }
        return response;
    }

    @WorkerThread
    public final DsApiResponse<DsApiTimeZones> getTimeZones(String userTimeZoneId)
    {
        DsApiResponse<TimeZoneCache> response = prepareTimeZoneCache(userTimeZoneId);
        if(onSuccess(response))
            return new DsApiResponse<>(response.result.getTimeZones());

        return new DsApiResponse<>(response.error, response.exception);
    }

    /**
     * Compares ids with equalsNullSafe against the cache's user time zone, reading only what the
     * cache holds without a fetch.
     */
    public final boolean isUserSelectedTimeZone(DsApiTimeZone timeZone) {
        String tmpId = timeZone.id;
        if (timeZoneCache == null) throw null;
        else {
            String cacheId = timeZoneCache.getUserTimeZone().id;
            return Utilities.equalsNullSafe(tmpId, cacheId);
        }
    }

    /**
     * Queues a RefreshTimeZonesTask and returns at once.
     */
    public final void refreshTimeZones()
    {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        app.getApiClient().addJobInBackground(new RefreshTimeZonesTask());
    }

    @WorkerThread
    private final DsApiResponse<TimeZoneCache> prepareTimeZoneCache(String userTimeZoneId) {
        if (timeZoneCache == null) {
            throw null;
        } else if (!timeZoneCache.isStale()) {
            return new DsApiResponse(timeZoneCache);
        } else {
            DsApiResponse localDsApiResponse = dsApiMethods2.getTimeZones();
            if (onSuccess(localDsApiResponse)) {
                TimeZoneCache localTimeZoneCache = timeZoneCache;
                if (timeZoneCache == null) {
                    throw null;
                } else {
                    Object result = localDsApiResponse.result;
                    localTimeZoneCache.setTimeZones((DsApiTimeZones) result);
                    Iterator localIterator = ((DsApiTimeZones) localDsApiResponse.result).timeZones.iterator();

                    while (localIterator.hasNext()) {
                        DsApiTimeZone timeZone = (DsApiTimeZone) localIterator.next();
                        // equalsNullSafe compares ids that may be null, and break makes the first
                        // matching entry the one stored.
                        if (Utilities.equalsNullSafe(timeZone.id, userTimeZoneId)) {
                            TimeZoneCache localTimeZoneCache1 = timeZoneCache;
                            if (timeZoneCache == null) {
                                throw null;
                            }
                            localTimeZoneCache1.setUserTimeZone(timeZone);
                            break;
                        }
                    }
                }
            }
            // Failure takes this path with the server's error and exception, leaving the cache as
            // it was before the call.
            if (!onSuccess(localDsApiResponse)) {
                return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);
            }
            // This returns the cache as the result once the request above has succeeded.
            return new DsApiResponse(timeZoneCache);
        }
    }

    /**
     * Reads the cached user time zone with no fetch.
     */
    public final DsApiTimeZone getUserSelectedTimeZone() {
        if (timeZoneCache == null) throw null;
        return timeZoneCache.getUserTimeZone();
    }

    @WorkerThread
    public final DsApiResponse<DsApiUser> updateUserTimeZone(DsApiUser curUser, DsApiTimeZone newTimeZone)
    {
        DsApiUser deepCopyCurUser = Utilities.deepCopy(curUser);
        deepCopyCurUser.timeZone = newTimeZone.id;
        DsApiResponse<DsApiUser> response =  ProfileUtil.Companion.postUser(deepCopyCurUser);
        if(onSuccess(response))
        {
            if (timeZoneCache == null) throw null;
            timeZoneCache.setUserTimeZone(newTimeZone);
            curUser.timeZone = newTimeZone.id;
            // The profile map is keyed by the boxed user id, so the lookup uses Long.valueOf.
            DsApiProfile profile = sProfilesCache.get(Long.valueOf(curUser.id));
            Iterator<DsApiIUserDetails> it = profile.details.iterator();

            while(it.hasNext())
            {
                DsApiIUserDetails userDetails = it.next();
                if(userDetails.getType() == DsApiEnums.UserDetailsTypeEnum.Email)
                {
                    userDetails.timeZone = newTimeZone.id;
                    break;
                }
            }
        }

        return response;
    }

    /**
     * Reads one question from the cache without reloading it.
     */
    public final DsApiProfileQuestion getProfileQuestion(long profileQuestionId)
    {
        if (profileQuestionsCache == null) throw null;
        ProfileQuestionCache profileQuestionCache = profileQuestionsCache;
        return profileQuestionCache.getProfileQuestion(profileQuestionId);
    }

    @WorkerThread
    public final DsApiResponse<DsApiUserProfileQuestions> setUserProfileAnswerIds(long userId, List<Long> answerIds)
    {
        DsApiUserQuestionAnswerUpdate[] userQuestionAnswerUpdates = new DsApiUserQuestionAnswerUpdate[answerIds.size()];

        for(int i = 0, size = answerIds.size(); i < size; ++i)
        {
            userQuestionAnswerUpdates[i] = new DsApiUserQuestionAnswerUpdate();
            DsApiUserQuestionAnswerUpdate dsApiUserQuestionAnswerUpdate = userQuestionAnswerUpdates[i];
            dsApiUserQuestionAnswerUpdate.answerId = ((Long)answerIds.get(i)).longValue();
        }

        DsApiResponse response = dsApiMethods2.updateProfileAnswers(userId, Arrays.asList(userQuestionAnswerUpdates));
        if(onSuccess(response))
        {
            if(profileQuestionsCache == null) throw null;
            profileQuestionsCache.setUserProfileQuestions(((DsApiUserProfileQuestions)response.result).profileQuestions);
        }

        return response;
    }

    /**
     * Returns an empty set when the cache has no answer for the question, otherwise the answer ids
     * the cache holds.
     */
    public final Set<Long> getUserAnswerForQuestion(long questionId)
    {
        if (profileQuestionsCache == null) throw null;
        else
        {
            boolean valid = profileQuestionsCache.hasAnswer(questionId);
            Set<Long> emptySet =  !valid ? SetsKt.emptySet() : profileQuestionsCache.getAnswerIds(questionId);
            return emptySet;
        }
    }

    @WorkerThread
    public final DsApiResponse<DsApiProfileQuestion> updateAnswerForQuestion(long paramLong1, long paramLong2, String paramString)
    {
        DsApiUserQuestionAnswerUpdate localDsApiUserQuestionAnswerUpdate = new DsApiUserQuestionAnswerUpdate();
        localDsApiUserQuestionAnswerUpdate.questionId = paramLong2;
        localDsApiUserQuestionAnswerUpdate.freeText = paramString;
        // Sends a single answer, with optional free text, for the given question.
        DsApiResponse localDsApiResponse = dsApiMethods2.updateProfileAnswers(paramLong1, CollectionsKt.listOf(localDsApiUserQuestionAnswerUpdate));
        Iterator localIterator;
        if (onSuccess(localDsApiResponse)) {
            profileQuestionsCache.setUserProfileQuestions(((DsApiUserProfileQuestions)localDsApiResponse.result).profileQuestions);
            localIterator = ((DsApiUserProfileQuestions)localDsApiResponse.result).profileQuestions.iterator();
        }
        else
            return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);

        // Returns the first question whose questionId equals paramLong2. If none matches, the
        // response carries the error and exception fields of the successful reply.
        DsApiProfileQuestion localDsApiProfileQuestion;
        // hasNext is checked before each next, so an empty reply list goes straight to the
        // not-found return.
        do {
            if (!localIterator.hasNext())
                return new DsApiResponse(localDsApiResponse.error, localDsApiResponse.exception);

            localDsApiProfileQuestion = (DsApiProfileQuestion)localIterator.next();
        } while (localDsApiProfileQuestion.question.questionId != paramLong2);

        return new DsApiResponse(localDsApiProfileQuestion);
    }

    /**
     * Gives the empty string when the cache has no answer for the question, otherwise the cached
     * free text.
     */
    public final String getUserFreeTextAnswerForQuestion(long paramLong)
    {
        boolean bool = false;
        String str = "";
        if(profileQuestionsCache == null) throw null;
        bool = profileQuestionsCache.hasAnswer(paramLong);

        if(bool)
        {
            if(profileQuestionsCache == null) throw null;
            str = profileQuestionsCache.getFreeTextAnswer(paramLong);
        }

        return str;
    }

    /**
     * Queues a PostUserTask with the given user and returns at once.
     */
    public final void postUser(DsApiUser paramDsApiUser) {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        app.getApiClient().addJobInBackground(new PostUserTask(paramDsApiUser));
    }

    /**
     * Queues the same PostUserTask as postUser; nothing here treats the division differently from
     * any other user field.
     */
    public final void updateDivision(final DsApiUser user) {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        app.getApiClient().addJobInBackground(new PostUserTask(user));
    }

}
