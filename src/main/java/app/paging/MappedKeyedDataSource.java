/*
 * Presents a KeyedDataSource of A as one of B. Every call is delegated to the wrapped source, and
 * each loaded page is converted with the mapper through DataSourceFactory.convert. Invalidation is
 * not tracked here: adding and removing callbacks, invalidating and checking all go straight to
 * the source, so the wrapper and the source are valid or invalid together. The keys returned with
 * each page are the source's keys, unchanged.
 */
package app.paging;

import androidx.arch.core.util.Function;

import java.util.List;

class MappedKeyedDataSource<K, A, B> extends KeyedDataSource<K, B>
{
    private final KeyedDataSource<K, A> source;

    /**
     * Receives a whole page at once rather than one item at a time, so a conversion can look
     * across the page.
     */
    final Function<List<A>, List<B>> mapper;


    MappedKeyedDataSource(KeyedDataSource<K, A> source, Function<List<A>, List<B>> mapper)
    {
        this.source = source;
        this.mapper = mapper;
    }


    @Override
    public void addInvalidatedCallback(DataSourceFactory.InvalidatedCallback onInvalidatedCallback)
    {
        // Callbacks registered here are held by the source, so they also fire when the source is
        // invalidated directly.
        source.addInvalidatedCallback(onInvalidatedCallback);
    }


    @Override
    public void invalidate()
    {
        source.invalidate();
    }


    @Override
    public boolean isInvalid()
    {
        return source.isInvalid();
    }


    @Override
    public void removeInvalidatedCallback(DataSourceFactory.InvalidatedCallback onInvalidatedCallback)
    {
        source.removeInvalidatedCallback(onInvalidatedCallback);
    }


    @Override
    public void loadInitial(LoadParams<K> params, final LoadCallback<K, B> callback)
    {
        source.loadInitial(params, new LoadCallback<K, A>()
        {
            @Override
            public void onResult(List<A> data, K position)
            {
                // The position comes from the source unchanged; only the list is converted.
                callback.onResult(DataSourceFactory.convert(mapper, data), position);
            }
        });
    }


    @Override
    public void loadAfter(LoadParams<K> params, final LoadCallback<K, B> callback)
    {
        source.loadAfter(params, new LoadCallback<K, A>()
        {
            @Override
            public void onResult(List<A> data, K position)
            {
                callback.onResult(DataSourceFactory.convert(mapper, data), position);
            }
        });
    }


    @Override
    public void loadRange(LoadRangeParams<K> params, final RangeCallback<K, B> callback)
    {
        source.loadRange(params, new RangeCallback<K, A>()
        {
            @Override
            public void onResult(List<A> data, K firstKey, K lastKey)
            {
                // firstKey and lastKey still describe the source's range, so a mapper that
                // reorders items leaves those keys pointing at source positions.
                callback.onResult(DataSourceFactory.convert(mapper, data), firstKey, lastKey);
            }
        });
    }
}
