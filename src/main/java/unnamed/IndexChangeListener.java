package unnamed;

/**
 * Notified when an index becomes selected and when it loses selection.
 */
public interface IndexChangeListener {
    /**
     * @param index 索引
     */
    void onIndexSelected(int index);

    /**
     * @param index 索引
     */
    void onIndexUnselected(int index);
}
