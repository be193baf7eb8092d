/*
 * Sends the page-flow event on the data's event channel when one exists.
 */
package app.paging

suspend fun CollectPageEventsCoroutine(multicastedData: MulticastedPagingData<*>) {
    multicastedData.eventChannel?.send(PageEventChannel.PageEvent.PAGE_EVENT_FLOW)
}
