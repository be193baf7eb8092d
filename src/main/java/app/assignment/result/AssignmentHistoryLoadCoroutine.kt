package app.assignment.result

import learn.programming.courses.data.network.Resource

/**
 * Запрашивает историю сдачи задания, предварительно помещая состояние в `Loading`.
 */
internal suspend fun loadAssignmentHistory(viewModel: AssignmentResultViewModel, unitId: String) {
    // Loading is set before the request, so observers can show progress until the suspended call
    // returns its result.
    viewModel.result.value = Resource.Loading
    viewModel.result.value = viewModel.repository.getAssignmentResult(unitId)
}
