/*
 * Sets nextUnitLiveData to Loading, then to the repository's next-unit result for unitId.
 */
package app.player.coroutines

import app.player.PlayerViewModel
import learn.programming.courses.data.network.Resource

suspend inline fun PlayerViewModel.getNextUnitCoroutine(unitId: String) {
    nextUnitLiveData.value = Resource.Loading
    nextUnitLiveData.value = repository.getNextUnit(unitId)
}
