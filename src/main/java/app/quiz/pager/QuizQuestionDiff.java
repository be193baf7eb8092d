/*
 * Diff callback for QuizQuestionIdArray rows, used by QuizAnswerAdapter; neither check ever
 * reports a match, so DiffUtil sees every new list as all removals and insertions and rebinds each
 * row.
 */
package app.quiz.pager;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;

public final class QuizQuestionDiff extends DiffUtil.ItemCallback {

  public static final QuizQuestionDiff INSTANCE = new QuizQuestionDiff();

  /**
   * The casts and null checks fail on a foreign or null item before the constant false is
   * returned.
   */
  @Override
  public boolean areItemsTheSame(Object oldObj, Object newObj) {
    QuizQuestionIdArray oldItem = (QuizQuestionIdArray) oldObj;
    QuizQuestionIdArray newItem = (QuizQuestionIdArray) newObj;
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return false;
  }

  @Override
  public boolean areContentsTheSame(Object oldObj, Object newObj) {
    QuizQuestionIdArray oldItem = (QuizQuestionIdArray) oldObj;
    QuizQuestionIdArray newItem = (QuizQuestionIdArray) newObj;
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return false;
  }
}
