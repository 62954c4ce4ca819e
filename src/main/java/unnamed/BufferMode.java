/*
 * A BufferState variant whose behaviour is picked by an integer mode of 0, 1 or 2, which toString
 * labels Reading, Reading+Writing and Writing. Each accessor switches on the mode and either
 * returns a buffer or state held by the shared BufferStateMachine owner or falls back to the
 * BufferState implementation. Mode 0 exposes the owner's read buffer, mode 2 its write buffer and
 * mode 1 both. The view accessors hand back the owner's readWriteState, idleState, readingState or
 * writingState; for example, mode 1 gives writingState from getReadingView and readingState from
 * getWritingView.
 */
package unnamed;

import java.nio.ByteBuffer;

public final class BufferMode extends BufferState {
    public final BufferStateMachine owner;
    public final int mode;
    public BufferMode(BufferStateMachine owner, int mode) {
        super(owner.readSide, owner.writeSide);
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public ByteBuffer getReadBuffer() {
        switch (mode) {
            case 0:
                return owner.readBuffer;
            case 1:
                return owner.readBuffer;
            default:
                return super.getReadBuffer();
        }
    }

    @Override
    public ByteBuffer getWriteBuffer() {
        switch (mode) {
            case 1:
                return owner.writeBuffer;
            case 2:
                return owner.writeBuffer;
            default:
                return super.getWriteBuffer();
        }
    }

    @Override
    public BufferState getReadView() {
        switch (mode) {
            case 2:
                return owner.readWriteState;
            default:
                return super.getReadView();
        }
    }

    @Override
    public BufferState getWriteView() {
        switch (mode) {
            case 0:
                return owner.readWriteState;
            default:
                return super.getWriteView();
        }
    }

    @Override
    public BufferState getReadingView() {
        switch (mode) {
            case 0:
                return owner.idleState;
            case 1:
                return owner.writingState;
            default:
                return super.getReadingView();
        }
    }

    @Override
    public BufferState getWritingView() {
        switch (mode) {
            case 1:
                return owner.readingState;
            case 2:
                return owner.idleState;
            default:
                return super.getWritingView();
        }
    }

    @Override
    public final String toString() {
        switch (mode) {
            case 0:
                return "Reading";
            case 1:
                return "Reading+Writing";
            // Every mode other than 0 and 1, including out-of-range values, is labelled Writing,
            // although only mode 2 has its own overrides.
            default:
                return "Writing";
        }
    }
}
