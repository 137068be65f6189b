package app.paging;

import androidx.arch.core.util.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The base of the early Paging API's data sources, under the name the mapped sources give it: a
 * source of pages that is invalidated once, when its data changes, and then tells each registered
 * callback so that its owner builds a new source. Also maps loaded pages for the mapped sources.
 */
public abstract class DataSourceFactory<Key, Value>
{
    /**
     * Told once, when the source it is registered on is invalidated.
     */
    public interface InvalidatedCallback
    {
        void onInvalidated();
    }


    private final AtomicBoolean invalid = new AtomicBoolean(false);

    private final List<InvalidatedCallback> onInvalidatedCallbacks = new CopyOnWriteArrayList<>();


    public void addInvalidatedCallback(InvalidatedCallback onInvalidatedCallback)
    {
        onInvalidatedCallbacks.add(onInvalidatedCallback);
    }


    public void removeInvalidatedCallback(InvalidatedCallback onInvalidatedCallback)
    {
        onInvalidatedCallbacks.remove(onInvalidatedCallback);
    }


    /**
     * Marks the source invalid and tells every registered callback; only the first call does so.
     */
    public void invalidate()
    {
        if (invalid.compareAndSet(false, true))
        {
            for (InvalidatedCallback callback : onInvalidatedCallbacks)
            {
                callback.onInvalidated();
            }
        }
    }


    public boolean isInvalid()
    {
        return invalid.get();
    }


    /**
     * The page that function makes of a loaded page. function gets a copy, so it can't change the
     * source's own list.
     */
    static <A, B> List<B> convert(Function<List<A>, List<B>> function, List<? extends A> source)
    {
        return function.apply(new ArrayList<A>(source));
    }
}
