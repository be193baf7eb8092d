/*
 * Supplies the hosting activity's ViewModelStore on each call, so ViewModels stored there outlive
 * the fragment.
 */
package learn.programming.courses.ui.quiz.question

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override operator fun invoke(): ViewModelStore = fragment.requireActivity().viewModelStore
}
