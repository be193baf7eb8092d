/*
 * Shows milestones in a RecyclerView and sends row taps to a click callback. onCreateViewHolder
 * inflates milestone_item and wraps its four required child views in an ItemBinding.
 * onBindViewHolder writes the title and a stats line with the module count and total video
 * minutes. It then passes each text view a flag that is true unless the milestone is locked, and
 * loads two icons chosen by the locked state through Coil. Each holder keeps the milestone it last
 * bound, and its click listener reads that field at tap time. Rows are diffed with
 * MilestoneDiffCallback.
 */
package app.course.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.ItemBinding;
import app.ui.helpers.ApiUtils;

import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.course.ContentId;
import learn.programming.courses.data.responses.course.Milestone;
import learn.programming.courses.data.responses.course.Module;
import learn.programming.courses.data.responses.course.Unit;

import androidx.viewbinding.ViewBindings;

public final class MilestoneAdapter extends ListAdapter<Milestone, MilestoneAdapter.MilestoneViewHolder> {
    /**
     * Given to each holder at creation and invoked with the tapped milestone.
     */
    public final Function1<Milestone, kotlin.Unit> onItemClick;

    /**
     * The binding and callback are fixed at creation. Only the milestone field changes, and it is
     * reassigned on every bind.
     */
    public static final class MilestoneViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, and taps are ignored while it is null.
         */
        public Milestone milestone;
        public final ItemBinding binding;
        public final Function1<Milestone, kotlin.Unit> onClick;

        public MilestoneViewHolder(ItemBinding itemBinding, Function1<? super Milestone, kotlin.Unit> onClick) {
            super(itemBinding.getRoot());
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = itemBinding;
            this.onClick = (Function1<Milestone, kotlin.Unit>) onClick;
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View it) {
                    Milestone milestone = MilestoneViewHolder.this.milestone;
                    if (milestone != null) {
                        MilestoneViewHolder.this.onClick.invoke(milestone);
                    }
                }
            });
        }
    }

    @Override
    public MilestoneViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.milestone_item, parent, false);
        // id always names the view being looked up, so when a lookup fails the exception below
        // reports that view. The checks run in this order: module-state image, status image, name
        // text, stats text.
        int id = R.id.ImageViewModuleState;
        ImageView imageViewModuleState = ViewBindings.findChildViewById(view, R.id.ImageViewModuleState);
        if (imageViewModuleState != null) {
            id = R.id.imageViewMileStoneStatus;
            ImageView imageViewStatus = ViewBindings.findChildViewById(view, R.id.imageViewMileStoneStatus);
            if (imageViewStatus != null) {
                id = R.id.textViewMileStoneName;
                TextView textViewName = ViewBindings.findChildViewById(view, R.id.textViewMileStoneName);
                if (textViewName != null) {
                    id = R.id.textViewMileStoneStats;
                    TextView textViewStats = ViewBindings.findChildViewById(view, R.id.textViewMileStoneStats);
                    if (textViewStats != null) {
                        // The cast requires the inflated layout's root to be a ConstraintLayout.
                        ItemBinding binding = new ItemBinding((ConstraintLayout) view, imageViewModuleState, imageViewStatus, textViewName, textViewStats, 0);
                        return new MilestoneViewHolder(binding, onItemClick);
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, a missing name view reports the
        // resource name of textViewMileStoneName.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    /**
     * The diff callback is handed to ListAdapter, which uses it on every list submitted.
     */
    public MilestoneAdapter(Function1<? super Milestone, kotlin.Unit> onClick) {
        super(MilestoneDiffCallback.INSTANCE);
        this.onItemClick = (Function1<Milestone, kotlin.Unit>) onClick;
    }

    @Override
    public void onBindViewHolder(MilestoneViewHolder milestoneViewHolder, int position) {
        Intrinsics.checkNotNullParameter(milestoneViewHolder, "holder");
        // Takes the milestone from the list last submitted at this position.
        Milestone milestone = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(milestone, "getItem(position)");
        getItemCount();
        Intrinsics.checkNotNullParameter(milestone, "milestone");

        milestoneViewHolder.milestone = milestone;
        TextView textViewMileStoneName = milestoneViewHolder.binding.textViewName;
        Intrinsics.checkNotNullExpressionValue(textViewMileStoneName, "itemBinding.textViewMileStoneName");
        textViewMileStoneName.setText(milestone.getTitle());
        TextView textViewMileStoneStats = milestoneViewHolder.binding.textViewStats;
        Intrinsics.checkNotNullExpressionValue(textViewMileStoneStats, "itemBinding.textViewMileStoneStats");
        // Starts the stats line with the module count, for example "Module: 3 • ".
        StringBuilder stats = new StringBuilder().append("Module: ").append(milestone.getModule().size()).append(" • ");
        // Total duration of all video units across the milestone's modules
        Iterator<Module> it = milestone.getModule().iterator();
        // The total covers only units whose type is exactly "video" and that have both a content
        // id and a duration. Units missing either are skipped.
        int sum = 0;
        while (it.hasNext()) {
            int moduleSum = 0;
            for (Unit unit : it.next().getUnit()) {
                if (Intrinsics.areEqual(unit.getUnitType(), "video")) {
                    ContentId contentId = unit.getContentId();
                    if (contentId != null) {
                        String duration = contentId.getDuration();
                        if (duration != null) {
                            // Each duration is truncated separately before it is added, so "2.6"
                            // and "2.6" add up to 4 rather than 5. A duration that is not a number
                            // makes parseFloat throw NumberFormatException.
                            moduleSum += (int) Float.parseFloat(duration);
                        }
                    }
                }
            }
            sum += moduleSum;
        }
        // For example, "Module: 3 • 4min". A milestone with no modules shows "Module: 0 • 0min".
        textViewMileStoneStats.setText(stats.append(sum).append("min").toString());
        TextView textViewMileStoneName2 = milestoneViewHolder.binding.textViewName;
        Intrinsics.checkNotNullExpressionValue(textViewMileStoneName2, "itemBinding.textViewMileStoneName");
        // The flag is true unless isLocked() is exactly TRUE, so a null lock flag counts as
        // unlocked.
        ApiUtils.setAlphaByState(textViewMileStoneName2, !Intrinsics.areEqual(milestone.isLocked(), Boolean.TRUE));
        TextView textViewMileStoneStatus = milestoneViewHolder.binding.textViewStats;
        Intrinsics.checkNotNullExpressionValue(textViewMileStoneStatus, "itemBinding.textViewMileStoneStats");
        ApiUtils.setAlphaByState(textViewMileStoneStatus, !Intrinsics.areEqual(milestone.isLocked(), Boolean.TRUE));
        // Both branches set both images. This matters because holders are recycled, and an icon
        // from a milestone bound earlier would otherwise stay visible.
        if (Intrinsics.areEqual(milestone.isLocked(), Boolean.TRUE)) {
            ImageView imageViewMileStoneStatus = milestoneViewHolder.binding.imageViewStatus;
            // The trailing strings serve only as the null-check messages inside getImageLoader.
            ImageLoader imageLoader = ImageLoaders.getImageLoader(imageViewMileStoneStatus, "itemBinding.imageViewMileStoneStatus", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
            Integer num = Integer.valueOf(R.drawable.ic_locked);
            Context context = imageViewMileStoneStatus.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ImageRequest.Builder builder = new ImageRequest.Builder(context);
            builder.data(num);
            builder.target(imageViewMileStoneStatus);
            // The placeholder and error drawables are the same as the requested one, so the view
            // shows the lock icon while the request loads and also if it fails.
            builder.placeholder(R.drawable.ic_locked);
            builder.error(R.drawable.ic_locked);
            // enqueue runs the request asynchronously, so the image may appear after the bind
            // returns.
            imageLoader.enqueue(builder.build());
            ImageView imageViewModuleState = milestoneViewHolder.binding.imageViewModuleState;
            ImageLoader imageLoader2 = ImageLoaders.getImageLoader(imageViewModuleState, "itemBinding.ImageViewModuleState", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
            Integer num2 = Integer.valueOf(R.drawable.ic_play_button_gray_fade);
            Context context2 = imageViewModuleState.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "context");
            ImageRequest.Builder builder2 = new ImageRequest.Builder(context2);
            builder2.data(num2);
            builder2.target(imageViewModuleState);
            builder2.placeholder(R.drawable.ic_play_button_gray_fade);
            builder2.error(R.drawable.ic_play_button_gray_fade);
            imageLoader2.enqueue(builder2.build());
            // Returning here keeps the unlocked icons below from overwriting the locked ones.
            return;
        }
        // Unlocked milestones, including those whose flag is null, get the completed and plain
        // play icons.
        ImageView imageViewMileStoneStatus2 = milestoneViewHolder.binding.imageViewStatus;
        ImageLoader imageLoader3 = ImageLoaders.getImageLoader(imageViewMileStoneStatus2, "itemBinding.imageViewMileStoneStatus", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
        Integer num3 = Integer.valueOf(R.drawable.ic_unit_completed);
        Context context3 = imageViewMileStoneStatus2.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        ImageRequest.Builder builder3 = new ImageRequest.Builder(context3);
        builder3.data(num3);
        builder3.target(imageViewMileStoneStatus2);
        builder3.placeholder(R.drawable.ic_unit_completed);
        builder3.error(R.drawable.ic_unit_completed);
        imageLoader3.enqueue(builder3.build());
        ImageView imageViewModuleState2 = milestoneViewHolder.binding.imageViewModuleState;
        ImageLoader imageLoader4 = ImageLoaders.getImageLoader(imageViewModuleState2, "itemBinding.ImageViewModuleState", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
        Integer num4 = Integer.valueOf(R.drawable.ic_play_button_gray);
        Context context4 = imageViewModuleState2.getContext();
        Intrinsics.checkNotNullExpressionValue(context4, "context");
        ImageRequest.Builder builder4 = new ImageRequest.Builder(context4);
        builder4.data(num4);
        builder4.target(imageViewModuleState2);
        builder4.placeholder(R.drawable.ic_play_button_gray);
        builder4.error(R.drawable.ic_play_button_gray);
        imageLoader4.enqueue(builder4.build());
    }
}
