/*
 * Shows a course's units as RecyclerView rows and reports taps through one three-argument
 * callback. The adapter inflates unit_item, resolves its child views into a ToolbarProgressBinding
 * and wraps that in a UnitViewHolder. On each bind, UnitViewHolder.bind first resets the row, then
 * onBindViewHolder sets per-type text and icons, and for video units a display driven by the
 * download status. State is shared in two places: the adapter's selectedUnit decides which row is
 * activated, and each holder's boundUnit tells its click listeners which unit to report. A row tap
 * reports (unit, false, false), while a tap on the download icon reports flags derived from the
 * unit's download status or shows a toast instead.
 */
package app.course.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;
import java.util.List;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

import app.ui.binding.ToolbarProgressBinding;
import app.ui.helpers.ApiUtils;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.course.ContentId;
import learn.programming.courses.data.responses.course.Unit;

/**
 * Rows are diffed by UnitDiffCallback.INSTANCE, passed to the ListAdapter constructor, so which
 * rows rebind after submitList depends on that callback's item and content comparisons.
 */
public final class UnitAdapter extends ListAdapter<Unit, UnitAdapter.UnitViewHolder> {

  /**
   * Every holder receives this same instance when it is created; the row passes false for both
   * flags, and the download icon passes the flags its listener works out from the download status.
   */
  public final Function3<
        Unit, Boolean /* download */, Boolean /* delete */,
        kotlin.Unit
      > onUnitClick;

  /**
   * Read only in onBindViewHolder, so assigning a new value does not by itself refresh rows; only
   * rows bound afterwards pick up the new selection.
   */
  public Unit selectedUnit;

  /**
   * The cast only narrows the generic parameters, which are erased at runtime, so it performs no
   * check and the unchecked warning is suppressed.
   */
  @SuppressWarnings("unchecked")
  public UnitAdapter(
    Unit currentSelected,
    /// first: unit
    /// second: start download?
    /// third: delete the saved video?
    Function3<? super Unit, ? super Boolean, ? super Boolean, kotlin.Unit> onUnitClick
  ) {
    super(UnitDiffCallback.INSTANCE);
    this.selectedUnit = currentSelected;
    this.onUnitClick = (Function3<Unit, Boolean, Boolean, kotlin.Unit>) onUnitClick;
  }

  // Loads a drawable resource into the image view.
  private static void load(ImageView imageView, int drawableResId) {
    ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
    ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
    builder.data(drawableResId);
    builder.target(imageView);
    imageLoader.enqueue(builder.build());
  }

  // Loads a drawable resource into the image view, also using it as placeholder and error image.
  private static void loadWithFallback(ImageView imageView, int drawableResId) {
    ImageLoader imageLoader = Coil.imageLoader(imageView.getContext());
    ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
    builder.data(drawableResId);
    builder.target(imageView);
    builder.placeholder(drawableResId);
    builder.error(drawableResId);
    imageLoader.enqueue(builder.build());
  }

  @Override
  @NonNull
  public UnitViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
    // passed only so the layout params are resolved.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.unit_item, parent, false);
    // id always holds the ID of the view looked up next, so when a lookup returns null, control
    // falls out of the nested ifs with id still naming that view; for example, a missing
    // textViewSubTitle leaves id as R.id.textViewSubTitle for the exception message.
    int id = R.id.imageViewDownload;
    ImageView imageViewDownload = ViewBindings.findChildViewById(view, R.id.imageViewDownload);
    if (imageViewDownload != null) {
      id = R.id.imageViewUnitType;
      ImageView imageViewUnitType = ViewBindings.findChildViewById(view, R.id.imageViewUnitType);
      if (imageViewUnitType != null) {
        id = R.id.progressBarDownloadStatus;
        ProgressBar progressBarDownloadStatus = ViewBindings.findChildViewById(view, R.id.progressBarDownloadStatus);
        if (progressBarDownloadStatus != null) {
          id = R.id.textViewSubTitle;
          TextView textViewSubTitle = ViewBindings.findChildViewById(view, R.id.textViewSubTitle);
          if (textViewSubTitle != null) {
            id = R.id.textViewUnitName;
            TextView textViewUnitName = ViewBindings.findChildViewById(view, R.id.textViewUnitName);
            if (textViewUnitName != null) {
              // The cast assumes the inflated root is a ConstraintLayout; any other root type
              // throws ClassCastException here.
              return new UnitViewHolder(new ToolbarProgressBinding((ConstraintLayout) view, imageViewDownload, imageViewUnitType, progressBarDownloadStatus, textViewSubTitle, textViewUnitName), this.onUnitClick);
            }
          }
        }
      }
    }
    String resourceName = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }

  @Override
  @SuppressLint("SetTextI18n")
  public void onBindViewHolder(@NonNull UnitViewHolder holder, int position) {
    String unitType;
    Intrinsics.checkNotNullParameter(holder, "holder");
    // position indexes the list most recently handed to the ListAdapter, which is the copy made in
    // submitList.
    Unit unit = getCurrentList().get(position);
    Intrinsics.checkNotNullExpressionValue(unit, "unit");
    // bind() runs first and resets name, subtitle, icons, alpha, selection, download icon
    // visibility and progress bar, so each branch below only overrides what its unit type needs.
    holder.bind(unit, this.selectedUnit);
    // A null or unrecognised unit type leaves the row with only what bind() set: name, selection
    // state, no subtitle or icons, visible download icon and hidden bar.
    if (unit.getUnitType() != null) {
      unitType = unit.getUnitType();
      switch (unitType) {
        case "post": {
          TextView textViewSubTitle5 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle5, "itemBinding.textViewSubTitle");
          // Besides the type label, name, title and type icon get alpha state true only when
          // isLocked() is exactly TRUE's opposite; a null isLocked() counts as unlocked because
          // areEqual(null, true) is false.
          textViewSubTitle5.setText("post");
          TextView textViewUnitName3 = holder.binding.subtitle;
          Intrinsics.checkNotNullExpressionValue(textViewUnitName3, "itemBinding.textViewUnitName");
          ApiUtils.setAlphaByState(textViewUnitName3, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          TextView textViewSubTitle6 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle6, "itemBinding.textViewSubTitle");
          ApiUtils.setAlphaByState(textViewSubTitle6, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          ImageView imageViewUnitType5 = (ImageView) holder.binding.progressBar;
          load(imageViewUnitType5, R.drawable.ic_resource);
          ImageView imageViewUnitType6 = (ImageView) holder.binding.progressBar;
          Intrinsics.checkNotNullExpressionValue(imageViewUnitType6, "itemBinding.imageViewUnitType");
          ApiUtils.setAlphaByState(imageViewUnitType6, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          // The icon view shows the lock for locked units and the completed icon otherwise;
          // returning here skips the video-only status handling.
          if (Intrinsics.areEqual(unit.isLocked(), true)) {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_locked);
            return;
          } else {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_unit_completed);
            return;
          }
        }
        // Follows the same steps as the post branch, with the quiz label and icon.
        case "quiz": {
          TextView textViewSubTitle3 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle3, "itemBinding.textViewSubTitle");
          textViewSubTitle3.setText("quiz");
          TextView textViewUnitName2 = holder.binding.subtitle;
          Intrinsics.checkNotNullExpressionValue(textViewUnitName2, "itemBinding.textViewUnitName");
          ApiUtils.setAlphaByState(textViewUnitName2, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          TextView textViewSubTitle4 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle4, "itemBinding.textViewSubTitle");
          ApiUtils.setAlphaByState(textViewSubTitle4, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          ImageView imageViewUnitType3 = (ImageView) holder.binding.progressBar;
          load(imageViewUnitType3, R.drawable.ic_quiz_gray);
          ImageView imageViewUnitType4 = (ImageView) holder.binding.progressBar;
          Intrinsics.checkNotNullExpressionValue(imageViewUnitType4, "itemBinding.imageViewUnitType");
          ApiUtils.setAlphaByState(imageViewUnitType4, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          if (Intrinsics.areEqual(unit.isLocked(), true)) {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_locked);
            return;
          } else {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_unit_completed);
            return;
          }
        }
        // No type label is set for video; the title view is filled from the content duration or
        // the download status below.
        case "video": {
          TextView textViewUnitName4 = holder.binding.subtitle;
          Intrinsics.checkNotNullExpressionValue(textViewUnitName4, "itemBinding.textViewUnitName");
          ApiUtils.setAlphaByState(textViewUnitName4, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          TextView textViewSubTitle7 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle7, "itemBinding.textViewSubTitle");
          ApiUtils.setAlphaByState(textViewSubTitle7, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          ImageView imageViewUnitType7 = (ImageView) holder.binding.progressBar;
          load(imageViewUnitType7, R.drawable.ic_play_button_gray);
          ImageView imageViewUnitType8 = (ImageView) holder.binding.progressBar;
          Intrinsics.checkNotNullExpressionValue(imageViewUnitType8, "itemBinding.imageViewUnitType");
          ApiUtils.setAlphaByState(imageViewUnitType8, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          // This first icon choice stands only if none of the status checks below loads another
          // image; a status of 2, 3, 4 or 5 replaces it.
          if (Intrinsics.areEqual(unit.isLocked(), true)) {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_locked);
          } else {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_download);
          }
          // A duration of 12 gives "12min"; with a null contentId the title keeps the empty text
          // set by bind() unless a status branch below overwrites it.
          if (unit.getContentId() != null) {
            TextView textViewSubTitle8 = holder.binding.title;
            Intrinsics.checkNotNullExpressionValue(textViewSubTitle8, "itemBinding.textViewSubTitle");
            textViewSubTitle8.setText(new StringBuilder().append(unit.getContentId().getDuration()).append("min").toString());
          }
          // The nested checks test the status against 3, 5, 2 and 4 in that order, and null or any
          // other value reaches the innermost block.
          Integer downloadStatus = unit.getDownloadStatus();
          if (downloadStatus == null || downloadStatus.intValue() != 3) {
            if (downloadStatus == null || downloadStatus.intValue() != 5) {
              if (downloadStatus == null || downloadStatus.intValue() != 2) {
                if (downloadStatus == null || downloadStatus.intValue() != 4) {
                  // The bar is already GONE from bind(); this block loads the same lock or
                  // download icon as above and ends binding.
                  ProgressBar progressBarDownloadStatus = (ProgressBar) holder.binding.toolbar;
                  Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus, "itemBinding.progressBarDownloadStatus");
                  progressBarDownloadStatus.setVisibility(View.GONE);
                  if (Intrinsics.areEqual(unit.isLocked(), true)) {
                    loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_locked);
                    return;
                  } else {
                    loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_download);
                    return;
                  }
                } else {
                  // Status 4 shows the gray download icon, leaves the bar hidden and keeps the
                  // duration text from above.
                  load((ImageView) holder.binding.button, R.drawable.ic_download_gray);
                  return;
                }
              } else {
                // Status 2 is handled the same as status 4, and the icon listener also answers a
                // tap in this state with a toast instead of the callback.
                load((ImageView) holder.binding.button, R.drawable.ic_download_gray);
                return;
              }
            } else {
              // Status 5 overwrites the title, so a duration of 12 gives "12min (Offline Saved)";
              // the trash icon matches the icon listener, which reports deleteSaved true for this
              // status.
              TextView textViewSubTitle9 = holder.binding.title;
              Intrinsics.checkNotNullExpressionValue(textViewSubTitle9, "itemBinding.textViewSubTitle");
              StringBuilder text = new StringBuilder();
              ContentId contentId = unit.getContentId();
              textViewSubTitle9.setText(text.append(contentId != null ? contentId.getDuration() : null).append("min (Offline Saved)").toString());
              load((ImageView) holder.binding.button, R.drawable.ic_trash);
              ProgressBar progressBarDownloadStatus2 = (ProgressBar) holder.binding.toolbar;
              Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus2, "itemBinding.progressBarDownloadStatus");
              progressBarDownloadStatus2.setVisibility(View.GONE);
              return;
            }
          } else {
            // Status 3 turns a progress of 40 into "40% downloaded" and shows a determinate bar
            // with max 100 at 40, so progress is expected in 0..100; ProgressBar clamps values
            // outside 0..max.
            TextView textViewSubTitle10 = holder.binding.title;
            Intrinsics.checkNotNullExpressionValue(textViewSubTitle10, "itemBinding.textViewSubTitle");
            textViewSubTitle10.setText(new StringBuilder().append(unit.getDownloadProgress()).append("% downloaded").toString());
            load((ImageView) holder.binding.button, R.drawable.ic_download_gray);
            ProgressBar progressBarDownloadStatus3 = (ProgressBar) holder.binding.toolbar;
            Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus3, "itemBinding.progressBarDownloadStatus");
            progressBarDownloadStatus3.setVisibility(View.VISIBLE);
            ProgressBar progressBarDownloadStatus4 = (ProgressBar) holder.binding.toolbar;
            Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus4, "itemBinding.progressBarDownloadStatus");
            progressBarDownloadStatus4.setMax(100);
            ProgressBar progressBarDownloadStatus5 = (ProgressBar) holder.binding.toolbar;
            Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus5, "itemBinding.progressBarDownloadStatus");
            progressBarDownloadStatus5.setIndeterminate(false);
            ProgressBar progressBarDownloadStatus6 = (ProgressBar) holder.binding.toolbar;
            Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus6, "itemBinding.progressBarDownloadStatus");
            progressBarDownloadStatus6.setProgress(unit.getDownloadProgress());
            return;
          }
        }
        // Both assignment types share one branch and both show the label "assignment" and the
        // assignment icon.
        case "assignment":
        case "teamAssignment": {
          TextView textViewSubTitle = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle, "itemBinding.textViewSubTitle");
          textViewSubTitle.setText("assignment");
          TextView textViewUnitName = holder.binding.subtitle;
          Intrinsics.checkNotNullExpressionValue(textViewUnitName, "itemBinding.textViewUnitName");
          ApiUtils.setAlphaByState(textViewUnitName, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          TextView textViewSubTitle2 = holder.binding.title;
          Intrinsics.checkNotNullExpressionValue(textViewSubTitle2, "itemBinding.textViewSubTitle");
          ApiUtils.setAlphaByState(textViewSubTitle2, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          ImageView imageViewUnitType = (ImageView) holder.binding.progressBar;
          load(imageViewUnitType, R.drawable.ic_assignment);
          ImageView imageViewUnitType2 = (ImageView) holder.binding.progressBar;
          Intrinsics.checkNotNullExpressionValue(imageViewUnitType2, "itemBinding.imageViewUnitType");
          ApiUtils.setAlphaByState(imageViewUnitType2, true ^ Intrinsics.areEqual(unit.isLocked(), true));
          if (Intrinsics.areEqual(unit.isLocked(), true)) {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_locked);
            return;
          } else {
            loadWithFallback((ImageView) holder.binding.button, R.drawable.ic_unit_completed);
            return;
          }
        }
        default:
          return;
      }
    }
  }

  @Override // androidx.recyclerview.widget.ListAdapter
  public void submitList(List<Unit> list) {
    // A fresh ArrayList is passed because ListAdapter ignores a submission that is the same list
    // instance it already holds; the copy makes resubmitting a list that was changed in place
    // still run a diff. null clears the list.
    super.submitList(list != null ? new ArrayList<>(list) : null);
  }

  /**
   * Created once per recycled row and rebound for many units; the click listeners are set up once
   * here and read boundUnit at tap time, so they always act on the unit last bound.
   */
  public static final class UnitViewHolder extends RecyclerView.ViewHolder {
    public final ToolbarProgressBinding binding;
    /**
     * Stays null until the first bind(), and both listeners ignore taps while it is null.
     */
    public Unit boundUnit;

    public UnitViewHolder(ToolbarProgressBinding binding, Function3<? super Unit, ? super Boolean, ? super Boolean, kotlin.Unit> onClick) {
      super(binding.getRootLayout());
      Intrinsics.checkNotNullParameter(onClick, "onClick");
      this.binding = binding;
      // A tap anywhere on the row outside the icon reports the unit with both flags false.
      binding.getRootLayout().setOnClickListener(new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View it) {
          Unit unit = UnitViewHolder.this.boundUnit;
          if (unit != null) {
            Boolean off = false;
            onClick.invoke(unit, off, off);
          }
        }
      });
      ((ImageView) binding.button).setOnClickListener(new View.OnClickListener() {
        @Override // android.view.View.OnClickListener
        public final void onClick(View view) {
          Unit unit = UnitViewHolder.this.boundUnit;
          if (unit != null) {
            Integer downloadStatus = unit.getDownloadStatus();
            // Statuses 3 and 2 skip the callback and show a toast; any other status calls it, for
            // example null or 4 gives (unit, true, false) and 5 gives (unit, false, true).
            if ((downloadStatus == null || downloadStatus.intValue() != 3) && (downloadStatus == null || downloadStatus.intValue() != 2)) {
              Boolean startDownload = Boolean.valueOf(downloadStatus == null || downloadStatus.intValue() != 5);
              Boolean deleteSaved = Boolean.valueOf(downloadStatus != null && downloadStatus.intValue() == 5);
              onClick.invoke(unit, startDownload, deleteSaved);
              return;
            }
            Intrinsics.checkNotNullExpressionValue(view, "view");
            Context context = view.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "view.context");
            // The application context is used for the toast so that it does not hold a reference
            // to the row view's context.
            Toast.makeText(context.getApplicationContext(), "This video is downloading please wait", Toast.LENGTH_SHORT).show();
          }
        }
      });
    }

    @SuppressLint("SetTextI18n")
    public final void bind(Unit unit, Unit selectedUnit) {
      Intrinsics.checkNotNullParameter(unit, "unit");
      this.boundUnit = unit;
      TextView textViewUnitName = this.binding.subtitle;
      Intrinsics.checkNotNullExpressionValue(textViewUnitName, "itemBinding.textViewUnitName");
      textViewUnitName.setText(unit.getName());
      // The subtitle, icons and alpha may come from another unit's row; the type branches set
      // them again.
      this.binding.title.setText("");
      ((ImageView) this.binding.progressBar).setImageDrawable(null);
      ((ImageView) this.binding.button).setImageDrawable(null);
      ApiUtils.setAlphaByState(textViewUnitName, true);
      ApiUtils.setAlphaByState(this.binding.title, true);
      ApiUtils.setAlphaByState((View) this.binding.progressBar, true);
      ImageView imageViewDownload = (ImageView) this.binding.button;
      Intrinsics.checkNotNullExpressionValue(imageViewDownload, "itemBinding.imageViewDownload");
      imageViewDownload.setVisibility(View.VISIBLE);
      ViewGroup root = this.binding.getRootLayout();
      Intrinsics.checkNotNullExpressionValue(root, "itemBinding.root");
      // The row is activated only when both ids are equal under the null-safe areEqual; a null
      // selectedUnit gives null here and therefore false, so no row is activated.
      Boolean sameUnit = selectedUnit != null ? Boolean.valueOf(Intrinsics.areEqual(selectedUnit.get_id(), unit.get_id())) : null;
      boolean activated = false;
      if (sameUnit != null) {
        activated = sameUnit.booleanValue();
      }
      root.setActivated(activated);
      ProgressBar progressBarDownloadStatus = (ProgressBar) this.binding.toolbar;
      Intrinsics.checkNotNullExpressionValue(progressBarDownloadStatus, "itemBinding.progressBarDownloadStatus");
      // Hidden on every bind, so only the status 3 branch of onBindViewHolder shows the bar.
      progressBarDownloadStatus.setVisibility(View.GONE);
    }
  }
}
