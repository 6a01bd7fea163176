package unnamed;

/**
 * Smallest stand-in for SmartRefreshLayout's refreshed content (not served), which
 * RefreshController names.
 */
public interface RefreshContent {
}
