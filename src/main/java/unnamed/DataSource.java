package unnamed;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Stands in for ReLinker's ELF file reader (the library is not served): reads unsigned 32-bit
 * values at absolute offsets of a file.
 */
public class DataSource {
	private final FileChannel channel;

	public DataSource(FileChannel channel) {
		this.channel = channel;
	}

	/**
	 * Reads the four bytes at offset in the buffer's byte order.
	 */
	public long readInt(ByteBuffer buffer, long offset) throws IOException {
		buffer.position(0);
		buffer.limit(4);
		// One channel read may fill fewer than four bytes, so reads repeat at the advanced offset
		// until the buffer is full. End of file throws EOFException.
		while (buffer.hasRemaining()) {
			int read = channel.read(buffer, offset + buffer.position());
			if (read == -1) {
				throw new EOFException();
			}
		}
		buffer.position(0);
		// The mask keeps the value unsigned, so bytes read as the int -2 give 4294967294.
		return buffer.getInt() & 0xFFFFFFFFL;
	}
}
