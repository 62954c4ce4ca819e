package unnamed;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bytes of one element of a QueueFile.
 */
public final class QueueFileInputStream extends InputStream {

    /**
     * Bytes of the element still to be read.
     */
    public int remaining;

    /**
     * The position to read the next byte from.
     */
    public int position;
    /**
     * Every read goes through this queue's file, and positions are passed through its
     * wrapPosition.
     */
    public final QueueFile queue;

    public QueueFileInputStream(QueueFile queueFile, QueueFileElement element) {
        queue = queueFile;
        // the element's data starts after its 4-byte header
        position = queueFile.wrapPosition(element.position + 4);
        remaining = element.length;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        if (buffer == null) {
            throw new NullPointerException("buffer");
        }
        // OR-ing the two keeps the sign bit if either is negative, so one test rejects both. Bad
        // arguments throw even after the element is fully read.
        if ((offset | count) < 0 || count > buffer.length - offset) {
            throw new ArrayIndexOutOfBoundsException();
        }
        if (remaining <= 0) {
            return -1;
        }
        // Clamp so a read never runs past the element. For example, count 100 with 30 remaining
        // reads 30.
        if (count > remaining) {
            count = remaining;
        }
        queue.ringRead(buffer, position, offset, count);
        position = queue.wrapPosition(position + count);
        remaining -= count;
        return count;
    }

    @Override
    public int read() throws IOException {
        if (remaining == 0) {
            return -1;
        }
        queue.raf.seek(position);
        int result = queue.raf.read();
        position = queue.wrapPosition(position + 1);
        remaining--;
        return result;
    }
}
