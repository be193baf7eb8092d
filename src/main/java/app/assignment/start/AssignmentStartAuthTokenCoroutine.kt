package app.assignment.start

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.assignment.start.AssignmentStartFragment

/**
 * Возвращает первое значение сохранённого токена авторизации.
 */
internal suspend fun AssignmentStartFragment.assignmentStartAuthToken(): String? = userPreferences.authToken.first()
