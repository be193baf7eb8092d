/*
 * Diff callback for QuizOption rows whose checks both return false, so DiffUtil treats every old
 * and new option as different and each submitted list redraws all its rows.
 */
package app.quiz.pager;

import androidx.recyclerview.widget.DiffUtil;

import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.data.responses.quiz.QuizOption;

public final class QuizOptionDiff extends DiffUtil.ItemCallback {

  public static final QuizOptionDiff INSTANCE = new QuizOptionDiff();

  /**
   * Both arguments are cast to QuizOption and must be non-null; the result never depends on them.
   */
  @Override
  public boolean areItemsTheSame(Object oldObj, Object newObj) {
    QuizOption oldItem = (QuizOption) oldObj;
    QuizOption newItem = (QuizOption) newObj;
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return false;
  }

  @Override
  public boolean areContentsTheSame(Object oldObj, Object newObj) {
    QuizOption oldItem = (QuizOption) oldObj;
    QuizOption newItem = (QuizOption) newObj;
    Intrinsics.checkNotNullParameter(oldItem, "oldItem");
    Intrinsics.checkNotNullParameter(newItem, "newItem");
    return false;
  }
}
