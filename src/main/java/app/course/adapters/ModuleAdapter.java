/*
 * Shows a course's modules in a RecyclerView and sends row taps to a click callback.
 * onCreateViewHolder inflates module_item and wraps its four required child views in an
 * ItemBinding. onBindViewHolder writes the module name and a subtitle that counts the module's
 * units by type. It then passes each text view a flag that is true unless the module is locked,
 * and loads two icons chosen by the locked state through Coil. Each holder keeps the module it
 * last bound, and its click listener reads that field at tap time. Rows are diffed by module id
 * with ModuleDiffCallback.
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
import app.util.StringBuilderUtils;

import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;
import learn.programming.courses.data.responses.course.Module;
import learn.programming.courses.data.responses.course.Unit;

public final class ModuleAdapter extends ListAdapter<Module, ModuleAdapter.ModuleViewHolder> {
    /**
     * Given to each holder at creation and invoked with the tapped module.
     */
    public final Function1<Module, kotlin.Unit> onItemClick;

    /**
     * The binding and click listener are fixed at creation. The module field is reassigned on
     * every bind, so a recycled row reports its current module.
     */
    public static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        /**
         * Null until the first bind, so the listener ignores taps on a row that has not been bound
         * yet.
         */
        public Module module;
        public final ItemBinding binding;

        public ModuleViewHolder(ItemBinding itemBinding, Function1<? super Module, kotlin.Unit> onClick) {
            super(itemBinding.getRoot());
            Intrinsics.checkNotNullParameter(onClick, "onClick");
            this.binding = itemBinding;
            itemBinding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View it) {
                    Module module = ModuleViewHolder.this.module;
                    if (module != null) {
                        onClick.invoke(module);
                    }
                }
            });
        }
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.module_item, parent, false);
        // id always names the view being looked up, so a failed lookup leads the exception below
        // to report that view. The checks run in this order: module-state image, status image,
        // name text, subtitle text.
        int id = R.id.ImageViewModuleState;
        ImageView imageViewModuleState = ViewBindings.findChildViewById(view, R.id.ImageViewModuleState);
        if (imageViewModuleState != null) {
            id = R.id.imageViewModuleStatus;
            ImageView imageViewStatus = ViewBindings.findChildViewById(view, R.id.imageViewModuleStatus);
            if (imageViewStatus != null) {
                id = R.id.textViewModuleName;
                TextView textViewName = ViewBindings.findChildViewById(view, R.id.textViewModuleName);
                if (textViewName != null) {
                    id = R.id.textViewSubTitle;
                    TextView textViewStats = ViewBindings.findChildViewById(view, R.id.textViewSubTitle);
                    if (textViewStats != null) {
                        // The cast requires the layout root to be a ConstraintLayout.
                        ItemBinding binding = new ItemBinding((ConstraintLayout) view, imageViewModuleState, imageViewStatus, textViewName, textViewStats, 1);
                        return new ModuleViewHolder(binding, onItemClick);
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null. The message reports the
        // resource name of the missing view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public ModuleAdapter(Function1<? super Module, kotlin.Unit> onClick) {
        super(ModuleDiffCallback.INSTANCE);
        this.onItemClick = (Function1<Module, kotlin.Unit>) onClick;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder moduleViewHolder, int position) {
        Intrinsics.checkNotNullParameter(moduleViewHolder, "holder");
        // Takes the module from the list last submitted at this position.
        Module module = getCurrentList().get(position);
        Intrinsics.checkNotNullExpressionValue(module, "unit");
        getItemCount();
        Intrinsics.checkNotNullParameter(module, "module");
        moduleViewHolder.module = module;

        TextView textViewModuleName = moduleViewHolder.binding.textViewName;
        Intrinsics.checkNotNullExpressionValue(textViewModuleName, "itemBinding.textViewModuleName");
        textViewModuleName.setText(module.getName());

        TextView textViewSubTitle = moduleViewHolder.binding.textViewStats;
        Intrinsics.checkNotNullExpressionValue(textViewSubTitle, "itemBinding.textViewSubTitle");
        // Group the units by type, keeping the order in which types first appear
        LinkedHashMap<String, List<Unit>> unitsByType = new LinkedHashMap<>();
        // Each distinct unit type becomes one key in the map. A type that appears again adds to
        // the list created for it the first time.
        for (Unit item : module.getUnit()) {
            String unitType = item.getUnitType();
            List<Unit> units = unitsByType.get(unitType);
            if (units == null) {
                units = new ArrayList<>();
                unitsByType.put(unitType, units);
            }
            units.add(item);
        }
        // The number of distinct types. It counts down so the loop can tell when it reaches the
        // last type.
        int remaining = unitsByType.keySet().size();
        Iterator<String> iterator = unitsByType.keySet().iterator();
        String subtitle = "";
        while (iterator.hasNext()) {
            String key = iterator.next();
            // After the decrement, remaining is 0 only for the last type, which decides below
            // whether a separator follows.
            remaining--;
            // Receives the text built so far, and each pass replaces subtitle with the extended
            // line.
            StringBuilder text = StringBuilderUtils.newBuilder(subtitle);
            Locale locale = Locale.getDefault();
            Intrinsics.checkNotNullExpressionValue(locale, "Locale.getDefault()");
            // Capitalize the first character of the unit type
            String capitalized;
            char firstChar;
            // Only a lowercase first letter is changed. Types that start with an uppercase letter
            // or another character, and empty types, are kept as they are.
            if (key.length() > 0 && Character.isLowerCase(firstChar = key.charAt(0))) {
                StringBuilder titleBuilder = new StringBuilder();
                char titleChar = Character.toTitleCase(firstChar);
                // Title case and upper case differ only for a few characters. For those the
                // title-case form is used, and for the rest the first letter is upper-cased in the
                // default locale, so "video" becomes "Video".
                if (titleChar != Character.toUpperCase(firstChar)) {
                    titleBuilder.append(titleChar);
                } else {
                    titleBuilder.append(key.substring(0, 1).toUpperCase(locale));
                }
                capitalized = titleBuilder.append(key.substring(1)).toString();
            } else {
                capitalized = key;
            }
            StringBuilder line = text.append(capitalized).append(": ");
            List<Unit> list = unitsByType.get(key);
            // With two videos followed by one quiz, the passes give "Video: 2 • " and then "Video:
            // 2 • Quiz: 1". A module with no units leaves the subtitle empty.
            subtitle = line.append(list != null ? Integer.valueOf(list.size()) : null).append(remaining != 0 ? " • " : "").toString();
        }
        textViewSubTitle.setText(subtitle);
        TextView textViewModuleName2 = moduleViewHolder.binding.textViewName;
        Intrinsics.checkNotNullExpressionValue(textViewModuleName2, "itemBinding.textViewModuleName");
        // The flag is true unless isLocked() is exactly TRUE, so a null lock flag counts as
        // unlocked.
        ApiUtils.setAlphaByState(textViewModuleName2, !Intrinsics.areEqual(module.isLocked(), Boolean.TRUE));

        TextView textViewModuleStats = moduleViewHolder.binding.textViewStats;
        Intrinsics.checkNotNullExpressionValue(textViewModuleStats, "itemBinding.textViewSubTitle");
        ApiUtils.setAlphaByState(textViewModuleStats, !Intrinsics.areEqual(module.isLocked(), Boolean.TRUE));
        // Both branches set both images. This matters because holders are recycled, and an icon
        // from a module bound earlier would otherwise stay visible.
        if (Intrinsics.areEqual(module.isLocked(), Boolean.TRUE)) {
            ImageView imageViewModuleStatus = moduleViewHolder.binding.imageViewStatus;
            // The trailing strings serve only as the null-check messages inside getImageLoader.
            ImageLoader imageLoader = ImageLoaders.getImageLoader(imageViewModuleStatus, "itemBinding.imageViewModuleStatus", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
            Integer num = Integer.valueOf(R.drawable.ic_locked);
            Context context = imageViewModuleStatus.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            ImageRequest.Builder builder = new ImageRequest.Builder(context);
            builder.data(num);
            builder.target(imageViewModuleStatus);
            // The placeholder and error drawables are the same as the requested one, so the lock
            // icon shows while the request loads and also if it fails.
            builder.placeholder(R.drawable.ic_locked);
            builder.error(R.drawable.ic_locked);
            // enqueue runs the request asynchronously, so the image may appear after the bind
            // returns.
            imageLoader.enqueue(builder.build());
            ImageView imageViewModuleState = moduleViewHolder.binding.imageViewModuleState;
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
        // Unlocked modules, including those whose flag is null, get the completed and plain play
        // icons.
        ImageView imageViewModuleStatus2 = moduleViewHolder.binding.imageViewStatus;
        ImageLoader imageLoader3 = ImageLoaders.getImageLoader(imageViewModuleStatus2, "itemBinding.imageViewModuleStatus", "fun ImageView.load(\n    @DrawableRes drawableResId: Int,\n    imageLoader: ImageLoader = context.imageLoader,\n    builder: ImageRequest.Builder.() -> Unit = {}\n): Disposable = loadAny(drawableResId, imageLoader, builder)");
        Integer num3 = Integer.valueOf(R.drawable.ic_unit_completed);
        Context context3 = imageViewModuleStatus2.getContext();
        Intrinsics.checkNotNullExpressionValue(context3, "context");
        ImageRequest.Builder builder3 = new ImageRequest.Builder(context3);
        builder3.data(num3);
        builder3.target(imageViewModuleStatus2);
        builder3.placeholder(R.drawable.ic_unit_completed);
        builder3.error(R.drawable.ic_unit_completed);
        imageLoader3.enqueue(builder3.build());
        ImageView imageViewModuleState2 = moduleViewHolder.binding.imageViewModuleState;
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
