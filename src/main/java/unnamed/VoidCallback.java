package unnamed;

/**
 * 回调 - 无参数
 */
@FunctionalInterface
public interface VoidCallback {
	
	/**
	 * 执行回调
	 */
	void run();

}
