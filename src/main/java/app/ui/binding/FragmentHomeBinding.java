/*
 * Binds fragment_home. inflate inflates the layout against the parent without attaching, attaches
 * it by hand when asked, and then calls bind. bind looks up nineteen views by id and passes the
 * root both as the first argument and again as the eleventh, and the constructor keeps ten of the
 * twenty-one. Views that are looked up but not stored are still cast to their parameter class
 * during bind, so a type mismatch there fails even though no field holds them.
 */
package app.ui.binding;

import learn.programming.courses.R;
import androidx.viewbinding.ViewBindings;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.imageview.ShapeableImageView;

/**
 * Binding for the home screen (fragment_home); root and swipeRefreshLayoutMilestones are both SwipeRefreshLayouts and may be
 * the same view.
 */
public final class FragmentHomeBinding
implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout root;
    @NonNull
    public final ShapeableImageView imageViewPopularCourse;
    @NonNull
    public final RelativeLayout progressBarParent;
    @NonNull
    public final RecyclerView recyclerViewMileStones;
    /**
     * bind passes the same SwipeRefreshLayout for both this and root, so setRefreshing on either
     * field acts on one view.
     */
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayoutMilestones;
    @NonNull
    public final TextView textView2;
    @NonNull
    public final TextView textView3;
    @NonNull
    public final TextView textView4;
    @NonNull
    public final TextView textViewCourseDescription;
    @NonNull
    public final TextView textViewPopularCourseName;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Only ten of the twenty-one parameters are stored; the three icons, stats layout, cover
     * image, progress bar and five label TextViews are discarded. The order must match bind
     * argument for argument. Many neighbouring parameters share TextView, so a swap there would
     * compile and bind the wrong text.
     */
    public FragmentHomeBinding(SwipeRefreshLayout root, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree,
            LinearLayout statsLayout, ImageView coverImage, ShapeableImageView imageViewPopularCourse, ProgressBar progressBar, RelativeLayout progressBarParent,
            RecyclerView recyclerViewMileStones, SwipeRefreshLayout swipeRefreshLayoutMilestones, TextView labelOne, TextView textView2, TextView textView3, TextView textView4, TextView labelTwo,
            TextView labelThree, TextView labelFour, TextView textViewCourseDescription, TextView textViewPopularCourseName, TextView labelFive) {
        this.root = root;
        this.imageViewPopularCourse = imageViewPopularCourse;
        this.progressBarParent = progressBarParent;
        this.recyclerViewMileStones = recyclerViewMileStones;
        this.swipeRefreshLayoutMilestones = swipeRefreshLayoutMilestones;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textViewCourseDescription = textViewCourseDescription;
        this.textViewPopularCourseName = textViewPopularCourseName;
    }

    @NonNull
    public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHomeBinding bind(@NonNull View root) {
        // Arguments line up with the constructor: imageViewEnrolled, imageViewCertificate and
        // imageViewDuration fill iconOne to iconThree. textViewEnrolledLabel,
        // textViewCertificateLabel, textViewDurationLabel, textViewMilestonesLabel and
        // textViewAboutLabel fill labelOne to labelFive. Casting root to SwipeRefreshLayout throws
        // ClassCastException if the layout's top element is another class.
        return new FragmentHomeBinding((SwipeRefreshLayout) root, ViewBindings.findChildViewById(root, R.id.imageViewEnrolled), ViewBindings.findChildViewById(root, R.id.imageViewCertificate), ViewBindings.findChildViewById(root, R.id.imageViewDuration), ViewBindings.findChildViewById(root, R.id.linearLayoutStats), ViewBindings.findChildViewById(root, R.id.imageViewCover), ViewBindings.findChildViewById(root, R.id.imageViewPopularCourse), ViewBindings.findChildViewById(root, R.id.progressBar), ViewBindings.findChildViewById(root, R.id.progressBarParent), ViewBindings.findChildViewById(root, R.id.recyclerViewMileStones), (SwipeRefreshLayout) root, ViewBindings.findChildViewById(root, R.id.textViewEnrolledLabel), ViewBindings.findChildViewById(root, R.id.textView2), ViewBindings.findChildViewById(root, R.id.textView3), ViewBindings.findChildViewById(root, R.id.textView4), ViewBindings.findChildViewById(root, R.id.textViewCertificateLabel), ViewBindings.findChildViewById(root, R.id.textViewDurationLabel), ViewBindings.findChildViewById(root, R.id.textViewMilestonesLabel), ViewBindings.findChildViewById(root, R.id.textViewCourseDescription), ViewBindings.findChildViewById(root, R.id.textViewPopularCourseName), ViewBindings.findChildViewById(root, R.id.textViewAboutLabel));
    }
}
