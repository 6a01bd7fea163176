package unnamed;

/**
 * Stands in for MagicIndicator's pager title view interface (the library is not served), which
 * {@link ContentBounds} extends; none of its members are used here.
 */
public interface LayoutBounds {
}
