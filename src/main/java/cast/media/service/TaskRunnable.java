/*
 * Runnable whose run() does one of three jobs, fixed by the constructor used: stop a
 * MediaNotificationService with a start id, run another runnable after setting the current
 * thread's priority, or release a target from a TargetCache. The target and argument fields are
 * cast in run() to the types the matching constructor stored.
 */
package cast.media.service;

import com.google.android.gms.cast.framework.media.MediaNotificationService;

import java.util.Iterator;

import app.store.TargetInfo;
import com.google.firebase.firestore.local.TargetCache;
import com.google.firebase.firestore.model.DocumentKey;
import com.google.firebase.firestore.util.Assert;

/**
 * One runnable with three uses chosen by type; argument means a start id, a thread priority or a
 * target id.
 */
public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int argument;
    // 0 stops the service, 1 runs a runnable at a thread priority, otherwise releases a target.
    public final int type;

    @Override
    public void run() {
        switch(this.type) {
            case 0:
                ((MediaNotificationService)this.target).stopSelf(this.argument);
                return;
            case 1:
                // This sets the priority of whatever thread runs this runnable; the Runnable
                // constructor always stores 0 as the priority.
                android.os.Process.setThreadPriority(this.argument);
                ((Runnable)this.target).run();
                return;
            default:
                TargetCache targets = (TargetCache)this.target;
                final int targetId = this.argument;
                TargetInfo targetData = targets.targetDataById.get(targetId);
                // Releasing an id with no stored target data fails this hard assertion instead of
                // doing nothing.
                Assert.hardAssert(targetData != null, "Tried to release nonexistent target: %s", targetId);
                // References held for the target are dropped first, and each freed document key is
                // passed to the reference delegate.
                Iterator<DocumentKey> keys = targets.references.removeReferencesForId(targetId).iterator();
                while(keys.hasNext()) {
                    targets.persistence.getReferenceDelegate().removeReference(keys.next());
                }

                // The target is removed from persistence before both in-memory maps are cleared;
                // the second map is keyed by the target's query, not its id.
                targets.persistence.getReferenceDelegate().removeTarget(targetData);
                targets.targetDataById.remove(targetId);
                targets.targetIdByTarget.remove(targetData.query);
                return;
        }
    }

    public TaskRunnable(Runnable runnable) {
        this.type = 1;
        this.target = runnable;
        this.argument = 0;
    }

    public TaskRunnable(TargetCache targetCache, int targetId) {
        this.type = 2;
        this.target = targetCache;
        this.argument = targetId;
    }

    public TaskRunnable(MediaNotificationService mediaNotificationService, int startId) {
        this.type = 0;
        this.target = mediaNotificationService;
        this.argument = startId;
    }
}
