package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.Transition;

/**
 * Outlines a class that handles creating transitions for applying resources fetched in Glide
 * requests on to the targets in those requests.
 *
 * @param <R> The type of resource the transition is built for.
 */
public interface TransitionFactory<R> {
    /**
     * Return a non-null {@link Transition} for the loaded content.
     *
     * @param dataSource Where the data loaded by the request came from.
     * @param isFirstResource is true if the data load has yielded a new resource, or false if the
     *                        resource to load is an in memory resource related to an existing resource.
     */
    Transition<R> build(DataSource dataSource, boolean isFirstResource);
}
