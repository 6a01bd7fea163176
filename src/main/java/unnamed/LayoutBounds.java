package unnamed;

/**
 * MagicIndicator's pager title view interface, which {@link ContentBounds} extends; none of its
 * members are used here.
 */
public interface LayoutBounds {
}
