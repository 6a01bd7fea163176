package unnamed;

/**
 * 回调 - 任意数量的任意类型的可选参数
 */
public interface VarargsCallback {
	
	/**
	 * 执行回调
	 * @param args 参数
	 */
    void invoke(Object... args);

}
