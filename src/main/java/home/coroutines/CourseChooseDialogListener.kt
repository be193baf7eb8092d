/*
 * Handles a pick in a course dialog: the chosen index gives a title, and each purchased course
 * whose title matches has its id saved and selected, inside the fragment's lifecycle scope.
 */
package home.coroutines

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import learn.programming.courses.data.responses.PurchasedCourse
import learn.programming.courses.ui.home.home.HomeFragment

class CourseChooseDialogListener(
    private val fragment: HomeFragment,
    private val courseTitles: Array<String>,
    private val courses: List<PurchasedCourse>
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.lifecycleScope.launch {
            // `which` must be a valid index into courseTitles. If several courses share the title,
            // each one is saved and selected in turn.
            courseTitles[which].let { title ->
                for (course in courses) {
                    if (course.courseId.title == title) {
                        fragment.userPreferences.saveUserCourse(course.courseId._id)
                        fragment.viewModel.selectCourse(course.courseId._id)
                    }
                }
            }
        }
    }
}
