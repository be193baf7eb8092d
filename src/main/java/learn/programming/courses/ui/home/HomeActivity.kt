/*
 * Sets up the signed-in home screen by inflating the bottom-navigation layout and linking its menu
 * to the nav host's controller, so tapping a menu item navigates to the matching destination.
 */
package learn.programming.courses.ui.home

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.NavigationUI
import app.ui.binding.BottomNavBinding
import learn.programming.courses.R

/** The signed-in user's home: the screens of nav_home under a bottom navigation. */
class HomeActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = BottomNavBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        // The cast throws if the layout just set has no NavHostFragment with this id.
        val navHost = supportFragmentManager.findFragmentById(R.id.navHostFragmentHome) as NavHostFragment
        NavigationUI.setupWithNavController(binding.bottomNav, navHost.navController)
    }
}
