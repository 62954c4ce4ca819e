/*
 * Decodes protocol-buffer wire data (varints, zigzag, little-endian fixed32 and fixed64 values,
 * length-prefixed bytes and strings, and tags) by reading bytes at absolute memory addresses
 * through UnsafeAccess. position and limit are addresses, and startPosition marks where reading
 * began, so byte counts come from subtracting it. pushLimit lowers limit to the end of a nested
 * length-prefixed region, and recomputeBufferSizeAfterLimit parks the cut-off tail in
 * bufferSizeAfterLimit so that popLimit can restore it. Calls to popLimit must pass the value that
 * the matching pushLimit returned, in reverse order. The varint readers take an unchecked fast
 * path only when at least ten bytes remain, and otherwise use readRawVarint64SlowPath.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * An implementation of {@link CodedInputBase} that reads data from a {@link ByteBuffer} using
 * direct memory addressing.
 */
public final class ByteBufferCodedInput extends CodedInputBase {

  /**
   * The source buffer, which readStringRequireUtf8 reads by index rather than by address.
   */
  public final ByteBuffer buffer;
  /**
   * The address of the buffer's index 0, so an address minus baseAddress gives a buffer index.
   */
  public final long baseAddress;
  /**
   * The address of the buffer's position at construction, from which getTotalBytesRead, pushLimit
   * and recomputeBufferSizeAfterLimit measure byte counts.
   */
  public final long startPosition;

  /**
   * The address one past the last byte that may be read, lowered while a limit is pushed.
   */
  public long limit;

  /**
   * The address of the next unread byte, advanced only after a read's bounds check passes.
   */
  public long position;
  /**
   * The pushed limit as a byte count from startPosition, where Integer.MAX_VALUE means no limit is
   * pushed.
   */
  public int currentLimit = Integer.MAX_VALUE;
  /**
   * The number of bytes between the pushed limit and the real end of data, which are kept out of
   * limit until the limit is popped.
   */
  public int bufferSizeAfterLimit;
  /**
   * The tag most recently returned by readTag, or 0 once the end was reached.
   */
  public int lastTag;

  public ByteBufferCodedInput(ByteBuffer buffer, boolean bufferIsImmutable) {
    this.buffer = buffer;
    baseAddress = UnsafeAccess.memory.addressOf(buffer, UnsafeAccess.ARRAY_OFFSET);
    // With buffer position 3 and limit 10, position becomes baseAddress+3 and limit becomes
    // baseAddress+10, leaving 7 readable bytes.
    limit = buffer.limit() + baseAddress;
    position = baseAddress + buffer.position();
    startPosition = position;
  }

  @Override
  public int getTotalBytesRead() {
    // The count is taken relative to the starting position and not to buffer index 0, so bytes
    // before the buffer's initial position are not counted.
    return (int) (position - startPosition);
  }

  @Override
  public void checkLastTagWas(int value) throws InvalidInputException {
    // Lets a caller confirm that a nested group ended on the expected tag, because readTag stores
    // each tag it returns in lastTag.
    if (lastTag != value) {
      throw InvalidInputException.invalidEndTag();
    }
  }

  @Override
  public boolean isAtEnd() {
    // This compares against the current limit, so a nested region reports its end when the pushed
    // length is used up, even if more bytes follow in the buffer.
    return position == limit;
  }

  @Override
  public void popLimit(int oldLimit) {
    // Restores the value that pushLimit returned and then recomputes limit, which puts back any
    // bytes that the inner limit had cut off.
    currentLimit = oldLimit;
    recomputeBufferSizeAfterLimit();
  }

  @Override
  public int pushLimit(int byteLimit) throws InvalidInputException {
    if (byteLimit < 0) {
      throw InvalidInputException.negativeSize();
    }
    // The length counts from the current position, so it is turned into a count from
    // startPosition: with 5 bytes read, pushLimit(12) gives 17.
    byteLimit += getTotalBytesRead();
    int oldLimit = currentLimit;
    // A nested region may not reach past the enclosing one: with an outer limit of 15, the 17
    // above throws truncatedMessage.
    if (byteLimit > oldLimit) {
      throw InvalidInputException.truncatedMessage();
    }
    currentLimit = byteLimit;
    recomputeBufferSizeAfterLimit();
    return oldLimit;
  }

  @Override
  public boolean readBool() throws InvalidInputException {
    // Any non-zero varint counts as true, and the value is read as 64 bits so that ten-byte
    // encodings are consumed in full.
    return readRawVarint64() != 0;
  }

  @Override
  public ByteString readBytes() throws InvalidInputException {
    // Checking length against limit minus position respects a pushed limit. The positive case is
    // tested first, then 0 returns the shared empty value, and only after that are negative and
    // too-long lengths told apart.
    final int length = readRawVarint32();
    if (length > 0 && length <= (int) (limit - position)) {
      final byte[] bytes = new byte[length];
      UnsafeAccess.memory.copyToArray(position, bytes, length);
      position += length;
      return new ByteString(bytes);
    }
    if (length == 0) {
      return ByteStrings.EMPTY;
    }
    if (length < 0) {
      throw InvalidInputException.negativeSize();
    }
    throw InvalidInputException.truncatedMessage();
  }

  @Override
  public double readDouble() throws InvalidInputException {
    // The fixed64 bits are reinterpreted as an IEEE-754 double and not converted numerically.
    return Double.longBitsToDouble(readFixed64());
  }

  @Override
  public int readEnum() throws InvalidInputException {
    return readRawVarint32();
  }

  @Override
  public long readEnumLong() throws InvalidInputException {
    return readRawVarint64();
  }

  @Override
  public int readFixedInt32() throws InvalidInputException {
    return readFixed32();
  }

  @Override
  public long readFixedInt64() throws InvalidInputException {
    return readFixed64();
  }

  @Override
  public float readFloat() throws InvalidInputException {
    return Float.intBitsToFloat(readFixed32());
  }

  @Override
  public int readInt32() throws InvalidInputException {
    return readRawVarint32();
  }

  @Override
  public int readSFixedInt32() throws InvalidInputException {
    return readFixed32();
  }

  @Override
  public long readSFixedInt64() throws InvalidInputException {
    return readFixed64();
  }

  @Override
  public int readSInt32() throws InvalidInputException {
    // Zigzag maps unsigned varints back to signed values, so 0, 1, 2 and 3 become 0, -1, 1 and -2.
    return CodedInputBase.decodeZigZag32(readRawVarint32());
  }

  @Override
  public long readSInt64() throws InvalidInputException {
    return CodedInputBase.decodeZigZag64(readRawVarint64());
  }

  @Override
  public String readString() throws InvalidInputException {
    // This follows the same length checks as readBytes, and position moves only after the bytes
    // are copied and decoded.
    final int length = readRawVarint32();
    if (length > 0 && length <= (int) (limit - position)) {
      final byte[] bytes = new byte[length];
      UnsafeAccess.memory.copyToArray(position, bytes, length);
      // Malformed UTF-8 is replaced rather than rejected here, so no byte sequence is rejected,
      // unlike readStringRequireUtf8.
      String result = new String(bytes, StandardCharsets.UTF_8);
      position += length;
      return result;
    }
    if (length == 0) {
      return "";
    }
    if (length < 0) {
      throw InvalidInputException.negativeSize();
    }
    throw InvalidInputException.truncatedMessage();
  }

  @Override
  public String readStringRequireUtf8() throws InvalidInputException {
    final int length = readRawVarint32();
    if (length > 0 && length <= (int) (limit - position)) {
      // Converts the current address to a buffer index so that the decoder can read the bytes in
      // place without copying them first.
      final int offset = (int) (position - baseAddress);
      Utf8Decoder decoder = Utf8Holder.checks;
      String result;
      // The decoder depends on how the buffer is backed: a heap array is read at arrayOffset plus
      // index, a direct buffer goes to decodeDirect, and any other buffer goes to the generic
      // decodeBuffer.
      if (buffer.hasArray()) {
        result = decoder.decodeArray(buffer.array(), buffer.arrayOffset() + offset, length);
      } else {
        result = buffer.isDirect()
            ? decoder.decodeDirect(buffer, offset, length)
            : Utf8Decoder.decodeBuffer(buffer, offset, length);
      }
      // position advances only after decoding returns, so if the decoder throws, the position is
      // left at the string's first byte.
      position += length;
      return result;
    }
    if (length == 0) {
      return "";
    }
    if (length <= 0) {
      throw InvalidInputException.negativeSize();
    }
    throw InvalidInputException.truncatedMessage();
  }

  @Override
  public int readTag() throws InvalidInputException {
    // Returning 0 at the limit is how callers learn that the input or the current nested region
    // has ended, since 0 is rejected as a real tag below.
    if (isAtEnd()) {
      lastTag = 0;
      return 0;
    }
    lastTag = readRawVarint32();
    // The field number sits above the three wire-type bits and must not be zero.
    if (lastTag >>> 3 == 0) {
      throw InvalidInputException.invalidTag();
    }
    return lastTag;
  }

  @Override
  public int readUInt32() throws InvalidInputException {
    return readRawVarint32();
  }

  @Override
  public long readUInt64() throws InvalidInputException {
    return readRawVarint64();
  }

  public int readFixed32() throws InvalidInputException {
    // The four bytes are checked up front, so position is only moved once the read cannot run past
    // limit.
    if (limit - position < 4) {
      throw InvalidInputException.truncatedMessage();
    }
    long pos = position;
    position = pos + 4;
    // The bytes are assembled little-endian: 01 02 00 00 gives 0x0201, which is 513.
    return (UnsafeAccess.memory.getByte(pos) & 0xff)
        | ((UnsafeAccess.memory.getByte(pos + 1) & 0xff) << 8)
        | ((UnsafeAccess.memory.getByte(pos + 2) & 0xff) << 16)
        | ((UnsafeAccess.memory.getByte(pos + 3) & 0xff) << 24);
  }

  public long readFixed64() throws InvalidInputException {
    if (limit - position < 8) {
      throw InvalidInputException.truncatedMessage();
    }
    long pos = position;
    position = pos + 8;
    // The same little-endian assembly as readFixed32, but with long masks so that shifts of 32 and
    // above keep their bits.
    return (UnsafeAccess.memory.getByte(pos) & 0xffL)
        | ((UnsafeAccess.memory.getByte(pos + 1) & 0xffL) << 8)
        | ((UnsafeAccess.memory.getByte(pos + 2) & 0xffL) << 16)
        | ((UnsafeAccess.memory.getByte(pos + 3) & 0xffL) << 24)
        | ((UnsafeAccess.memory.getByte(pos + 4) & 0xffL) << 32)
        | ((UnsafeAccess.memory.getByte(pos + 5) & 0xffL) << 40)
        | ((UnsafeAccess.memory.getByte(pos + 6) & 0xffL) << 48)
        | ((UnsafeAccess.memory.getByte(pos + 7) & 0xffL) << 56);
  }

  public int readRawVarint32() throws InvalidInputException {
    long pos = position;
    // Empty input goes to the slow path, which throws truncatedMessage.
    if (limit == pos) {
      return (int) readRawVarint64SlowPath();
    }
    long next = pos + 1;
    byte curByte = UnsafeAccess.memory.getByte(pos);
    if (curByte >= 0) {
      position = next;
      return curByte;
    }
    // The unrolled path below reads up to ten bytes with no bounds checks, so it runs only when at
    // least ten bytes remain from pos; otherwise the slow path checks each byte.
    if (limit - next < 9) {
      return (int) readRawVarint64SlowPath();
    }
    // Each byte is sign-extended, so the sign of the running XOR shows whether the last byte read
    // had its continuation bit set. The mask XOR then clears the extension bits: for AC 02, the
    // value 0xFFFFFEAC XOR 0xFFFFFF80 gives 300.
    int result = curByte ^ (UnsafeAccess.memory.getByte(next++) << 7);
    if (result < 0) {
      result ^= (~0 << 7);
    } else {
      result ^= (UnsafeAccess.memory.getByte(next++) << 14);
      if (result >= 0) {
        result ^= ((~0 << 7) ^ (~0 << 14));
      } else {
        result ^= (UnsafeAccess.memory.getByte(next++) << 21);
        if (result < 0) {
          result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21));
        } else {
          curByte = UnsafeAccess.memory.getByte(next++);
          result ^= (curByte << 28);
          result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28));
          // Skip the upper bytes of a longer varint; fall back to the slow path if it does not end.
          if (curByte < 0) {
            if (UnsafeAccess.memory.getByte(next++) < 0) {
              if (UnsafeAccess.memory.getByte(next++) < 0) {
                if (UnsafeAccess.memory.getByte(next++) < 0) {
                  if (UnsafeAccess.memory.getByte(next++) < 0) {
                    if (UnsafeAccess.memory.getByte(next++) < 0) {
                      return (int) readRawVarint64SlowPath();
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // position is committed only on success, so a slow-path fallback restarts from the varint's
    // first byte.
    position = next;
    return result;
  }

  public long readRawVarint64() throws InvalidInputException {
    long pos = position;
    if (limit == pos) {
      return readRawVarint64SlowPath();
    }
    long next = pos + 1;
    byte b = UnsafeAccess.memory.getByte(pos);
    if (b >= 0) {
      position = next;
      return b;
    } else if (limit - next < 9) {
      return readRawVarint64SlowPath();
    }
    // The same sign-driven XOR decoding as readRawVarint32, carried on to nine bytes with long
    // shifts from 28 upward.
    long result = b;
    result ^= (UnsafeAccess.memory.getByte(next++) << 7);
    if (result < 0) {
      result ^= (~0 << 7);
    } else {
      result ^= (UnsafeAccess.memory.getByte(next++) << 14);
      if (result >= 0) {
        result ^= ((~0 << 7) ^ (~0 << 14));
      } else {
        result ^= (UnsafeAccess.memory.getByte(next++) << 21);
        if (result < 0) {
          result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21));
        } else {
          result ^= ((long) UnsafeAccess.memory.getByte(next++) << 28);
          if (result >= 0) {
            result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28));
          } else {
            result ^= ((long) UnsafeAccess.memory.getByte(next++) << 35);
            if (result < 0) {
              result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28) ^ (~0L << 35));
            } else {
              result ^= ((long) UnsafeAccess.memory.getByte(next++) << 42);
              if (result >= 0) {
                result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28) ^ (~0L << 35) ^ (~0L << 42));
              } else {
                result ^= ((long) UnsafeAccess.memory.getByte(next++) << 49);
                if (result < 0) {
                  result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28) ^ (~0L << 35) ^ (~0L
                      << 42) ^ (~0L << 49));
                } else {
                  result ^= ((long) UnsafeAccess.memory.getByte(next++) << 56);
                  result ^= ((~0 << 7) ^ (~0 << 14) ^ (~0 << 21) ^ (~0 << 28) ^ (~0L << 35) ^ (~0L
                      << 42) ^ (~0L << 49) ^ (~0L << 56));
                  // A tenth byte is consumed only when the sign bit is still set at this point,
                  // and if that byte also continues, the slow path takes over.
                  if (result < 0) {
                    if (UnsafeAccess.memory.getByte(next++) < 0) {
                      return readRawVarint64SlowPath();
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    position = next;
    return result;
  }

  /**
   * Reads one byte at a time with a bounds check each time, which allows at most ten bytes (shifts
   * 0 to 63). For AC 02 it gives 0x2C | (0x02 << 7) = 300.
   */
  public long readRawVarint64SlowPath() throws InvalidInputException {
    long result = 0;
    for (int shift = 0; shift < 64; shift += 7) {
      long pos = position;
      if (pos == limit) {
        throw InvalidInputException.truncatedMessage();
      }
      final byte b = UnsafeAccess.memory.getByte(pos);
      // position moves with each byte, so when an exception is thrown it points past the bytes
      // already consumed.
      position = pos + 1;
      result |= (long) (b & 0x7f) << shift;
      if ((b & 0x80) == 0) {
        return result;
      }
    }
    // A tenth byte that still has its continuation bit set makes the encoding too long for 64
    // bits.
    throw InvalidInputException.malformedVarint();
  }

  public void recomputeBufferSizeAfterLimit() {
    // Adds back any tail cut off by an earlier limit, so that bufferEnd measures the real end of
    // the data.
    limit += bufferSizeAfterLimit;
    int bufferEnd = (int) (limit - startPosition);
    // With real end startPosition+20 and currentLimit 12, 8 bytes are parked and limit becomes
    // startPosition+12. With currentLimit at Integer.MAX_VALUE, nothing is cut off.
    if (bufferEnd > currentLimit) {
      // Limit is in current buffer.
      bufferSizeAfterLimit = bufferEnd - currentLimit;
      limit -= bufferSizeAfterLimit;
    } else {
      bufferSizeAfterLimit = 0;
    }
  }
}
