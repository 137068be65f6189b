package app.paging;

import java.util.List;

/**
 * A data source of the early Paging API whose pages are found by key: loadInitial loads the first
 * page, loadAfter the page that follows a key, and loadRange the items from a key on. Each load
 * hands its items to its callback once, on whichever thread the source loads them.
 */
public abstract class KeyedDataSource<Key, Value> extends DataSourceFactory<Key, Value>
{
    /**
     * Where a page starts and how many items it should hold at most.
     */
    public static class LoadParams<Key>
    {
        /**
         * The key the page follows; null for the first page.
         */
        public final Key key;

        public final int requestedLoadSize;


        public LoadParams(Key key, int requestedLoadSize)
        {
            this.key = key;
            this.requestedLoadSize = requestedLoadSize;
        }
    }


    /**
     * The key of the first item of a range and how many items it holds.
     */
    public static class LoadRangeParams<Key>
    {
        public final Key startKey;

        public final int loadSize;


        public LoadRangeParams(Key startKey, int loadSize)
        {
            this.startKey = startKey;
            this.loadSize = loadSize;
        }
    }


    public abstract static class LoadCallback<Key, Value>
    {
        /**
         * The loaded page, with the key to load the next page after (null at the end).
         */
        public abstract void onResult(List<Value> data, Key position);
    }


    public abstract static class RangeCallback<Key, Value>
    {
        /**
         * The loaded items, with the keys of the first and the last of them.
         */
        public abstract void onResult(List<Value> data, Key firstKey, Key lastKey);
    }


    public abstract void loadInitial(LoadParams<Key> params, LoadCallback<Key, Value> callback);


    public abstract void loadAfter(LoadParams<Key> params, LoadCallback<Key, Value> callback);


    public abstract void loadRange(LoadRangeParams<Key> params, RangeCallback<Key, Value> callback);
}
