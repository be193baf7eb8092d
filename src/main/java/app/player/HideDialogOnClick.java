/*
 * Click listener whose only action is to dismiss the dialog given at construction.
 */
package app.player;

import android.app.Dialog;
import android.view.View;

public final class HideDialogOnClick implements View.OnClickListener {
    public final Dialog dialog;

    public HideDialogOnClick(Dialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
