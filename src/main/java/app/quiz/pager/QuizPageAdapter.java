/*
 * Pages quiz questions in a RecyclerView, one question per page, and reports each answer the user
 * gives through a single callback. The adapter inflates a page layout for each holder and hands
 * every holder the same callback. Bind stores the question in the holder, so the option-click and
 * text-change listeners, installed once at creation, always act on whichever question is currently
 * bound. Fill-in-the-blank questions show the question split around a placeholder with an edit
 * box; other types show the HTML question and a nested option list. Answers are written onto the
 * question object itself before the callback fires.
 */
package app.quiz.pager;

import android.os.Build;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.ui.binding.QuizQuestionPageBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.text.StringsKt;

import learn.programming.courses.data.responses.quiz.QuizOption;
import learn.programming.courses.data.responses.quiz.QuizQuestionIdArray;


public final class QuizPageAdapter
        extends ListAdapter<QuizQuestionIdArray, QuizPageAdapter.PageViewHolder>
{

    /**
     * Receives the answered question, the chosen option index (0 for blank answers) and the typed
     * text (null for option picks).
     */
    public final Function3<QuizQuestionIdArray, Integer, String, Unit> onChangeOption;

    public QuizPageAdapter(Function3<? super QuizQuestionIdArray, ? super Integer, ? super String, Unit> onChangeOption) {
        // ListAdapter uses this shared diff callback to work out which pages changed when a new
        // list is submitted.
        super(QuizQuestionIdDiff.INSTANCE);


        // The wildcard callback is narrowed by an unchecked cast so it can be stored as a field
        // and passed to each holder.
        this.onChangeOption = (Function3<QuizQuestionIdArray, Integer, String, Unit>) onChangeOption;


    }

    @NonNull
    @Override
    public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        QuizQuestionPageBinding binding = QuizQuestionPageBinding.bind(
                LayoutInflater.from(parent.getContext()).inflate(learn.programming.courses.R.layout.fragment_question_page, parent, false));
        return new PageViewHolder(binding, onChangeOption);
    }

    @Override
    public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
        QuizQuestionIdArray item = getItem(position);
        holder.bind(item, position);
    }




    public final class PageViewHolder
        extends RecyclerView.ViewHolder
    {

        public final QuizQuestionPageBinding binding;
        /**
         * This is the question currently bound to this holder. It stays null until the first bind,
         * and both listeners ignore input while it is null.
         */
        public QuizQuestionIdArray question;

        /**
         * Created once per holder and reused across binds; bind only refreshes its list.
         */
        public QuizOptionAdapter optionsAdapter;




        public PageViewHolder(QuizQuestionPageBinding binding, Function3<? super QuizQuestionIdArray, ? super Integer, ? super String, Unit> onChangeOption) {
            super(binding.rootView);

            this.binding = binding;


            // Stores the picked option index on the current question and reports it
            this.optionsAdapter = new QuizOptionAdapter(new Function1<Integer, Unit>() {
                @Override
                public Unit invoke(Integer option) {
                    int userSelected = option.intValue();
                    QuizQuestionIdArray question = PageViewHolder.this.question;
                    if (question != null) {
                        question.setUserSelected(userSelected);
                        // The text argument is null because an option pick carries no typed
                        // answer.
                        onChangeOption.invoke(question, userSelected, null);
                        Log.d("Refreshing", "insidePager => " + question);
                    }
                    return Unit.INSTANCE;
                }
            });
            RecyclerView optionsList = binding.recyclerViewQuizOptions;


            optionsList.setAdapter(this.optionsAdapter);

            binding.editTextBlank.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    EditText editText = binding.editTextBlank;
                    // Blank or whitespace-only text is neither stored nor reported, so clearing
                    // the box keeps the last saved answer. This also runs when bind sets the saved
                    // answer, so a non-blank saved answer is stored and reported again on each
                    // bind.
                    if(!StringsKt.isBlank(editText.getText().toString())){
                       QuizQuestionIdArray question = PageViewHolder.this.question;

                        if (question != null) {
                            question.setUserBlank(editText.getText().toString());

                            // Option index 0 accompanies every blank answer; the typed text is the
                            // meaningful argument.
                            onChangeOption.invoke(question, 0, editText.getText().toString());

                            Log.d("Refreshing", "insidePager => " + question);
                        }
                    }
                }
            });


        }




        public void bind(QuizQuestionIdArray item, int position) {

            this.question = item;

            // Page numbers are 1-based: position 0 shows "1".
            binding.textViewQuizCount.setText(String.valueOf(position + 1));

            // Any other type, including a null type, takes the option-list branch, since equals is
            // called on the literal.
            if ("fill-in-the-blank".equals(item.getType())) {
                RecyclerView optionsList = binding.recyclerViewQuizOptions;

                optionsList.setVisibility(View.GONE);
                TextView questionText = binding.textViewQuiz;
                questionText.setVisibility(View.GONE);

                Flow blankFlow = binding.fillInTheBlank;
                blankFlow.setVisibility(View.VISIBLE);

                final String BLANK = "{{__blank_field__}}";

                // The one-argument fromHtml is used here on every platform level, and markup is
                // converted before the placeholder is searched for.
                Spanned fullSpanString = Html.fromHtml(item.getQuestion());

                // Split the question text around the blank placeholder
                CharSequence firstPartOfQuestion = fullSpanString.subSequence(0, StringsKt.indexOf(fullSpanString, BLANK, 0, false));
                // The text must contain the placeholder, and only its first occurrence counts. For
                // "x = {{__blank_field__}} + 1" the first part is "x = " and the second is " + 1".
                CharSequence secondPartOfQuestion = fullSpanString.subSequence(StringsKt.indexOf(fullSpanString, BLANK, 0, false) + BLANK.length(), fullSpanString.length());

                TextView firstPartText = binding.textViewBlankFirstPart;
                firstPartText.setText(firstPartOfQuestion);

                TextView secondPartText = binding.textViewBlankSecondPart;
                secondPartText.setText(secondPartOfQuestion);

                // The box shows this question's saved answer, not the recycled holder's text.
                binding.editTextBlank.setText(item.getUserBlank());
            }else{

                Flow blankFlow = binding.fillInTheBlank;
                blankFlow.setVisibility(View.GONE);
                RecyclerView optionsList = binding.recyclerViewQuizOptions;
                optionsList.setVisibility(View.VISIBLE);

                TextView tvQuestion = binding.textViewQuiz;
                tvQuestion.setVisibility(View.VISIBLE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Flag FROM_HTML_MODE_COMPACT keeps the block-level spacing compact; older platforms only offer
                    // the single-argument form.
                    binding.textViewQuiz.setText(Html.fromHtml(item.getQuestion(), Html.FROM_HTML_MODE_COMPACT));
                } else {

                    binding.textViewQuiz.setText(Html.fromHtml(item.getQuestion()));
                }

                // A new list is built on each bind so submitList receives a fresh instance to diff
                // against the previous one.
                ArrayList quizOptions = new ArrayList();
                // Each option's index is its position in the question's option list, which is what
                // the selection callback reports back; the saved choice is shown selected.
                int counter=0;
                for (Object o : item.getOptions()) {

                    // For options A, B and C with a saved choice of 1, only B is marked selected;
                    // a null saved choice marks none.
                    QuizOption quizOption = new QuizOption((String) o, counter, item.getUserSelected() != null && item.getUserSelected() == counter);
                    quizOptions.add(quizOption);
                    counter++;
                }
                this.optionsAdapter.submitList(quizOptions);
            }


        }
    }
}
