package unnamed;

/**
 * SmartRefreshLayout's refreshed content, as RefreshController names it.
 */
public interface RefreshContent {
}
