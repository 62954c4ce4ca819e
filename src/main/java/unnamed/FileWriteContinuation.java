/*
 * Holds state for yg2.i between calls: invokeSuspend saves the result, sets the sign bit of label
 * and calls yg2.i again with this object.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;

public final class FileWriteContinuation extends se0 {
    public FileOutputStream stream;
    public long savedLength;
    public Object result;
    public int label;

    public FileWriteContinuation(qe0 completion) {
        super(completion);
    }

    @Override
    public final Object invokeSuspend(Object pResult) throws IOException {
 		this.result = pResult;
		this.label |= Integer.MIN_VALUE;
		return yg2.i(null, this);
	}
}
