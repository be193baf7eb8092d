/*
 * Shows quiz questions alongside the user's answers in a RecyclerView list. The list items are the
 * questions, and the separate quizzes list holds the answers. onBindViewHolder pairs each question
 * with the first answer whose question id equals the question's id. onCreateViewHolder inflates
 * one row layout and binds its eleven child views into an AnswerViewHolder. onBindViewHolder then
 * resets the row and fills it in one of two ways: as a fill-in-the-blank question split around a
 * placeholder, or as up to five choice options marked by the answer's correct and wrong indices.
 * Rows are diffed with QuizQuestionDiff.
 */
package app.quiz.pager;

import app.course.adapters.TextBuilders;

import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.QuizAnswerItemBinding;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;
import learn.programming.courses.data.responses.quiz.result.Quiz;

import kotlin.text.StringsKt;

import androidx.viewbinding.ViewBindings;

public final class QuizAnswerAdapter extends ListAdapter {

  /**
   * The user's answers, searched by question id for each bound row; when null, every question is
   * shown without an answer.
   */
  public final List<Quiz> quizzes;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders are made by onCreateViewHolder, so the cast holds.
    AnswerViewHolder answerHolder = (AnswerViewHolder) holder;
    Intrinsics.checkNotNullParameter(answerHolder, "holder");
    // Items in the current list must be QuizQuestionIdArray; position is the row's place in that
    // list.
    QuizQuestionIdArray item = (QuizQuestionIdArray) getCurrentList().get(position);
    Intrinsics.checkNotNullExpressionValue(item, "item");
    Intrinsics.checkNotNullParameter(item, "quiz");
    TextView textViewQCount = answerHolder.binding.textViewQCount;
    // Appends position plus one and a dot, so position 0 gives 1 and position 4 gives 5.
    textViewQCount.setText(TextBuilders.startText(textViewQCount, "itemBinding.textViewQCount").append(position + 1).append('.').toString());
    // All five option views are hidden first, and each branch below shows only the ones it fills,
    // so a recycled row never keeps options from the question it showed before.
    TextView textViewOption1 = answerHolder.binding.textViewOption1;
    Intrinsics.checkNotNullExpressionValue(textViewOption1, "itemBinding.textViewOption1");
    textViewOption1.setVisibility(View.GONE);
    TextView textViewOption2 = answerHolder.binding.textViewOption2;
    Intrinsics.checkNotNullExpressionValue(textViewOption2, "itemBinding.textViewOption2");
    textViewOption2.setVisibility(View.GONE);
    TextView textViewOption3 = answerHolder.binding.textViewOption3;
    Intrinsics.checkNotNullExpressionValue(textViewOption3, "itemBinding.textViewOption3");
    textViewOption3.setVisibility(View.GONE);
    TextView textViewOption4 = answerHolder.binding.textViewOption4;
    Intrinsics.checkNotNullExpressionValue(textViewOption4, "itemBinding.textViewOption4");
    textViewOption4.setVisibility(View.GONE);
    TextView textViewOption5 = answerHolder.binding.textViewOption5;
    Intrinsics.checkNotNullExpressionValue(textViewOption5, "itemBinding.textViewOption5");
    textViewOption5.setVisibility(View.GONE);
    // The options take the question number's default colour again, as a recycled row may have
    // marked them red or green.
    for (TextView option : new TextView[] {textViewOption1, textViewOption2, textViewOption3, textViewOption4, textViewOption5}) {
      option.setTextColor(textViewQCount.getTextColors());
    }
    // The user's answer for this question, if any.
    Quiz quiz = null;
    Iterable answers = this.quizzes;
    if (answers != null) {
      // Linear search: the loop stops at the first answer whose question id equals the item's id,
      // so with duplicates the earliest answer wins.
      Iterator answerIterator = answers.iterator();
      Object element;
      do {
        // element is cleared before each step, so an exhausted iterator leaves it null and an
        // unanswered question gets a null quiz.
        element = null;
        if (answerIterator.hasNext()) {
          element = answerIterator.next();
          Quiz it = (Quiz) element;
          // Intrinsics.areEqual is null-safe equality, so a null id matches only another null id.
          if (Intrinsics.areEqual(it.getQuestionId(), item.get_id())) {
            break;
          }
          continue;
        }
        break;
      } while (true);
      quiz = (Quiz) element;
    }
    // Any type other than the exact string fill-in-the-blank, including null, is shown as a
    // multiple-choice question.
    if (Intrinsics.areEqual(item.getType(), "fill-in-the-blank")) {
      TextView textViewQuiz = answerHolder.binding.textViewQuiz;
      Intrinsics.checkNotNullExpressionValue(textViewQuiz, "itemBinding.textViewQuiz");
      // The whole question view is hidden here; the question is shown instead as two parts around
      // the blank field.
      textViewQuiz.setVisibility(View.GONE);
      // The placeholder is searched in the rendered text, so HTML markup in the question is
      // already gone from both parts.
      Spanned spanned = Html.fromHtml(item.getQuestion());
      Intrinsics.checkNotNullExpressionValue(spanned, "fullSpanString");
      // Split the question around the blank placeholder (19 characters long).
      int blankStart = StringsKt.indexOf(spanned, "{{__blank_field__}}", 0, false);
      // Example: for "Use {{__blank_field__}} here" blankStart is 4 and secondPartStart 23, giving
      // "Use " and " here".
      int secondPartStart = blankStart + 19;
      CharSequence firstPartSubStr = spanned.subSequence(0, blankStart);
      CharSequence secondPartSubStr = spanned.subSequence(secondPartStart, spanned.length());
      Flow fillInTheBlank = answerHolder.binding.fillInTheBlank;
      Intrinsics.checkNotNullExpressionValue(fillInTheBlank, "itemBinding.fillInTheBlank");
      // The flow is made visible again, as a row last bound to a multiple-choice question had
      // hidden it.
      fillInTheBlank.setVisibility(View.VISIBLE);
      TextView textViewBlankFirstPart = answerHolder.binding.textViewBlankFirstPart;
      Intrinsics.checkNotNullExpressionValue(textViewBlankFirstPart, "itemBinding.textViewBlankFirstPart");
      textViewBlankFirstPart.setText(firstPartSubStr);
      TextView textViewBlankSecondPart = answerHolder.binding.textViewBlankSecondPart;
      Intrinsics.checkNotNullExpressionValue(textViewBlankSecondPart, "itemBinding.textViewBlankSecondPart");
      textViewBlankSecondPart.setText(secondPartSubStr);
      // Logs both parts at debug level under the Quiz tag.
      Log.d("Quiz", "quiz => " + firstPartSubStr + " <=> " + secondPartSubStr);
      EditText editTextBlank = answerHolder.binding.editTextBlank;
      Intrinsics.checkNotNullExpressionValue(editTextBlank, "itemBinding.editTextBlank");
      // The field only displays the stored answer; with focus disabled the user cannot type into
      // it.
      editTextBlank.setFocusable(false);
      // No matching answer sets null text, which leaves the field empty.
      answerHolder.binding.editTextBlank.setText(quiz == null ? null : quiz.getFilledBlank());
      // Green only when rightFilledBlank is Boolean.TRUE; false, null, or no answer at all turn
      // the text red.
      if (Intrinsics.areEqual(quiz == null ? null : quiz.getRightFilledBlank(), Boolean.TRUE)) {
        answerHolder.binding.editTextBlank
            .setTextColor(Color.GREEN);
      } else {
        answerHolder.binding.editTextBlank
            .setTextColor(Color.RED);
      }
      // In this branch the first option view is reused to list the accepted answers.
      TextView textViewOption1_1 = answerHolder.binding.textViewOption1;
      Intrinsics.checkNotNullExpressionValue(textViewOption1_1, "itemBinding.textViewOption1");
      textViewOption1_1.setVisibility(View.VISIBLE);
      TextView textViewOption1_2 = answerHolder.binding.textViewOption1;
      Intrinsics.checkNotNullExpressionValue(textViewOption1_2, "itemBinding.textViewOption1");
      // The accepted answers, joined with commas.
      Iterable acceptedOptions = item.getOptions();
      ArrayList<String> acceptedAnswers = new ArrayList<>();
      for (String accepted : (Iterable<String>) acceptedOptions) {
        acceptedAnswers.add(accepted);
      }
      // For options ["is", "are"] this shows "is,are", with no space after the comma.
      textViewOption1_2.setText(String.join(",", acceptedAnswers));
      // Accepted answers are green whatever the user's answer was.
      answerHolder.binding.textViewOption1
          .setTextColor(Color.GREEN);
    } else {
      // Multiple-choice branch: the blank layout is hidden and the full HTML-rendered question is
      // shown.
      Flow fillInTheBlank2 = answerHolder.binding.fillInTheBlank;
      Intrinsics.checkNotNullExpressionValue(fillInTheBlank2, "itemBinding.fillInTheBlank");
      // Hiding the flow matters on recycled rows that last showed a fill-in-the-blank question.
      fillInTheBlank2.setVisibility(View.GONE);
      TextView textViewQuiz2 = answerHolder.binding.textViewQuiz;
      Intrinsics.checkNotNullExpressionValue(textViewQuiz2, "itemBinding.textViewQuiz");
      // The question view may have been hidden by a previous fill-in-the-blank bind, so it is
      // shown again here.
      textViewQuiz2.setVisibility(View.VISIBLE);
      TextView textViewQuiz3 = answerHolder.binding.textViewQuiz;
      Intrinsics.checkNotNullExpressionValue(textViewQuiz3, "itemBinding.textViewQuiz");
      textViewQuiz3.setText(Html.fromHtml(item.getQuestion()));
      // i is the option's position: 0 to 4 map to textViewOption1 to textViewOption5, and options
      // from the sixth on match no branch and are not shown.
      int i = 0;
      for (Iterator optionIterator = item.getOptions().iterator(); optionIterator.hasNext(); i++) {
        String option = (String) optionIterator.next();
        if (i != 0) {
          if (i != 1) {
            if (i != 2) {
              if (i != 3) {
                if (i == 4) {
                  TextView textViewOption5_1 = answerHolder.binding.textViewOption5;
                  Intrinsics.checkNotNullExpressionValue(textViewOption5_1, "itemBinding.textViewOption5");
                  textViewOption5_1.setVisibility(View.VISIBLE);
                  TextView textViewOption5_2 = answerHolder.binding.textViewOption5;
                  Intrinsics.checkNotNullExpressionValue(textViewOption5_2, "itemBinding.textViewOption5");
                  textViewOption5_2.setText(option);
                  TextView textViewOption5_3 = answerHolder.binding.textViewOption5;
                  Intrinsics.checkNotNullExpressionValue(textViewOption5_3, "itemBinding.textViewOption5");
                  // Activated only when the answer's correct index equals this position, 4 here;
                  // with no answer it stays inactive.
                  textViewOption5_3.setActivated(quiz != null && quiz.getCorrectIndex() == 4);
                  // wrongIndex may be null; the text turns red only when it is non-null and equals
                  // this position.
                  if ((quiz == null ? null : quiz.getWrongIndex()) != null && quiz.getWrongIndex().intValue() == 4) {
                    answerHolder.binding.textViewOption5
                        .setTextColor(Color.RED);
                  }
                }
              } else {
                TextView textViewOption4_1 = answerHolder.binding.textViewOption4;
                Intrinsics.checkNotNullExpressionValue(textViewOption4_1, "itemBinding.textViewOption4");
                textViewOption4_1.setVisibility(View.VISIBLE);
                TextView textViewOption4_2 = answerHolder.binding.textViewOption4;
                Intrinsics.checkNotNullExpressionValue(textViewOption4_2, "itemBinding.textViewOption4");
                textViewOption4_2.setText(option);
                TextView textViewOption4_3 = answerHolder.binding.textViewOption4;
                Intrinsics.checkNotNullExpressionValue(textViewOption4_3, "itemBinding.textViewOption4");
                textViewOption4_3.setActivated(quiz != null && quiz.getCorrectIndex() == 3);
                if ((quiz == null ? null : quiz.getWrongIndex()) != null && quiz.getWrongIndex().intValue() == 3) {
                  answerHolder.binding.textViewOption4
                      .setTextColor(Color.RED);
                }
              }
            } else {
              TextView textViewOption3_1 = answerHolder.binding.textViewOption3;
              Intrinsics.checkNotNullExpressionValue(textViewOption3_1, "itemBinding.textViewOption3");
              textViewOption3_1.setVisibility(View.VISIBLE);
              TextView textViewOption3_2 = answerHolder.binding.textViewOption3;
              Intrinsics.checkNotNullExpressionValue(textViewOption3_2, "itemBinding.textViewOption3");
              textViewOption3_2.setText(option);
              TextView textViewOption3_3 = answerHolder.binding.textViewOption3;
              Intrinsics.checkNotNullExpressionValue(textViewOption3_3, "itemBinding.textViewOption3");
              textViewOption3_3.setActivated(quiz != null && quiz.getCorrectIndex() == 2);
              if ((quiz == null ? null : quiz.getWrongIndex()) != null && quiz.getWrongIndex().intValue() == 2) {
                answerHolder.binding.textViewOption3
                    .setTextColor(Color.RED);
              }
            }
          } else {
            TextView textViewOption2_1 = answerHolder.binding.textViewOption2;
            Intrinsics.checkNotNullExpressionValue(textViewOption2_1, "itemBinding.textViewOption2");
            textViewOption2_1.setVisibility(View.VISIBLE);
            TextView textViewOption2_2 = answerHolder.binding.textViewOption2;
            Intrinsics.checkNotNullExpressionValue(textViewOption2_2, "itemBinding.textViewOption2");
            textViewOption2_2.setText(option);
            TextView textViewOption2_3 = answerHolder.binding.textViewOption2;
            Intrinsics.checkNotNullExpressionValue(textViewOption2_3, "itemBinding.textViewOption2");
            textViewOption2_3.setActivated(quiz != null && quiz.getCorrectIndex() == 1);
            if ((quiz == null ? null : quiz.getWrongIndex()) != null && quiz.getWrongIndex().intValue() == 1) {
              answerHolder.binding.textViewOption2
                  .setTextColor(Color.RED);
            }
          }
        } else {
          // Position 0 fills the first option; the later branches repeat these three steps for
          // positions 1 to 4, each comparing correctIndex and wrongIndex with its own position.
          TextView textViewOption1_3 = answerHolder.binding.textViewOption1;
          Intrinsics.checkNotNullExpressionValue(textViewOption1_3, "itemBinding.textViewOption1");
          textViewOption1_3.setVisibility(View.VISIBLE);
          TextView textViewOption1_4 = answerHolder.binding.textViewOption1;
          Intrinsics.checkNotNullExpressionValue(textViewOption1_4, "itemBinding.textViewOption1");
          textViewOption1_4.setText(option);
          TextView textViewOption1_5 = answerHolder.binding.textViewOption1;
          Intrinsics.checkNotNullExpressionValue(textViewOption1_5, "itemBinding.textViewOption1");
          textViewOption1_5.setActivated(quiz != null && quiz.getCorrectIndex() == 0);
          if ((quiz == null ? null : quiz.getWrongIndex()) != null && quiz.getWrongIndex().intValue() == 0) {
            answerHolder.binding.textViewOption1
                .setTextColor(Color.RED);
          }
        }
      }
    }
  }

  // Looks up every child view by id; the first missing one is reported by its resource name.
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because the RecyclerView adds the row to itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_answer_item, parent, false);
    int missingId = R.id.editTextBlank;
    EditText editTextBlank = (EditText) ViewBindings.findChildViewById(view, R.id.editTextBlank);
    if (editTextBlank != null) {
      missingId = R.id.fillInTheBlank;
      Flow fillInTheBlank = (Flow) ViewBindings.findChildViewById(view, R.id.fillInTheBlank);
      if (fillInTheBlank != null) {
        missingId = R.id.textViewBlankFirstPart;
        TextView textViewBlankFirstPart = (TextView) ViewBindings.findChildViewById(view, R.id.textViewBlankFirstPart);
        if (textViewBlankFirstPart != null) {
          missingId = R.id.textViewBlankSecondPart;
          TextView textViewBlankSecondPart = (TextView) ViewBindings.findChildViewById(view, R.id.textViewBlankSecondPart);
          if (textViewBlankSecondPart != null) {
            missingId = R.id.textViewOption1;
            TextView textViewOption1 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption1);
            if (textViewOption1 != null) {
              missingId = R.id.textViewOption2;
              TextView textViewOption2 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption2);
              if (textViewOption2 != null) {
                missingId = R.id.textViewOption3;
                TextView textViewOption3 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption3);
                if (textViewOption3 != null) {
                  missingId = R.id.textViewOption4;
                  TextView textViewOption4 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption4);
                  if (textViewOption4 != null) {
                    missingId = R.id.textViewOption5;
                    TextView textViewOption5 = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption5);
                    if (textViewOption5 != null) {
                      missingId = R.id.textViewQCount;
                      TextView textViewQCount = (TextView) ViewBindings.findChildViewById(view, R.id.textViewQCount);
                      if (textViewQCount != null) {
                        missingId = R.id.textViewQuiz;
                        TextView textViewQuiz = (TextView) ViewBindings.findChildViewById(view, R.id.textViewQuiz);
                        if (textViewQuiz != null) {
                          // The layout root must be a ConstraintLayout, or this cast throws
                          // ClassCastException.
                          QuizAnswerItemBinding itemBinding = new QuizAnswerItemBinding((ConstraintLayout) view,
                              editTextBlank, fillInTheBlank, textViewBlankFirstPart, textViewBlankSecondPart,
                              textViewOption1, textViewOption2, textViewOption3, textViewOption4,
                              textViewOption5, textViewQCount, textViewQuiz);
                          return new AnswerViewHolder(itemBinding);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only when a lookup returned null; no holder is made for an incomplete layout.
    String resourceName = view.getResources().getResourceName(missingId);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  /**
   * Holds the row's binding so onBindViewHolder reaches every child view without looking it up
   * again.
   */
  public final class AnswerViewHolder extends RecyclerView.ViewHolder {
    public final QuizAnswerItemBinding binding;

    public AnswerViewHolder(QuizAnswerItemBinding binding) {
      // The binding's root view becomes the item view that the RecyclerView lays out and recycles.
      super(binding.root);
      this.binding = binding;
    }
  }

  /**
   * quizzes may be null; the question list itself is given through submitList and diffed with
   * QuizQuestionDiff.
   */
  public QuizAnswerAdapter(List<Quiz> quizzes) {
    super(QuizQuestionDiff.INSTANCE);
    this.quizzes = quizzes;
  }
}
