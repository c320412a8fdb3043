package com.garlevio.android.voicestorm.profile.edit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.android.voicestorm.BundleBuilder;
import com.garlevio.android.voicestorm.LinearLayoutManager;
import com.garlevio.android.voicestorm.activity.BaseActivity;
import com.garlevio.dsapi.v1.type.DsApiProfileQuestion;
import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer;
import com.uipath.hq.garlevio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

@Metadata(d1 = "\0V\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\"\n\u0002\u0010\t\n\u0002\b\u0002\u0018\0 \u001b2\u00020\u0001:\u0001\u001bB\u0005\u00a2\u0006\u0002\u0010\u0002J&\u0010\t\u001a\u0004\u0018\u00010\n2\u0006\u0010\u000b\u001a\u00020\f2\b\u0010\r\u001a\u0004\u0018\u00010\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\u0010H\u0016J\b\u0010\u0011\u001a\u00020\u0012H\u0014J\u0010\u0010\u0013\u001a\u00020\u00142\u0006\u0010\u0015\u001a\u00020\u0016H\u0016J\u0016\u0010\u0017\u001a\u00020\u00142\f\u0010\u0018\u001a\b\u0012\u0004\u0012\u00020\u001a0\u0019H\u0016R\u0010\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u0004\u0018\u00010\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001c", d2 = {"Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionSelectEditFragment;", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditFragment;", "()V", "answersRecyclerView", "Landroidx/recyclerview/widget/RecyclerView;", "profileQuestionAdapter", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionAdapter;", "profileQuestionSelectEditViewModel", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionSelectEditViewModel;", "onCreateView", "Landroid/view/View;", "inflater", "Landroid/view/LayoutInflater;", "container", "Landroid/view/ViewGroup;", "savedInstanceState", "Landroid/os/Bundle;", "onCreateViewModel", "Lcom/garlevio/android/voicestorm/profile/edit/ProfileQuestionEditViewModel;", "onProfileQuestion", "", "profileQuestion", "Lcom/garlevio/dsapi/v1/type/DsApiProfileQuestion;", "onProfileQuestionAnswerChanged", "answerIds", "", "", "Companion", "VoiceStorm_customSampleCoRelease"}, mv = {1, 1, 15})
public final class ProfileQuestionSelectEditFragment extends ProfileQuestionEditFragment {
    public static final Companion companion = new Companion(null);
    private static final String tagName;
    private RecyclerView answersRecyclerView;
    private ProfileQuestionAdapter profileQuestionAdapter;
    private ProfileQuestionSelectEditViewModel profileQuestionSelectEditViewModel;
    private HashMap viewCache;

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return ProfileQuestionSelectEditFragment.getTagName();
        }

        public final ProfileQuestionSelectEditFragment newInstance(long profileQuestionId) {
            ProfileQuestionSelectEditFragment profileQuestionSelectEditFragment = new ProfileQuestionSelectEditFragment();
            BundleBuilder create = BundleBuilder.create(new String[0]);
            create.put("com.garlevio.android.voicestorm.ProfileQuestionId", profileQuestionId);
            profileQuestionSelectEditFragment.setArguments(create.build());
            return profileQuestionSelectEditFragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected ProfileQuestionEditViewModel createViewModel() {
        ViewModel viewModel = ViewModelProviders.of(this).get(ProfileQuestionSelectEditViewModel.class);
        Intrinsics.checkExpressionValueIsNotNull(viewModel, "ViewModelProviders.of(th\u2026ditViewModel::class.java)");
        this.profileQuestionSelectEditViewModel = (ProfileQuestionSelectEditViewModel) viewModel;
        ProfileQuestionSelectEditViewModel selectEditViewModel = this.profileQuestionSelectEditViewModel;
        if (selectEditViewModel != null) {
            return selectEditViewModel;
        }
        Intrinsics.throwUninitializedPropertyAccessException("profileQuestionSelectEditViewModel");
        throw null;
    }

    @Override
    public void onProfileQuestion(DsApiProfileQuestion dsApiProfileQuestion) {
        Intrinsics.checkParameterIsNotNull(dsApiProfileQuestion, "profileQuestion");
        super.onProfileQuestion(dsApiProfileQuestion);
        RecyclerView recyclerView = this.answersRecyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(0);
            ProfileQuestionAdapter adapter = this.profileQuestionAdapter;
            if (adapter != null) {
                ArrayList<DsApiUserProfileQuestionAnswer> answers = dsApiProfileQuestion.answers;
                Intrinsics.checkExpressionValueIsNotNull(answers, "profileQuestion.answers");
                adapter.setAnswers(answers);
                return;
            }
            Intrinsics.throwNpe();
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void onProfileQuestionAnswerChanged(Set<Long> set) {
        Intrinsics.checkParameterIsNotNull(set, "answerIds");
        if (set.isEmpty()) {
            ProfileQuestionAdapter adapter = this.profileQuestionAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            } else {
                Intrinsics.throwNpe();
                throw null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.fragment_profile_question_selection_edit, viewGroup, false);
        View findViewById = inflate.findViewById(R.id.profile_question);
        Intrinsics.checkExpressionValueIsNotNull(findViewById, "root.findViewById(R.id.profile_question)");
        setProfileQuestionView((TextView) findViewById);
        this.answersRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        RecyclerView recyclerView = this.answersRecyclerView;
        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            ProfileQuestionSelectEditViewModel selectEditViewModel = this.profileQuestionSelectEditViewModel;
            if (selectEditViewModel != null) {
                this.profileQuestionAdapter = new ProfileQuestionAdapter(selectEditViewModel);
                RecyclerView adapterRecyclerView = this.answersRecyclerView;
                if (adapterRecyclerView != null) {
                    adapterRecyclerView.setAdapter(this.profileQuestionAdapter);
                    BaseActivity baseActivity = getBaseActivity();
                    if (baseActivity != null) {
                        baseActivity.hideKeyboard(null);
                        return inflate;
                    }
                    Intrinsics.throwNpe();
                    throw null;
                }
                Intrinsics.throwNpe();
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("profileQuestionSelectEditViewModel");
            throw null;
        }
        Intrinsics.throwNpe();
        throw null;
    }

    @Override
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    static {
        String name = ProfileQuestionSelectEditFragment.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "ProfileQuestionSelectEditFragment::class.java.name");
        tagName = name;
    }

    public static final String getTagName() {
        return tagName;
    }
}
