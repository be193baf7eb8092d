/*
 * Holds the current page presenter and serves items by absolute index, reporting each access to an
 * optional listener and remembering the last index read. Load-state changes reported through the
 * inner callback are stored, snapshotted and pushed to every registered listener. The init block
 * registers one listener that copies snapshots into combinedLoadStates, so that flow starts from
 * the store and then follows it. Subclasses supply computeDiff.
 */
package app.paging

import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow

abstract class PagingDataDiffer<T : Any>(
    @JvmField internal val differCallback: DifferCallback,
    @JvmField internal val mainDispatcher: CoroutineDispatcher
) {
    private var presenter: PagePresenter<T> = PagePresenter.EMPTY as PagePresenter<T>

    @Volatile
    private var hasAccessed: Boolean = false

    @Volatile
    private var lastAccessIndex: Int = 0

    internal var updateListener: PageAccessListener? = null

    internal val combinedLoadStates: MutableStateFlow<CombinedLoadStates?>

    private val conflatedFlag = ConflatedEventFlow()

    private val loadStates = LoadStatesStore()

    private val listeners = CopyOnWriteArrayList<(CombinedLoadStates) -> Unit>()

    private val callback: PagingUpdateCallback

    init {
        combinedLoadStates = MutableStateFlow<CombinedLoadStates?>(loadStates.snapshot())
        callback = PagingUpdateCallback()
        val listener = { states: CombinedLoadStates ->
            this.combinedLoadStates.value = states
            Unit
        }
        listeners.add(listener)
        // Seeds the flow with the current snapshot at once, because the listener is otherwise
        // called only when a state actually changes.
        listener(loadStates.snapshot())
    }

    fun getItem(index: Int): T? {
        hasAccessed = true
        lastAccessIndex = index
        // The access is reported before the bounds check, so an out-of-range index still reaches
        // the listener and still updates lastAccessIndex.
        updateListener?.onPageAccess(
            presenter.pageIndexOf(index)
        )
        val presenter = presenter
        if (index !in 0..<presenter.size()){
            throw IndexOutOfBoundsException("Index: $index, Size: ${presenter.size()}")
        }
        // Absolute indices run through leading placeholders, then loaded items, then trailing
        // placeholders; with 3 placeholders before and 5 loaded items, index 4 maps to loaded item
        // 1, while index 8 falls past the loaded items and yields null.
        val localIndex = index - presenter.placeholdersBefore
        return if (localIndex in 0..<presenter.dataCount){
            presenter.getLoadedItem(localIndex)
        }else null

    }
    abstract suspend fun computeDiff(
        oldList: PagingState<T>,
        newList: PagingState<T>,
        newCombinedLoadStates: CombinedLoadStates,
        lastAccessIndex: Int,
        onListPresented: () -> Unit
    ): Int

    internal inner class PagingUpdateCallback :PagePresenter.Listener{
        fun onRangeChanged(position: Int, count: Int) = differCallback.onChanged(position, count)
        fun onRangeInserted(position: Int, count: Int) = differCallback.onInserted(position, count)
        fun onRangeRemoved(position: Int, count: Int)  = differCallback.onRemoved(position, count)
        override fun onLoadStateChanged(
            type: LoadType,
            fromMediator: Boolean,
            state: LoadState
        ) {
            val currentState = if (fromMediator){
                loadStates.mediator
            }else{
                loadStates.source
            }
            // nothing to publish when the state did not change
            if (currentState?.get(type) == state){
                return
            }
            loadStates.set(type, fromMediator, state)

            val snapshot = loadStates.snapshot()
            listeners.forEach {listener ->
                listener(snapshot)
            }
        }
    }
}
