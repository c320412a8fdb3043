package com.garlevio.android.voicestorm.profile.edit;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garlevio.dsapi.v1.type.DsApiUserProfileQuestionAnswer;

import java.util.ArrayList;
import java.util.List;

/**
 * The possible answers of a profile question, each checked when the user chose it. Tapping an
 * answer chooses it or takes it back through the view model, which keeps single-answer questions
 * to one answer and required ones to at least one.
 */
class ProfileQuestionAdapter extends RecyclerView.Adapter<ProfileQuestionAdapter.AnswerViewHolder> {
    private final ProfileQuestionSelectEditViewModel viewModel;
    private List<DsApiUserProfileQuestionAnswer> answers = new ArrayList<>();

    ProfileQuestionAdapter(ProfileQuestionSelectEditViewModel viewModel) {
        this.viewModel = viewModel;
    }

    void setAnswers(List<DsApiUserProfileQuestionAnswer> answers) {
        this.answers = answers != null ? answers : new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        CheckedTextView view = (CheckedTextView) LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
        return new AnswerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnswerViewHolder holder, int position) {
        DsApiUserProfileQuestionAnswer answer = answers.get(position);
        holder.view.setText(answer.answer);
        holder.view.setChecked(viewModel.isAnsweredByUser(answer.answerId));
        holder.view.setOnClickListener(v -> {
            if (viewModel.isAnsweredByUser(answer.answerId)) {
                viewModel.removeFromUserSelectedAnswers(answer.answerId);
            } else {
                viewModel.addToUserSelectedAnswers(answer.answerId);
            }
            // A single-answer question may have dropped its other answer, so every row is redrawn.
            notifyDataSetChanged();
        });
    }

    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        final CheckedTextView view;

        AnswerViewHolder(CheckedTextView view) {
            super(view);
            this.view = view;
        }
    }
}
