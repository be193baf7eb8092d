package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding for a login form with email and password fields, a loading spinner and a login button.
 */
public final class LoginFormBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextInputEditText emailInput;
    @NonNull
    public final TextInputLayout emailLayout;
    @NonNull
    public final TextInputEditText passwordInput;
    @NonNull
    public final TextInputLayout passwordLayout;
    @NonNull
    public final SpinKitView loadingView;
    @NonNull
    public final Button loginButton;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * logoImage and footerText are accepted but not stored.
     */
    public LoginFormBinding(ConstraintLayout root, TextInputEditText emailInput, TextInputLayout emailLayout, ImageView logoImage, TextInputEditText passwordInput,
            TextInputLayout passwordLayout, SpinKitView loadingView, Button loginButton, TextView footerText) {
        this.root = root;
        this.emailInput = emailInput;
        this.emailLayout = emailLayout;
        this.passwordInput = passwordInput;
        this.passwordLayout = passwordLayout;
        this.loadingView = loadingView;
        this.loginButton = loginButton;
    }
}
