/*
 * Reads one fixed-size table entry from a DataSource into the four inherited value fields.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class CounterEntry extends CounterBase {

	/**
	 * Entry start is baseOffset + entryIndex * entrySize. For example, 64 + 2 * 24 = 112, so the
	 * values come from offsets 112, 116, 120 and 132.
	 */
	public CounterEntry(DataSource ds, TableInfo tableInfo, long entryIndex) throws IOException {
		// Read the entry's fields at absolute offsets
		ByteBuffer buffer = ByteBuffer.allocate(4);
		buffer.order(tableInfo.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
		long ptr = tableInfo.baseOffset + entryIndex * tableInfo.entrySize;
		firstValue = ds.readInt(buffer, ptr);
		secondValue = ds.readInt(buffer, ptr + 4);
		thirdValue = ds.readInt(buffer, ptr + 8);
		fourthValue = ds.readInt(buffer, ptr + 20);
	}

}
