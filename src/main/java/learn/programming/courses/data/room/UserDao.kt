/*
 * Keeps the signed-in user rows and reads them as a Flow of the whole list.
 */
package learn.programming.courses.data.room



import learn.programming.courses.data.responses.User

import kotlinx.coroutines.flow.Flow


interface UserDao {
    suspend fun insert(user: User)

    suspend fun deleteAll()

    fun getAllUsers(): Flow<List<User>>
}
