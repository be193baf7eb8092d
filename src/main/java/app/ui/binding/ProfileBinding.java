package app.ui.binding;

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
 * Binding for a profile screen; root and swipeContainer are both SwipeRefreshLayouts and may be
 * the same view.
 */
public final class ProfileBinding
implements ViewBinding {
    @NonNull
    public final SwipeRefreshLayout root;
    @NonNull
    public final ShapeableImageView avatar;
    @NonNull
    public final RelativeLayout header;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final SwipeRefreshLayout swipeContainer;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final TextView emailText;
    @NonNull
    public final TextView bioText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView dateText;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Icons, statsLayout, coverImage, progressBar and the five label texts are accepted but not
     * stored.
     */
    public ProfileBinding(SwipeRefreshLayout root, AppCompatImageView iconOne, AppCompatImageView iconTwo, AppCompatImageView iconThree,
            LinearLayout statsLayout, ImageView coverImage, ShapeableImageView avatar, ProgressBar progressBar, RelativeLayout header,
            RecyclerView list, SwipeRefreshLayout swipeContainer, TextView labelOne, TextView nameText, TextView emailText, TextView bioText, TextView labelTwo,
            TextView labelThree, TextView labelFour, TextView statusText, TextView dateText, TextView labelFive) {
        this.root = root;
        this.avatar = avatar;
        this.header = header;
        this.list = list;
        this.swipeContainer = swipeContainer;
        this.nameText = nameText;
        this.emailText = emailText;
        this.bioText = bioText;
        this.statusText = statusText;
        this.dateText = dateText;
    }
}
