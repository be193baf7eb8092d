package app.paging

import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.channels.BufferOverflow

/** Where a load happens: the first page, before the loaded pages, or after them. */
enum class LoadType { REFRESH, PREPEND, APPEND }

/** The state of one kind of load. */
sealed class LoadState {
    /** No load is running; [endOfPaginationReached] says there is nothing more to load. */
    data class NotLoading(val endOfPaginationReached: Boolean) : LoadState()

    object Loading : LoadState()

    data class Error(val error: Throwable) : LoadState()
}

/** The states of the three kinds of load from one source. */
data class LoadStates(val refresh: LoadState, val prepend: LoadState, val append: LoadState) {

    operator fun get(type: LoadType): LoadState = when (type) {
        LoadType.REFRESH -> refresh
        LoadType.PREPEND -> prepend
        LoadType.APPEND -> append
    }

    /**
     * Returns a new value and leaves the receiver unchanged, so the caller must keep the result.
     */
    fun with(type: LoadType, state: LoadState): LoadStates = when (type) {
        LoadType.REFRESH -> copy(refresh = state)
        LoadType.PREPEND -> copy(prepend = state)
        LoadType.APPEND -> copy(append = state)
    }

    companion object {
        /**
         * Nothing is loading and no end is known in any direction.
         */
        val IDLE = LoadStates(
            LoadState.NotLoading(false), LoadState.NotLoading(false), LoadState.NotLoading(false)
        )
    }
}

/** The load states of the paging source and, when there is one, of the remote mediator. */
data class CombinedLoadStates(val source: LoadStates, val mediator: LoadStates?)

/**
 * The current load states, changed one load type at a time; [snapshot] gives them as one value.
 */
class LoadStatesStore {
    var source: LoadStates? = LoadStates.IDLE
        private set
    /**
     * Stays null until the first mediator update; snapshot passes that null on to mean no
     * mediator.
     */
    var mediator: LoadStates? = null
        private set

    fun set(type: LoadType, fromMediator: Boolean, state: LoadState) {
        if (fromMediator) {
            // The first mediator update starts from IDLE, so the other two types read
            // NotLoading(false) rather than null.
            mediator = (mediator ?: LoadStates.IDLE).with(type, state)
        } else {
            source = (source ?: LoadStates.IDLE).with(type, state)
        }
    }

    fun snapshot(): CombinedLoadStates = CombinedLoadStates(source ?: LoadStates.IDLE, mediator)
}

/** Tells the list's adapter which positions changed, were inserted or were removed. */
interface DifferCallback {
    fun onChanged(position: Int, count: Int)
    fun onInserted(position: Int, count: Int)
    fun onRemoved(position: Int, count: Int)
}

/** Told which page an item access fell in, so that the pages around it can be loaded. */
fun interface PageAccessListener {
    fun onPageAccess(pageIndex: Int)
}

/** The loaded pages and what is known of the list around them. */
class PagingState<T : Any>(val pages: List<List<T>>, val anchorPosition: Int?)

/**
 * The pages shown so far: [placeholdersBefore] unloaded items, then the loaded items of [pages],
 * then [placeholdersAfter] unloaded items.
 */
class PagePresenter<T : Any>(
    val pages: List<List<T>>,
    val placeholdersBefore: Int,
    val placeholdersAfter: Int
) {
    val dataCount: Int = pages.sumOf { it.size }

    /**
     * Example: 2 placeholders before, pages of sizes 2 and 3, 1 placeholder after gives 2 + 5 + 1
     * = 8.
     */
    fun size(): Int = placeholdersBefore + dataCount + placeholdersAfter

    /** The loaded item at [localIndex], counted from the first loaded item. */
    fun getLoadedItem(localIndex: Int): T {
        var index = localIndex
        for (page in pages) {
            // Example: pages [[a, b], [c, d, e]] and localIndex 3 skip the first page, leaving
            // index 1, so d.
            if (index < page.size) return page[index]
            index -= page.size
        }
        throw IndexOutOfBoundsException("Index: $localIndex, Size: $dataCount")
    }

    /**
     * The page that the list position [index] falls in: placeholders before the data count as the
     * first page and placeholders after it as the last.
     */
    fun pageIndexOf(index: Int): Int {
        // Example: 2 placeholders before and pages of sizes 2 and 3: index 0 gives 0, index 4
        // gives local 2 and page 1, index 7 runs past the data and gives the last page, 1.
        var local = index - placeholdersBefore
        if (local < 0 || pages.isEmpty()) return 0
        for ((pageIndex, page) in pages.withIndex()) {
            if (local < page.size) return pageIndex
            local -= page.size
        }
        return pages.lastIndex
    }

    /** Told when a load state changes while pages are presented. */
    interface Listener {
        fun onLoadStateChanged(type: LoadType, fromMediator: Boolean, state: LoadState)
    }

    companion object {
        @JvmField
        val EMPTY: PagePresenter<Any> = PagePresenter(emptyList(), 0, 0)
    }
}

/** A flow of events where a new event replaces one not yet collected. */
class ConflatedEventFlow {
    /**
     * replay 1 with DROP_OLDEST keeps only the newest event, so emitting never suspends and a late
     * collector still gets the latest one.
     */
    val events = MutableSharedFlow<Unit>(
        replay = 1, extraBufferCapacity = 0, onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
}

/** The events sent to the collectors of shared paging data. */
object PageEventChannel {
    enum class PageEvent { PAGE_EVENT_FLOW }
}

/** Paging data shared by several collectors; events for them go to [eventChannel] when there is one. */
class MulticastedPagingData<T : Any>(val eventChannel: SendChannel<PageEventChannel.PageEvent>?)
