package unnamed;

/**
 * 内容上下左右边框
 *
 */
public interface ContentBounds extends LayoutBounds {

    /**
     * 获取内容顶部边框
     * @return 顶部边框
     */
    int getContentTop();

    /**
     * 获取内容底部边框
     * @return 底部边框
     */
    int getContentBottom();

    /**
     * 获取内容左边边框
     * @return 左边边框
     */
    int getContentLeft();

    /**
     * 获取内容右部边框
     * @return 右边边框
     */
    int getContentRight();
}
