package unnamed;

/**
 * SmartRefreshLayout's refresh header or footer, as RefreshController names it.
 */
public interface RefreshComponent {
}
