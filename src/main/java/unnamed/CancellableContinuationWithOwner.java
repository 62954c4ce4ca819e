/*
 * Wraps an oz held in cont together with an is2 held in b, and passes most calls straight to cont.
 * The two resume paths, c and g, also set the is2.h field of b to null: c does so only after
 * cont.E returns a non-null handle, while g does it every time, before it resumes cont.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class CancellableContinuationWithOwner
	implements mz, hw4
{
	public final is2 b;
	public final oz cont;

	public CancellableContinuationWithOwner(final is2 pMutex, final oz pCont)
	{
		b = pMutex;
		cont = pCont;
	}

	@Override
    public final boolean a() {
		return cont.a();
	}

	@Override
    public final void b(xp3 pSegment, final int pIndex) {
		cont.b(pSegment, pIndex);
	}

	@Override
    public final nd1 c(final Object pValue, final ih1 pOnCancellation) {
		fn4 value = (fn4)pValue;
		is2 mutex = this.b;
		nz resumer = new nz(mutex, this);
		// The nz passed to cont.E is built from b and this object, and pOnCancellation is not
		// used.
		final nd1 ndHandler = cont.E(value, resumer);
		if(ndHandler != null) {
			AtomicReferenceFieldUpdater rU = is2.h;
			rU.set(mutex, null);
		}
		return ndHandler;
	}

	@Override
    public final lf0 getContext() {
		return cont.e;
	}

	@Override
    public final void g(final Object pValue, final ih1 pOnCancellation) {
		is2.h.set(b, null);
		r unlockAction = new r(b, this);
		// g resumes with fn4.a whatever pValue was, at the index read from cont.c, wrapping an r
		// built from b and this in nz(0, ...).
		int index = cont.c;
		nz resumer = new nz(0, unlockAction);
		cont.B(fn4.a, index, resumer);
	}

	@Override
    public final void j(final Object pToken) {
		cont.j(pToken);
	}

	@Override
    public final void resumeWith(final Object pResult) {
		cont.resumeWith(pResult);
	}
}
