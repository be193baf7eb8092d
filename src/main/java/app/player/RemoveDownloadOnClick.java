/*
 * Click handler that removes a unit's downloads, marks the unit in the activity's list and closes
 * the dialog. It reads the unit's content link, asks the activity's download manager to remove
 * downloads for it, and submits a rebuilt list to the unit adapter.
 */
package app.player;

import android.app.Dialog;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.download.VdoDownloadManager;
import learn.programming.courses.data.responses.course.ContentId;
import learn.programming.courses.data.responses.course.Unit;
import learn.programming.courses.ui.videoplayer.PlayerActivity;

public final class RemoveDownloadOnClick implements View.OnClickListener {
    public final PlayerActivity activity;
    public final Dialog dialog;
    public final Unit unit;

    public RemoveDownloadOnClick(PlayerActivity activity, Unit unit, Dialog dialog) {
        this.activity = activity;
        this.unit = unit;
        this.dialog = dialog;
    }

    public final void onClick(View view) {
        ContentId contentId = this.unit.getContentId();
        // Without a content id or link, nothing is removed or resubmitted, but the dialog is still
        // dismissed below.
        if (!(contentId == null || contentId.getLink() == null)) {
            VdoDownloadManager downloadManager = this.activity.downloadManager;
            // A null download manager skips the removal, yet the list update still runs.
            if (downloadManager != null) {
                downloadManager.removeDownloads(this.unit.getContentId().getLink());
            }
            List<Unit> currentList = PlayerActivity.getUnitAdapter(this.activity).getCurrentList();
            // A fresh list is submitted rather than the adapter's own, keeping the current order
            // and size.
            ArrayList<Unit> updated = new ArrayList<>(currentList.size());
            for (Unit item : currentList) {
                // Matches by _id, so every unit with that id gets status -1. The item is copied, so
                // the adapter's diff sees the change and rebinds the row.
                if (item.get_id().equals(this.unit.get_id())) {
                    item = item.copy(item.get__v(), item.get_id(), item.getContentId(), item.getCourseId(), item.getCreated_at(), item.getModule(), item.getName(), item.getOnContent(), item.getSlug(), item.getUnitType(), item.getUpdated_at(), -1, item.getDownloadProgress(), item.getDownloadDone(), item.isLocked(), item.isPlaying());
                }
                updated.add(item);
            }
            PlayerActivity.getUnitAdapter(this.activity).submitList(updated);
        }
        this.dialog.dismiss();
    }
}
