package learn.programming.courses.ui.videoplayer

import androidx.appcompat.app.AppCompatActivity

/** Plays a module's units; started by the module list with the module's units and state. */
class PlayerActivity : AppCompatActivity()
