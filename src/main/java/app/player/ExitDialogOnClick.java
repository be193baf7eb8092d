/*
 * Dismisses the held dialog whenever the view this listener is attached to is clicked.
 */
package app.player;

import android.app.Dialog;
import android.view.View;

public final class ExitDialogOnClick implements View.OnClickListener {
    public final Dialog dialog;

    public ExitDialogOnClick(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
