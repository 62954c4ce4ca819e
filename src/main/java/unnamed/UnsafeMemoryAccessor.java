/*
 * Implements the memory accessor by forwarding each read and write straight to sun.misc.Unsafe,
 * either at a raw address or at an offset within an object.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
	public UnsafeMemoryAccessor(Unsafe unsafe) {
		super(unsafe);
	}

	@Override
	public final void c(long address, byte[] to, long length) {
		// Copies length bytes from a native address into the array starting at index 0, and no
		// bounds check is made, so the caller must ensure the array holds at least length bytes.
		unsafe.copyMemory(null, address, to, UnsafeAccess.BYTE_ARRAY_BASE_OFFSET, length);
	}

	@Override
	public final boolean getBoolean(Object target, long offset) {
		return unsafe.getBoolean(target, offset);
	}

	@Override
	public final byte getByte(long address) {
		return unsafe.getByte(address);
	}

	@Override
	public final byte getByte(Object target, long offset) {
		return unsafe.getByte(target, offset);
	}

	@Override
	public final double getDouble(Object target, long offset) {
		return unsafe.getDouble(target, offset);
	}

	@Override
	public final float getFloat(Object target, long offset) {
		return unsafe.getFloat(target, offset);
	}

	@Override
	public final void putBoolean(Object target, long offset, boolean value) {
		unsafe.putBoolean(target, offset, value);
	}

	@Override
	public final void putByte(Object target, long offset, byte value) {
		unsafe.putByte(target, offset, value);
	}

	@Override
	public final void putDouble(Object target, long offset, double value) {
		unsafe.putDouble(target, offset, value);
	}

	@Override
	public final void putFloat(Object target, long offset, float value) {
		unsafe.putFloat(target, offset, value);
	}

}
