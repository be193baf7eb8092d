/*
 * Shows courses in a RecyclerView. The adapter inflates a course_item row per course and fills in
 * its name, video count and completion from the bound course. Row taps go to the click callback
 * passed to the constructor. Rows come from the list last submitted to the ListAdapter and are
 * diffed with CourseDiffCallback. Each view holder keeps the course it last bound, and its click
 * listener reads that field at tap time, so a recycled row reports the course it currently shows.
 */
package app.course.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.course.CourseResponse;

public final class CourseAdapter extends ListAdapter<CourseResponse, CourseAdapter.CourseViewHolder> {
    /**
     * Passed to every view holder when it is created and invoked with the tapped course.
     */
    public final Function1<CourseResponse, Unit> onItemClick;

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CourseViewHolder(view, this.onItemClick);
    }

    /**
     * The callback is stored through an unchecked cast and only runs when a row is tapped.
     */
    public CourseAdapter(Function1<? super CourseResponse, Unit> onClick) {
        super(CourseDiffCallback.INSTANCE);
        this.onItemClick = (Function1<CourseResponse, Unit>) onClick;
    }

    public final class CourseViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, so the listener ignores taps on a row that has not been bound
         * yet.
         */
        public CourseResponse course;
        public final ProgressBar progressBar;

        public final TextView percentView;
        public final TextView nameView;
        public final TextView lessonsView;

        public CourseViewHolder(View itemView, Function1<? super CourseResponse, Unit> onClick) {
            super(itemView);
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            ConstraintLayout root = itemView.findViewById(R.id.courseItem);
            nameView = itemView.findViewById(R.id.courseItemName);
            this.progressBar = itemView.findViewById(R.id.courseCompleteProgress);
            this.percentView = itemView.findViewById(R.id.lessionCompltePercent);
            this.lessonsView = itemView.findViewById(R.id.courseLessonsCount);
            root.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View it) {
                    CourseResponse course = CourseViewHolder.this.course;
                    if (course != null) {
                        onClick.invoke(course);
                    }
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(CourseViewHolder courseViewHolder, int position) {
        Intrinsics.checkNotNullParameter(courseViewHolder, "holder");
        // Reads from the list last submitted, so position must index into that list.
        CourseResponse course = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(course, "course");
        Intrinsics.checkNotNullParameter(course, "course");
        courseViewHolder.course = course;
        TextView nameView = courseViewHolder.nameView;
        Intrinsics.checkNotNullExpressionValue(nameView, "tvCourseName");
        // Uses the title of the first data entry, so CollectionsKt.first throws when getData() is
        // empty.
        nameView.setText(CollectionsKt.first(course.getData()).getTitle());
        // Only an explicit TRUE counts as open, so a null flag takes the progress branch below.
        boolean isNotOpen = !Intrinsics.areEqual(course.getData().get(0).isOpenCourse(), Boolean.TRUE);

        TextView lessonsView = courseViewHolder.lessonsView;
        // startText only null-checks the view and returns an empty builder, so a total of 12 gives
        // "12 Videos".
        lessonsView.setText(TextBuilders.startText(lessonsView, "courseLessonsCount")
                .append(course.getTotalVideo()).append(" Videos").toString());
        // Courses that are not open show their own progress, so a value of 40 fills the bar to 40
        // and shows "40%". The return skips the full-completion values set below.
        if (isNotOpen) {
            courseViewHolder.progressBar.setProgress(course.getProgress());
            courseViewHolder.percentView.setText(TextBuilders.startText(courseViewHolder.percentView, "lessionCompltePercent").append(course.getProgress()).append('%').toString());
            return;
        }
        // Open courses always show full completion, whatever getProgress() holds.
        courseViewHolder.progressBar.setProgress(100);
        TextView percentView = courseViewHolder.percentView;
        Intrinsics.checkNotNullExpressionValue(percentView, "lessionCompltePercent");
        percentView.setText("100%");
    }
}
