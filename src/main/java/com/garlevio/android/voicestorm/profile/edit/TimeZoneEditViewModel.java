package com.garlevio.android.voicestorm.profile.edit;

import androidx.lifecycle.ViewModel;

import com.birbit.android.jobqueue.JobManager;
import com.garlevio.android.voicestorm.ApiTask;
import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.profile.model.ProfileRepository;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.dsapi.v1.DsApiCurrentUser;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiTimeZone;
import com.garlevio.dsapi.v1.type.DsApiTimeZones;
import com.garlevio.dsapi.v1.type.DsApiUser;

import java.util.ArrayList;
import java.util.List;

import kotlin.Metadata;

@Metadata(d1 = "\u00006\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\t\u0018\u00002\u00020\u0001:\u0002\u001a\u001bB\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u0012\u001a\u00020\u0013J\u000e\u0010\u0014\u001a\u00020\u00062\u0006\u0010\u0015\u001a\u00020\rJ\u0006\u0010\u0016\u001a\u00020\u0013J\b\u0010\u0017\u001a\u00020\u0013H\u0014J\u0006\u0010\u0018\u001a\u00020\u0013J\u000e\u0010\u0019\u001a\u00020\u00132\u0006\u0010\u0003\u001a\u00020\u0004J\u000e\u0010\u0010\u001a\u00020\u00062\u0006\u0010\f\u001a\u00020\rR\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0011\u0010\u0005\u001a\u00020\u00068F\u00a2\u0006\u0006\u001a\u0004\b\u0005\u0010\u0007R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u000bX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\f\u001a\u00020\rX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011\u00a8\u0006\u001c", d2 = {"Lcom/garlevio/android/voicestorm/profile/edit/TimeZoneEditViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "callback", "Lcom/garlevio/android/voicestorm/profile/edit/TimeZoneEditViewModel$Callback;", "isModified", "", "()Z", "jobManager", "Lcom/birbit/android/jobqueue/JobManager;", "user", "Lcom/garlevio/dsapi/v1/type/DsApiUser;", "userSelectedTimeZone", "Lcom/garlevio/dsapi/v1/type/DsApiTimeZone;", "getUserSelectedTimeZone", "()Lcom/garlevio/dsapi/v1/type/DsApiTimeZone;", "setUserSelectedTimeZone", "(Lcom/garlevio/dsapi/v1/type/DsApiTimeZone;)V", "commitUserSelectionChanges", "", "isUserSelectedTimeZone", "timeZone", "loadTimeZones", "onCleared", "revertChanges", "setCallback", "Callback", "DummyCallback", "VoiceStorm_customUiPathRelease"}, mv = {1, 1, 15})
public final class TimeZoneEditViewModel extends ViewModel {
    private Callback callback;
    public DsApiTimeZone userSelectedTimeZone;
    private final JobManager jobManager;
    private final DsApiUser user;

    public TimeZoneEditViewModel() {
        VoiceStormApp app = VoiceStormApp.getAppContext();
        JobManager jobManager = app.getJobManager();
        this.jobManager = jobManager;
        DsApiCurrentUser currentUser = DsApiCurrentUser.getInstance();
        DsApiUser user = currentUser.getUser();
        this.user = user;
    }

    // Accessors used by the background tasks below.
    public static final Callback getCallback(TimeZoneEditViewModel timeZoneEditViewModel) {
        return timeZoneEditViewModel.callback;
    }

    public static final DsApiUser getUser(TimeZoneEditViewModel timeZoneEditViewModel) {
        return timeZoneEditViewModel.user;
    }

    public final boolean isModified() {
        ProfileRepository repository = ProfileRepository.instance;
        DsApiTimeZone current = this.userSelectedTimeZone;
        return !repository.isUserSelectedTimeZone(current);
    }

    public final void loadTimeZones() {
        jobManager.addJobInBackground(new ApiTask<DsApiTimeZones>() {
            @Override
            public DsApiResponse<DsApiTimeZones> performRequest() {
                ProfileRepository repository = ProfileRepository.instance;
                String timeZone = TimeZoneEditViewModel.getUser(TimeZoneEditViewModel.this).timeZone;
                return repository.getTimeZones(timeZone);
            }

            @Override
            protected void onFailure() {
                Callback callback = TimeZoneEditViewModel.getCallback(TimeZoneEditViewModel.this);
                DsApiResponse<DsApiTimeZones> errorResponse = response;
                callback.showError(errorResponse, new Runnable() {
                    @Override
                    public final void run() {
                        TimeZoneEditViewModel.this.loadTimeZones();
                    }
                });
            }

            @Override
            protected void onSuccess() {
                TimeZoneEditViewModel.this.setUserSelectedTimeZone(ProfileRepository.instance.getUserSelectedTimeZone());
                Callback callback = TimeZoneEditViewModel.getCallback(TimeZoneEditViewModel.this);
                ArrayList<DsApiTimeZone> timeZones = response.result.timeZones;
                callback.onTimeZonesLoaded(timeZones);
            }
        });
    }

    public final void revertChanges() {
        this.userSelectedTimeZone = ProfileRepository.instance.getUserSelectedTimeZone();
    }

    @Override
    protected void onCleared() {
        this.callback = new DummyCallback();
        super.onCleared();
    }

    public final void setCallback(Callback callback) {
        this.callback = callback;
    }

    public final DsApiTimeZone getUserSelectedTimeZone() {
        DsApiTimeZone current = this.userSelectedTimeZone;
        return current;
    }

    public final boolean isUserSelectedTimeZone(DsApiTimeZone timeZone) {
        String id = timeZone.id;
        DsApiTimeZone current = this.userSelectedTimeZone;
        return Utilities.equalsNullSafe(id, current.id);
    }

    public final void setUserSelectedTimeZone(DsApiTimeZone dsApiTimeZone) {
        this.userSelectedTimeZone = dsApiTimeZone;
    }

    public final void commitUserSelectionChanges() {
        jobManager.addJobInBackground(new ApiTask<DsApiUser>() {
            @Override
            public DsApiResponse<DsApiUser> performRequest() {
                ProfileRepository repository = ProfileRepository.instance;
                DsApiUser dsApiUser = TimeZoneEditViewModel.getUser(TimeZoneEditViewModel.this);
                DsApiTimeZone userSelectedTimeZone = TimeZoneEditViewModel.this.getUserSelectedTimeZone();
                return repository.updateUserTimeZone(dsApiUser, userSelectedTimeZone);
            }

            @Override
            protected void onFailure() {
                Callback callback = TimeZoneEditViewModel.getCallback(TimeZoneEditViewModel.this);
                DsApiResponse<DsApiUser> dsApiResponse = response;
                callback.showError(dsApiResponse, new Runnable() {
                    @Override
                    public final void run() {
                        TimeZoneEditViewModel.this.commitUserSelectionChanges();
                    }
                });
            }

            @Override
            protected void onSuccess() {
                Callback callback = TimeZoneEditViewModel.getCallback(TimeZoneEditViewModel.this);
                callback.onUserSaved();
            }
        });
    }

    public final boolean selectTimeZone(DsApiTimeZone userSelectedTimeZone) {
        String id = userSelectedTimeZone.id;
        DsApiTimeZone current = this.userSelectedTimeZone;
        // Only notify when the selection actually changes.
        if (!Utilities.equalsNullSafe(id, current.id)) {
            this.userSelectedTimeZone = userSelectedTimeZone;
            Callback callback = this.callback;
            callback.onTimeZoneChanged(userSelectedTimeZone);
        }
        return true;
    }

    public interface Callback {
        void onTimeZoneChanged(DsApiTimeZone dsApiTimeZone);

        void onTimeZonesLoaded(List<? extends DsApiTimeZone> list);

        void onUserSaved();

        void showError(DsApiResponse<?> dsApiResponse, Runnable runnable);
    }

    // No-op callback installed once the view model is cleared.
    public static final class DummyCallback implements Callback {
        @Override
        public void showError(DsApiResponse<?> errorResponse, Runnable errorForThisTask) {
        }

        @Override
        public void onTimeZoneChanged(DsApiTimeZone timeZone) {
        }

        @Override
        public void onTimeZonesLoaded(List<? extends DsApiTimeZone> timeZones) {
        }

        @Override
        public void onUserSaved() {
        }
    }
}
