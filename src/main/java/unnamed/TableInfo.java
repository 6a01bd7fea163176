package unnamed;

/**
 * Stands in for ReLinker's ELF header (the library is not served): where a table of fixed-size
 * entries starts, how long each entry is, and the byte order.
 */
public class TableInfo {
	public final boolean bigEndian;
	public final long baseOffset;
	/**
	 * Entry n starts at baseOffset + n * entrySize, e.g. 64 + 3 * 16 = 112.
	 */
	public final int entrySize;

	public TableInfo(boolean bigEndian, long baseOffset, int entrySize) {
		this.bigEndian = bigEndian;
		this.baseOffset = baseOffset;
		this.entrySize = entrySize;
	}
}
