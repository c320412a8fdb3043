package com.garlevio.android.voicestorm.profile.edit;

import androidx.lifecycle.ViewModel;

import com.garlevio.android.voicestorm.network.UiHandler;
import com.garlevio.android.voicestorm.network.UiHandlerSingleton;
import com.garlevio.android.voicestorm.profile.model.ProfileRepository;
import com.garlevio.dsapi.v1.DsApiResponse;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0007\n\u0002\u0010\t\n\u0002\b\u0006\b&\u0018\u00002\u00020\u0001:\u00045678B\u0007\b\u0016\u00a2\u0006\u0002\u0010\u0002B\u000f\b\u0016\u0012\u0006\u0010\u0003\u001a\u00020\u0004\u00a2\u0006\u0002\u0010\u0005J\b\u0010*\u001a\u00020+H&J\u0015\u0010,\u001a\u00020+2\u0006\u0010\u0003\u001a\u00020\u0004H\0\u00a2\u0006\u0002\b-J\u0006\u0010.\u001a\u00020+J\b\u0010/\u001a\u00020+H\u0014J\b\u00100\u001a\u00020+H\u0014J\b\u00101\u001a\u00020+H\u0016J\u000e\u0010\u001c\u001a\u00020+2\u0006\u00102\u001a\u000203J\b\u00104\u001a\u00020+H\u0004R\u001a\u0010\u0006\u001a\u00020\u0007X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\b\u0010\t\"\u0004\b\n\u0010\u000bR\u001a\u0010\f\u001a\u00020\rX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000e\u0010\u000f\"\u0004\b\u0010\u0010\u0011R\u0012\u0010\u0012\u001a\u00020\u0013X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0012\u0010\u0014R\u0012\u0010\u0015\u001a\u00020\u0013X\u00a6\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0015\u0010\u0014R\u000e\u0010\u0016\u001a\u00020\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R$\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u0017\u001a\u00020\u0018@DX\u0084\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u001a\u0010\u001b\"\u0004\b\u001c\u0010\u001dR\u001a\u0010\u001e\u001a\u00020\u001fX\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b \u0010!\"\u0004\b\"\u0010#R\u001a\u0010$\u001a\u00020%X\u0086.\u00a2\u0006\u000e\n\0\u001a\u0004\b&\u0010'\"\u0004\b(\u0010)\u00a8\u00069", d2 = {"Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel;", "Landroidx/lifecycle/ViewModel;", "()V", "dependencyProvider", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel$DependencyProvider;", "(Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel$DependencyProvider;)V", "callback", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel$Callback;", "getCallback", "()Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel$Callback;", "setCallback", "(Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel$Callback;)V", "executor", "Ljava/util/concurrent/Executor;", "getExecutor", "()Ljava/util/concurrent/Executor;", "setExecutor", "(Ljava/util/concurrent/Executor;)V", "isAnswerValid", "", "()Z", "isModified", "isSelectionValid", "value", "Lcom/garlevio/dsapi/v1/type/DsApiProfileQuestion;", "profileQuestion", "getProfileQuestion", "()Lcom/garlevio/dsapi/v1/type/DsApiProfileQuestion;", "setProfileQuestion", "(Lcom/garlevio/dsapi/v1/type/DsApiProfileQuestion;)V", "profileRepository", "Lcom/garlevio/android/voicestorm/profile/data/ProfileRepository;", "getProfileRepository", "()Lcom/garlevio/android/voicestorm/profile/data/ProfileRepository;", "setProfileRepository", "(Lcom/garlevio/android/voicestorm/profile/data/ProfileRepository;)V", "uiHandler", "Lcom/garlevio/android/voicestorm/network/UiHandler;", "getUiHandler", "()Lcom/garlevio/android/voicestorm/network/UiHandler;", "setUiHandler", "(Lcom/garlevio/android/voicestorm/network/UiHandler;)V", "commitUserAnswerSelectionChanges", "", "initWith", "initWith$VoiceStorm_customSampleCoRelease", "loadProfileQuestion", "onCleared", "onSetProfileQuestion", "revertChanges", "profileQuestionId", "", "updateAnswerValidState", "Callback", "DefaultDependencyProvider", "DependencyProvider", "DummyCallback", "VoiceStorm_customSampleCoRelease"}, mv = {1, 1, 15})
public abstract class ProfileQuestionEditViewModel extends ViewModel {
    public Callback2 callback;
    public Executor executor;
    private boolean isModified;
    private boolean ownsExecutor;
    private DsApiProfileQuestion profileQuestion = new DsApiProfileQuestion();
    public ProfileRepository profileRepository;
    public UiHandler uiHandler;

    public abstract void commitUserAnswerSelectionChanges();

    protected final DsApiProfileQuestion getProfileQuestion() {
        return this.profileQuestion;
    }

    public abstract boolean isAnswerValid();

    /**
     * Whether the answers differ from those the user has saved.
     */
    public abstract boolean isModified();

    public final UiHandler getUiHandler() {
        UiHandler currentUiHandler = this.uiHandler;
        if (currentUiHandler != null) {
            return currentUiHandler;
        }
        Intrinsics.throwUninitializedPropertyAccessException("uiHandler");
        throw null;
    }

    public final ProfileRepository getProfileRepository() {
        ProfileRepository currentRepository = this.profileRepository;
        if (currentRepository != null) {
            return currentRepository;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileRepository");
        throw null;
    }

    public final Executor getExecutor() {
        Executor currentExecutor = this.executor;
        if (currentExecutor != null) {
            return currentExecutor;
        }
        Intrinsics.throwUninitializedPropertyAccessException("executor");
        throw null;
    }

    public final void setCallback(Callback2 callback) {
        Intrinsics.checkParameterIsNotNull(callback, "<set-?>");
        this.callback = callback;
    }

    public final Callback2 getCallback() {
        Callback2 currentCallback = this.callback;
        if (currentCallback != null) {
            return currentCallback;
        }
        Intrinsics.throwUninitializedPropertyAccessException("callback");
        throw null;
    }

    public void onAnswersChanged() {
    }

    public void revertChanges() {
        Callback2 currentCallback = this.callback;
        if (currentCallback != null) {
            currentCallback.onProfileQuestion(this.profileQuestion);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("callback");
            throw null;
        }
    }

    // Tells the callback whenever the result of isAnswerValid() flips.
    protected final void updateAnswerValidState() {
        if (this.isModified != isAnswerValid()) {
            this.isModified = !this.isModified;
            Callback2 currentCallback = this.callback;
            if (currentCallback != null) {
                currentCallback.onModifiedChanged(this.isModified);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("callback");
                throw null;
            }
        }
    }

    // Detaches the UI callback once the view model is no longer used.
    @Override
    protected void onCleared() {
        this.callback = new DummyCallback();
        if (this.ownsExecutor && this.executor instanceof ExecutorService) {
            ((ExecutorService) this.executor).shutdown();
        }
        super.onCleared();
    }

    public ProfileQuestionEditViewModel() {
        initWith(new DefaultDependencyProvider());
    }

    protected final void setProfileQuestion(DsApiProfileQuestion dsApiProfileQuestion) {
        Intrinsics.checkParameterIsNotNull(dsApiProfileQuestion, "value");
        this.profileQuestion = dsApiProfileQuestion;
        onSetProfileQuestion();
    }

    protected void onSetProfileQuestion() {
    }

    public final void initWith(DependencyProvider dependencyProvider) {
        Intrinsics.checkParameterIsNotNull(dependencyProvider, "dependencyProvider");
        this.executor = dependencyProvider.getExecutor();
        this.ownsExecutor = dependencyProvider instanceof DefaultDependencyProvider;
        this.profileRepository = dependencyProvider.getProfileRepository();
        this.uiHandler = dependencyProvider.getUiHandler();
    }

    public final void loadProfileQuestion(long profileQuestionId) {
        setProfileQuestion(getProfileRepository().getProfileQuestion(profileQuestionId));
    }

    public interface Callback2 {
        void onModifiedChanged(boolean modified);

        void onProfileQuestionAnswerChanged(Set<Long> set);

        void onRemoveQuestion();

        void onTaskError(DsApiResponse<?> dsApiResponse, Runnable runnable);

        void onProfileQuestion(DsApiProfileQuestion dsApiProfileQuestion);
    }

    public static class DummyCallback implements Callback2 {
        @Override // com.garlevio.android.voicestorm.profile.edit.ProfileQuestionEditViewModel.Callback2
        public void onModifiedChanged(boolean modified) {
        }

        @Override // com.garlevio.android.voicestorm.profile.edit.ProfileQuestionEditViewModel.Callback2
        public void onProfileQuestionAnswerChanged(Set<Long> set) {
            Intrinsics.checkParameterIsNotNull(set, "answerIds");
        }

        @Override // com.garlevio.android.voicestorm.profile.edit.ProfileQuestionEditViewModel.Callback2
        public void onRemoveQuestion() {
        }

        @Override // com.garlevio.android.voicestorm.profile.edit.ProfileQuestionEditViewModel.Callback2
        public void onTaskError(DsApiResponse<?> dsApiResponse, Runnable runnable) {
            Intrinsics.checkParameterIsNotNull(dsApiResponse, "errorResponse");
            Intrinsics.checkParameterIsNotNull(runnable, "errorForThisTask");
        }

        @Override // com.garlevio.android.voicestorm.profile.edit.ProfileQuestionEditViewModel.Callback2
        public void onProfileQuestion(DsApiProfileQuestion dsApiProfileQuestion) {
            Intrinsics.checkParameterIsNotNull(dsApiProfileQuestion, "profileQuestion");
        }
    }

    public interface DependencyProvider {
        Executor getExecutor();

        ProfileRepository getProfileRepository();

        UiHandler getUiHandler();
    }

    public static final class DefaultDependencyProvider implements DependencyProvider {
        @Override
        public UiHandler getUiHandler() {
            UiHandler instance = UiHandlerSingleton.getInstance();
            Intrinsics.checkExpressionValueIsNotNull(instance, "UiHandlerSingleton.getInstance()");
            return instance;
        }

        @Override
        public Executor getExecutor() {
            ExecutorService newSingleThreadExecutor = Executors.newSingleThreadExecutor();
            Intrinsics.checkExpressionValueIsNotNull(newSingleThreadExecutor, "Executors.newSingleThreadExecutor()");
            return newSingleThreadExecutor;
        }

        @Override
        public ProfileRepository getProfileRepository() {
            return ProfileRepository.instance;
        }
    }
}
