/*
 * Binds fragment_login for the email and password sign-in screen. inflate inflates it against the
 * parent without attaching and attaches it by hand when asked. bind then looks up eight children
 * by id and passes them, with the root cast to ConstraintLayout, to the constructor. The logo
 * image and footer text are looked up but not kept.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import learn.programming.courses.R;

public final class LoginFormBinding
implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final TextInputEditText emailAddressForLogin;
    @NonNull
    public final TextInputLayout emailAddressForLoginLayout;
    @NonNull
    public final TextInputEditText passwordForLogin;
    @NonNull
    public final TextInputLayout passwordInputLayout;
    /**
     * Declared as SpinKitView, so the layout's progressBar element must be that class or bind
     * throws ClassCastException.
     */
    @NonNull
    public final SpinKitView progressBar;
    @NonNull
    public final Button signIn;

    @Override
    @NonNull
    public View getRoot() {
        return this.root;
    }

    /**
     * Paired fields share classes: emailAddressForLogin with passwordForLogin, and the two
     * TextInputLayouts with each other. Swapped arguments would therefore compile and bind the
     * email input to the password field. logoImage and footerText are dropped.
     */
    public LoginFormBinding(ConstraintLayout root, TextInputEditText emailAddressForLogin, TextInputLayout emailAddressForLoginLayout, ImageView logoImage, TextInputEditText passwordForLogin,
            TextInputLayout passwordInputLayout, SpinKitView progressBar, Button signIn, TextView footerText) {
        this.root = root;
        this.emailAddressForLogin = emailAddressForLogin;
        this.emailAddressForLoginLayout = emailAddressForLoginLayout;
        this.passwordForLogin = passwordForLogin;
        this.passwordInputLayout = passwordInputLayout;
        this.progressBar = progressBar;
        this.signIn = signIn;
    }

    @NonNull
    public static LoginFormBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoginFormBinding bind(@NonNull View root) {
        // No lookup is null-checked, so an absent id gives a null field. The only failures here
        // are a ClassCastException on the root or on a child of the wrong class.
        return new LoginFormBinding((ConstraintLayout) root,
                ViewBindings.findChildViewById(root, R.id.emailAddressForLogin),
                ViewBindings.findChildViewById(root, R.id.emailAddressForLoginLayout),
                ViewBindings.findChildViewById(root, R.id.imageViewLogo),
                ViewBindings.findChildViewById(root, R.id.passwordForLogin),
                ViewBindings.findChildViewById(root, R.id.passwordInputLayout),
                ViewBindings.findChildViewById(root, R.id.progressBar),
                ViewBindings.findChildViewById(root, R.id.signIn),
                ViewBindings.findChildViewById(root, R.id.textViewFooter));
    }
}
