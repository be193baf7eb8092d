/*
 * Logs the user, then inserts it through the view model's repository.
 */
package home.coroutines

import android.util.Log
import learn.programming.courses.data.responses.User

suspend fun saveUser(viewModel: HomeViewModel, user: User) {
    Log.d("Home", "saving : ${user}")
viewModel.repository.insert(user)

}
