/*
 * Adapts an androidx PositionalDataSource of A into one of B. Each load call is passed to the
 * source together with a callback that converts the delivered list through
 * DataSourceFactory.convert and the mapper before handing it on. Invalidation calls go straight to
 * the source, so both objects share one valid state and one set of listeners.
 */
package app.paging;

import androidx.arch.core.util.Function;
import androidx.paging.DataSource;
import androidx.paging.PositionalDataSource;

import java.util.List;

class MappedPositionalDataSource<A, B> extends PositionalDataSource<B>
{
    private final PositionalDataSource<A> source;

    final Function<List<A>, List<B>> mapper;


    MappedPositionalDataSource(PositionalDataSource<A> source, Function<List<A>, List<B>> mapper)
    {
        this.source = source;
        this.mapper = mapper;
    }


    @Override
    public void addInvalidatedCallback(DataSource.InvalidatedCallback onInvalidatedCallback)
    {
        // Listeners live on the source, so invalidating either object notifies them.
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
    public void removeInvalidatedCallback(DataSource.InvalidatedCallback onInvalidatedCallback)
    {
        source.removeInvalidatedCallback(onInvalidatedCallback);
    }


    @Override
    public void loadInitial(LoadInitialParams params, final LoadInitialCallback<B> callback)
    {
        source.loadInitial(params, new LoadInitialCallback<A>()
        {
            // Each overload forwards to the matching overload, so the source's choice of counted
            // or uncounted loading is kept.
            @Override
            public void onResult(List<? extends A> data, int position, int totalCount)
            {
                // position and totalCount pass through unchanged, so the mapped list should keep
                // the source list's length; for example, a 20-item page at position 40 of 100 must
                // still yield 20 items for the counts to match.
                callback.onResult(DataSourceFactory.convert(mapper, data), position, totalCount);
            }


            @Override
            public void onResult(List<? extends A> data, int position)
            {
                callback.onResult(DataSourceFactory.convert(mapper, data), position);
            }
        });
    }


    @Override
    public void loadRange(LoadRangeParams params, final LoadRangeCallback<B> callback)
    {
        source.loadRange(params, new LoadRangeCallback<A>()
        {
            @Override
            public void onResult(List<? extends A> data)
            {
                // Range results carry no position, so only the list is converted and the requested
                // range stays as the source loaded it.
                callback.onResult(DataSourceFactory.convert(mapper, data));
            }
        });
    }
}
