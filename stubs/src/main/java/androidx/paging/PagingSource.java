/*
 * Stand-in for androidx.paging (paging 3 is not served here): pages of a positional data source.
 */
package androidx.paging;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PagingSource<Key, Value> {

    private final PositionalDataSource<Value> dataSource;

    PagingSource(PositionalDataSource<Value> dataSource) {
        this.dataSource = dataSource;
    }

    /** The items from position start, at most loadSize of them; an empty list past the end. */
    public List<Value> load(int start, int loadSize) {
        // Loads synchronously into a plain list; paging's load suspends and returns a LoadResult.
        List<Value> page = new ArrayList<>();
        dataSource.loadRange(new PositionalDataSource.LoadRangeParams(start, loadSize),
                new PositionalDataSource.LoadRangeCallback<Value>() {
                    @Override
                    public void onResult(List<Value> data) {
                        page.addAll(data);
                    }
                });
        return Collections.unmodifiableList(page);
    }

    public boolean getInvalid() {
        return dataSource.isInvalid();
    }

    public void invalidate() {
        dataSource.invalidate();
    }
}
