/*
 * When a() runs, builds a per-request key for the fragment, asks the ba0 produced by the factory
 * for a z3 under that key with the stored handler and options, and publishes the result through
 * resultRef.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class FragmentRequestTask extends bf1 {
    public final ak1 factory;
    public final sp options;
    public final AtomicReference resultRef;
    public final dg2 fragment;
    public final w3 handler;

    public FragmentRequestTask(dg2 fragment, ak1 factory, AtomicReference resultRef, w3 handler, sp options) {
        this.fragment = fragment;
        this.factory = factory;
        this.resultRef = resultRef;
        this.handler = handler;
        this.options = options;
    }

    @Override
    public final void a() {
        cf1 owner = this.fragment;
        // The counter keeps each key distinct for the same fragment: with f equal to abc and P0 at
        // 0, the keys are fragment_abc_rq#0 and then fragment_abc_rq#1.
        String key = "fragment_" + owner.f + "_rq#" + owner.P0.getAndIncrement();
        z3 launcher = ((ba0) factory.apply(null)).c(key, owner, handler, options);
        resultRef.set(launcher);
    }
}
