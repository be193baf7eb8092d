/*
 * A hand-written view binding for the player screen. inflate builds activity_player with no parent
 * and looks up the toolbar, player region, player frame, control view and unit list by id, so
 * PlayerActivity can use them as typed fields.
 */
package learn.programming.courses.ui.videoplayer

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import learn.programming.courses.R

/** The views of activity_player: toolbar, player region with the player's frame and controls, and the unit list. */
class ActivityPlayerBinding private constructor(
    private val rootView: ConstraintLayout,
    val toolbarPlayerActivity: Toolbar,
    val playerRegion: RelativeLayout,
    val playerFragment: FrameLayout,
    val playerControls: VdoPlayerControlView,
    val recyclerViewUnits: RecyclerView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityPlayerBinding {
            // With no parent, the root's layout_ attributes are not applied, and the cast requires
            // the layout's root to be a ConstraintLayout.
            val root = inflater.inflate(R.layout.activity_player, null, false) as ConstraintLayout
            // The view type is inferred from the constructor parameter being filled, so a missing
            // id throws here and a wrong view type fails with a ClassCastException.
            fun <V : View> find(id: Int): V = root.findViewById<V>(id)!!
            return ActivityPlayerBinding(root, find(R.id.toolbarPlayerActivity), find(R.id.playerRegion),
                find(R.id.playerFragment), find(R.id.playerControls), find(R.id.recyclerViewUnits))
        }
    }
}
