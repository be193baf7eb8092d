/*
 * Holds typed references to the views of the settings layout so a screen can reach them without
 * looking each one up. inflate creates the layout and hands its root to bind. bind casts that root
 * to SwipeRefreshLayout, finds each child by its id and passes them all to the constructor.
 * getRoot returns the swipe-refresh layout, which is the inflated root itself.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import learn.programming.courses.R;

/** Binding for fragment_settings: the profile, the settings rows, the quote and the night-mode switch. */
public final class FragmentSettingsBinding implements ViewBinding {
    /**
     * The layout's top view: bind casts the inflated root to this type, so if the layout's top
     * element is anything else, bind throws ClassCastException.
     */
    @NonNull public final SwipeRefreshLayout swipeRefreshLayoutProfile;
    @NonNull public final ImageView imageViewUserProfile;
    @NonNull public final TextView textViewUserName;
    @NonNull public final TextView textViewUserEmail;
    @NonNull public final TextView textViewUserPhone;
    @NonNull public final CardView cardViewAboutUs;
    @NonNull public final LinearLayout linerLayoutCredits;
    @NonNull public final CardView cardDeleteDownload;
    @NonNull public final CardView cardViewAnnouncement;
    @NonNull public final LinearLayout linerLayoutLogout;
    @NonNull public final CardView cardViewAdd;
    @NonNull public final LinearLayout linerLayoutRateUs;
    @NonNull public final TextView textViewQuote;
    @NonNull public final SwitchCompat dayNightMode;

    @Override
    @NonNull
    public View getRoot() {
        // The root is the swipe-refresh layout itself, so a host that returns it from onCreateView
        // shows the whole settings screen inside pull-to-refresh.
        return swipeRefreshLayoutProfile;
    }

    /**
     * Takes the views in field order and stores them as they are, with no lookup or null check.
     */
    public FragmentSettingsBinding(SwipeRefreshLayout swipeRefreshLayoutProfile, ImageView imageViewUserProfile, TextView textViewUserName,
            TextView textViewUserEmail, TextView textViewUserPhone, CardView cardViewAboutUs, LinearLayout linerLayoutCredits,
            CardView cardDeleteDownload, CardView cardViewAnnouncement, LinearLayout linerLayoutLogout, CardView cardViewAdd,
            LinearLayout linerLayoutRateUs, TextView textViewQuote, SwitchCompat dayNightMode) {
        this.swipeRefreshLayoutProfile = swipeRefreshLayoutProfile;
        this.imageViewUserProfile = imageViewUserProfile;
        this.textViewUserName = textViewUserName;
        this.textViewUserEmail = textViewUserEmail;
        this.textViewUserPhone = textViewUserPhone;
        this.cardViewAboutUs = cardViewAboutUs;
        this.linerLayoutCredits = linerLayoutCredits;
        this.cardDeleteDownload = cardDeleteDownload;
        this.cardViewAnnouncement = cardViewAnnouncement;
        this.linerLayoutLogout = linerLayoutLogout;
        this.cardViewAdd = cardViewAdd;
        this.linerLayoutRateUs = linerLayoutRateUs;
        this.textViewQuote = textViewQuote;
        this.dayNightMode = dayNightMode;
    }

    @NonNull
    public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the parent supply the root's layout params without
        // attaching it. Attaching is done below only when asked, so the returned binding wraps the
        // inflated view either way.
        View root = inflater.inflate(R.layout.fragment_settings, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null, or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSettingsBinding bind(@NonNull View root) {
        // findChildViewById infers each view's type from the constructor parameter it fills. The
        // arguments must keep the constructor's order: four TextViews, four CardViews and three
        // LinearLayouts share types, so swapping two of a kind compiles but binds the wrong views.
        return new FragmentSettingsBinding((SwipeRefreshLayout) root,
                ViewBindings.findChildViewById(root, R.id.imageViewUserProfile),
                ViewBindings.findChildViewById(root, R.id.textViewUserName),
                ViewBindings.findChildViewById(root, R.id.textViewUserEmail),
                ViewBindings.findChildViewById(root, R.id.textViewUserPhone),
                ViewBindings.findChildViewById(root, R.id.cardViewAboutUs),
                ViewBindings.findChildViewById(root, R.id.linerLayoutCredits),
                ViewBindings.findChildViewById(root, R.id.cardDeleteDownload),
                ViewBindings.findChildViewById(root, R.id.cardViewAnnouncement),
                ViewBindings.findChildViewById(root, R.id.linerLayoutLogout),
                ViewBindings.findChildViewById(root, R.id.cardViewAdd),
                ViewBindings.findChildViewById(root, R.id.linerLayoutRateUs),
                ViewBindings.findChildViewById(root, R.id.textViewQuote),
                ViewBindings.findChildViewById(root, R.id.dayNightMode));
    }
}
