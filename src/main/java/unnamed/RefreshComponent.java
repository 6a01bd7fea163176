package unnamed;

/**
 * Smallest stand-in for SmartRefreshLayout's refresh header or footer (not served), which
 * RefreshController names.
 */
public interface RefreshComponent {
}
