package app.assignment.result

import kotlinx.coroutines.flow.first
import learn.programming.courses.ui.assignment.result.AssignmentResultFragment

/**
 * Возвращает первое значение сохранённого токена авторизации.
 */
internal suspend fun AssignmentResultFragment.assignmentResultAuthToken(): String? = userPreferences.authToken.first()
