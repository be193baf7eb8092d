/*
 * Shows selectable quiz options in a RecyclerView list and reports clicks. Each bound holder
 * remembers its QuizOption. A click on a row passes that option's index to the onOptionChange
 * callback, then sets userSelected on every option in the current list so that only the clicked
 * index is selected, and submits the list again. Binding shows the option text and marks the row
 * root activated when the option is selected.
 */
package app.quiz.pager;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.LabelBinding;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

import java.util.List;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.quiz.QuizOption;

import kotlin.Unit;

import androidx.viewbinding.ViewBindings;

public final class QuizOptionAdapter extends ListAdapter {

  /**
   * Called with the clicked option's index before the selection flags change.
   */
  public final Function1<Integer, Unit> onOptionChange;

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    OptionViewHolder optionHolder = (OptionViewHolder) holder;
    Intrinsics.checkNotNullParameter(optionHolder, "holder");
    QuizOption item = (QuizOption) getCurrentList().get(position);
    Intrinsics.checkNotNullExpressionValue(item, "item");
    Intrinsics.checkNotNullParameter(item, "option");
    // The click listener reads this field, so it must be set on every bind to follow the row's
    // current option.
    optionHolder.option = item;
    TextView textViewOption = optionHolder.binding.textViewOption;
    Intrinsics.checkNotNullExpressionValue(textViewOption, "itemBinding.textViewOption");
    textViewOption.setText(item.getOption());
    ViewGroup root = optionHolder.binding.root;
    Intrinsics.checkNotNullExpressionValue(root, "itemBinding.root");
    // A row whose option is not selected is deactivated here as well, as a recycled row keeps its
    // old state otherwise.
    root.setActivated(item.getUserSelected());
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because the RecyclerView attaches the row itself.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quiz_option_item, parent, false);
    TextView textViewOption = (TextView) ViewBindings.findChildViewById(view, R.id.textViewOption);
    if (textViewOption == null) {
      String resourceName = view.getResources().getResourceName(R.id.textViewOption);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
    // The layout root must be a ConstraintLayout, or the cast fails.
    LabelBinding itemBinding = new LabelBinding((ConstraintLayout) view, textViewOption);
    return new OptionViewHolder(itemBinding, onOptionChange);
  }

  public final class OptionViewHolder extends RecyclerView.ViewHolder {
    public final LabelBinding binding;
    /**
     * Null until the first bind; clicks before that do nothing.
     */
    public QuizOption option;

    public OptionViewHolder(LabelBinding binding, Function1<? super Integer, Unit> onOptionChange) {
      super(binding.root);
      Intrinsics.checkNotNullParameter(onOptionChange, "onOptionChange");
      this.binding = binding;
      binding.root.setOnClickListener(new View.OnClickListener() {
        @Override
        public final void onClick(View it) {
          QuizOption option = OptionViewHolder.this.option;
          if (option != null) {
            onOptionChange.invoke(option.getIndex());
            // Only the clicked option stays selected; the list is then submitted again.
            List currentList = QuizOptionAdapter.this.getCurrentList();
            for (QuizOption item : (List<QuizOption>) currentList) {
              // Selection is matched by index, so two options sharing an index would both be
              // selected.
              item.setUserSelected(item.getIndex() == option.getIndex());
            }
            QuizOptionAdapter.this.submitList(currentList);
          }
        }
      });
    }
  }

  public QuizOptionAdapter(Function1<? super Integer, Unit> onOptionChange) {
    super(QuizOptionDiff.INSTANCE);
    this.onOptionChange = (Function1<Integer, Unit>) onOptionChange;
  }
}
