package com.garlevio.android.voicestorm.feed;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.garlevio.android.voicestorm.VoiceStormApp;
import com.garlevio.android.voicestorm.survey.SurveyCache;
import com.garlevio.android.voicestorm.util.DateTimes;
import com.garlevio.android.voicestorm.util.Utilities;
import com.garlevio.android.voicestorm.util.ViewUtils;
import com.garlevio.dsapi.v1.type.DsApiOption;
import com.garlevio.dsapi.v1.type.DsApiPost;
import com.garlevio.dsapi.v1.type.DsApiQuestionWithOptions;
import com.garlevio.dsapi.v1.type.DsApiSurveyAnswerResults;
import com.garlevio.dsapi.v1.type.DsApiSurveyResults;
import com.garlevio.dsapi.v1.type.DsApiSurveySettings;
import com.garlevio.dsapi.v1.type.DsApiSurveyWithAnswers;
import com.uipath.hq.garlevio.R;

import java.util.Date;
import java.util.List;

/**
 * A view that contains all the information about a survey, its questions, etc.
 */
public class QuickPollView extends LinearLayout {

  private TextView pointsText;
  private TextView questionText;
  private LinearLayout choicesLayout;
  private TextView statusText;
  private DsApiPost post;
  private TextView voteCountText;
  private VoteListener listener;

  public QuickPollView(Context context) {
    this(context, null);
  }

  public QuickPollView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public QuickPollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public QuickPollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);

    initViews();
  }

  /**
   * Whether the results of the survey should be shown: either the survey has ended, or the user has voted, and the
   * survey shows results after completion.
   */
  public static boolean shouldShowResults(DsApiSurveyWithAnswers survey) {
    // survey.settings and survey.answers must not be null here, unlike in refresh. An ended poll
    // depends only on the flag. An open poll shows results only once the user has answered.
    Date surveyEndDate = survey.settings.surveyEndDate;
    if (surveyEndDate != null && surveyEndDate.getTime() < System.currentTimeMillis()) {
      return survey.showResultsAfterCompletion;
    }
    if (survey.answers.size() == 0) {
      return false;
    }
    return survey.showResultsAfterCompletion;
  }

  private void initViews() {
    setOrientation(VERTICAL);

    View contentView = inflate(getContext(), R.layout.view_quick_poll, this);
    pointsText = contentView.findViewById(R.id.quick_poll_points);
    questionText = contentView.findViewById(R.id.quick_poll_question);
    choicesLayout = contentView.findViewById(R.id.quick_poll_choices);
    statusText = contentView.findViewById(R.id.quick_poll_status);
    voteCountText = contentView.findViewById(R.id.quick_poll_vote_count);
  }

  public void setListener(VoteListener listener) {
    this.listener = listener;
  }

  public void setPost(DsApiPost post) {
    this.post = post;
    refresh();
  }

  /**
   * Parse the relevant data out of the survey object, passed when set, and populate the views.
   */
  public void refresh() {
    if (post.survey == null) {
      return;
    }

    DsApiSurveyWithAnswers survey = post.survey;
    DsApiSurveySettings surveySettings = survey.settings;

    // With no end date the poll never expires and no countdown is shown.
    long expirationTime =  surveySettings != null && surveySettings.surveyEndDate != null ? surveySettings.surveyEndDate.getTime() : Long.MAX_VALUE;
    long now = System.currentTimeMillis();
    boolean expired = expirationTime < now;
    // A non-empty answers list means this user has voted; its first entry is the chosen option.
    boolean votesExist = post.survey.answers != null && !post.survey.answers.isEmpty();

    int pointsAwarded = survey.settings != null ? survey.settings.pointsAwarded : 0;
    String pointsString = null;
    // With zero or negative points the points line is hidden. Otherwise it shows "earned" once
    // voted and "available" before.
    if (pointsAwarded > 0) {
      pointsString = votesExist ? getContext().getString(R.string.post_share_points_earned, pointsAwarded) : getContext().getString(R.string.post_share_points, pointsAwarded);
      pointsText.setText(pointsString);
    }
    ViewUtils.setTextOrHide(pointsText, pointsString);

    String statusString = null;
    if (expired) {
      statusString = getContext().getString(R.string.quick_poll_ended);
    } else {
      // 60000 ms is one minute, e.g. 45 s left shows the less-than-a-minute text. A missing end
      // date leaves the status null, so it is hidden.
      if (expirationTime - now < 60000) { // Less than one minute
        statusString = getContext().getString(R.string.quick_poll_less_minute);
      } else if (expirationTime < Long.MAX_VALUE) {
        statusString = DateTimes.formatTimeLeft(getContext(), expirationTime).toString();
      }
    }
    ViewUtils.setTextOrHide(statusText, statusString);
    questionText.setText(post.survey.title);
    // Dim the question once the poll is over or answered and no results will be shown
    boolean dimQuestion = !post.survey.showResultsAfterCompletion && (expired || votesExist);
    questionText.setTextColor(ContextCompat.getColor(getContext(), dimQuestion ? R.color.primary_gray : R.color.black));
    // The zero-votes text appears only while the poll is open and nobody has voted. Otherwise the
    // plural count is used, e.g. 1 gives the singular form.
    String voteCountString = !expired && !votesExist && post.survey.totalCompleted == 0 ? getContext().getString(R.string.quick_poll_zero_votes) : formatVoteCount(post.survey.totalCompleted);
    ViewUtils.setTextOrHide(voteCountText, voteCountString);

    renderChoices();
  }

  @NonNull
  private String formatVoteCount(int votes) {
    // votes both picks the plural form and fills the format argument.
    return getContext().getResources().getQuantityString(R.plurals.quick_poll_votes, votes, votes);
  }

  /**
   * Populates the choices of the quick poll.
   */
  private void renderChoices() {
    // Always empty out the current views to avoid re-using views in a bad way
    choicesLayout.removeAllViews();
    LayoutInflater inflater = LayoutInflater.from(getContext());
    // Only the first question is rendered, so questions must not be empty.
    DsApiQuestionWithOptions question = post.survey.questions.get(0);
    for (int i = 0; i < question.options.size(); i++) {
      addChoice(inflater, question, i);
    }
  }

  /**
   * Populate the quick poll answer options.
   *
   * @param inflater            the inflater used for the choice layout.
   * @param questionWithOptions the question whose options are shown.
   * @param position            the position that this answer option is in within the parent question option.
   */
  private void addChoice(LayoutInflater inflater, DsApiQuestionWithOptions questionWithOptions, int position) {
    // Inflating against the parent without attaching produces LinearLayout params from the item
    // XML, which are reused below.
    ViewGroup optionView = (ViewGroup) inflater.inflate(R.layout.item_quick_poll_choice, choicesLayout, false);
    OptionHolder optionHolder = new OptionHolder(optionView);
    optionHolder.bindOption(post.survey.questions.get(0).options.get(position), position);
    optionView.setTag(optionHolder);

    // Apply layout params
    LinearLayout.LayoutParams optionLayoutParams = (LayoutParams) optionView.getLayoutParams();
    // Every choice but the first gets an 8dp gap above it.
    if (position >= 1) {
      optionLayoutParams.topMargin = Utilities.dpToPx(getContext(), 8.0F);
    }

    choicesLayout.addView(optionView, optionLayoutParams);
  }

  /**
   * Listener interface for Quick Poll vote status updates. Used so the people who consume this can take action when a
   * quick poll vote has been made.
   */
  public interface VoteListener {
    void onVote(String postId, long surveyId, long questionId, long optionId);
  }

  /**
   * Holder for the answer {@link DsApiOption} objects so we don't have to call findViewById repeatedly.
   */
  private class OptionHolder {
    private QuickPollButton optionButton;
    private LinearLayout resultBar;
    private TextView percentText;
    private ProgressBar progressBar;
    private TextView choiceText;
    private TextView votesText;

    public OptionHolder(View optionView) {
      optionButton = (QuickPollButton) optionView.findViewById(R.id.quick_poll_view_original);
      resultBar = (LinearLayout) optionView.findViewById(R.id.quick_poll_view_result);
      percentText = (TextView) optionView.findViewById(R.id.quick_poll_choice_percent);
      progressBar = (ProgressBar) optionView.findViewById(R.id.quick_poll_choice_progress);
      choiceText = (TextView) optionView.findViewById(R.id.quick_poll_choice_text);
      votesText = (TextView) optionView.findViewById(R.id.quick_poll_choice_votes);
    }

    public void bindOption(DsApiOption option, final int position) {
      // With no answer this is 0, so no option matches the voted id unless an option id is 0.
      long votedOptionId = post.survey.answers.size() > 0 ? post.survey.answers.get(0).optionId : 0;
      // settings must not be null here, although refresh tolerates a null settings.
      if (post.survey.settings.surveyEndDate != null && post.survey.settings.surveyEndDate.getTime() < System.currentTimeMillis()) {
        // Survey has ended
        if (post.survey.showResultsAfterCompletion) {
          // Show results
          showResults(position, votedOptionId);
        } else {
          // Show only the answered question
          showAnsweredOption(option.text, option.optionId, votedOptionId);
        }
      } else { // Survey is still active
        if (post.survey.answers.size() == 0) {
          // No vote cast, show voting state
          showVoting(option.text, position);
        } else {
          // Voted, show either the result or the answered question
          if (post.survey.showResultsAfterCompletion) {
            showResults(position, votedOptionId);
          } else {
            showAnsweredOption(option.text, option.optionId, votedOptionId);
          }
        }
      }
    }

    /**
     * Show the voting state of the choice, that is, only the option button. Clicking this button will post a vote.
     *
     * @param choiceText The text of the choice.
     * @param position   The position that this answer option is in within the parent question option.
     */
    private void showVoting(String choiceText, final int position) {
      optionButton.setVisibility(VISIBLE);
      resultBar.setVisibility(GONE);
      optionButton.setText(choiceText);
      optionButton.setActiveState(true);
      optionButton.setOnClickListener(v -> {
        QuickPollButton button = (QuickPollButton) v;
        // answers is checked again at click time. After one click the button is disabled and
        // unclickable until the view is rebound.
        if (post.survey.answers.size() == 0) {
          // No votes from this user yet. Allow vote submission.
          button.toggleState();
          button.setEnabled(false);
          if (listener != null) {
            DsApiQuestionWithOptions question = post.survey.questions.get(0);
            long answerOptionID = question.options.get(position).optionId;
            listener.onVote(post.postId, post.surveyId, question.id, answerOptionID);
          }
        }
        button.setClickable(false);
      });
    }

    /**
     * Show the results of the quick poll topic, that is, the answer percentages.
     *
     * @param position      The position that this answer option is in within the parent question option.
     * @param votedOptionId The optionId of the answer option the user has voted for.
     */
    private void showResults(int position, long votedOptionId) {
      optionButton.setVisibility(GONE);
      resultBar.setVisibility(VISIBLE);
      // With no cached results, the result bar is shown with its layout defaults.
      DsApiSurveyResults surveyResults = SurveyCache.SurveyState.getResults(post.survey.id, post.postId);
      if (surveyResults != null) {
        // Result entries are indexed by position, so they must be in the same order as the
        // question's options.
        List<DsApiSurveyAnswerResults> answerResults = surveyResults.questions.get(0).answers;

        int progressBarColor = getBarColor(answerResults, position, votedOptionId);
        LayerDrawable progressDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        progressDrawable.findDrawableByLayerId(android.R.id.progress).setColorFilter(progressBarColor, PorterDuff.Mode.SRC_IN);

        int totalVotes = sumCounts(answerResults);
        int progress = 0;
        int itemVotes = 0;
        // With zero total votes every option shows 0%, which avoids dividing by zero. For example,
        // 3 of 8 votes gives 0.375, shown as 38%.
        if (totalVotes != 0) {
          itemVotes = answerResults.get(position).count;
          float itemRatio = Utilities.longRatio(itemVotes, totalVotes);
          progress = Math.round(itemRatio * 100);
        }
        percentText.setText(getContext().getString(R.string.quick_poll_percent, progress));
        progressBar.setProgress(progress);
        choiceText.setText(answerResults.get(position).text);
        String votes = formatVoteCount(itemVotes);
        votesText.setText(votes);
      }
    }

    private int getBarColor(List<DsApiSurveyAnswerResults> answerResults, int position, long votedOptionId) {
      // The voted option's bar uses the accent color. All other bars use the divider color.
      return answerResults.size() > 0 && answerResults.get(position).optionId == votedOptionId ? VoiceStormApp.getAccentColor() : ContextCompat.getColor(getContext(), R.color.divider);
    }

    private int sumCounts(List<DsApiSurveyAnswerResults> answerResults) {
      int total = 0;
      for (DsApiSurveyAnswerResults result : answerResults) {
        total += result.count;
      }
      return total;
    }

    /**
     * You have voted and results are not to be shown.
     *
     * @param choiceText     The text of the choice.
     * @param optionId       The optionId of this answer option.
     * @param votedOptionId The optionId of the answer option the user has voted for.
     */
    private void showAnsweredOption(String choiceText, long optionId, long votedOptionId) {
      optionButton.setVisibility(VISIBLE);
      resultBar.setVisibility(GONE);
      // The call below immediately replaces this state: the voted option ends in state 0 and the
      // others in state 1.
      optionButton.setActiveState(false);
      optionButton.setText(choiceText);
      // Set state to inactive on all non voted choices
      optionButton.setInactiveState(optionId != votedOptionId);
    }
  }
}
