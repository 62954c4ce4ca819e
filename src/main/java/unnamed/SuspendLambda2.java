/*
 * Two-argument suspend block with two uses chosen by constructor: mode 0 carries a ResourceName
 * and a Long and, when run, passes both to e on its receiver; mode 1 carries a scope, a target and
 * a codec. invoke makes a fresh copy through create and runs it with fn4.a as the resumed value.
 */
package unnamed;

import java.util.Collections;

public final class SuspendLambda2 extends b74 implements hh1 {
    public final int mode;
    public final Object first;
    public final Object second;
    /**
     * Mutable because create sets it on the copy after construction in mode 0.
     */
    public Object receiver;

    public SuspendLambda2(cs scope, zk4 target, JsonCodec jsonCodec, Continuation2 continuation2) {
        super(2, continuation2);
        this.mode = 1;
        this.receiver = scope;
        this.first = target;
        this.second = jsonCodec;
    }

    public SuspendLambda2(ResourceName resourceName, Long l, Continuation2 continuation2) {
        super(2, continuation2);
        this.mode = 0;
        this.first = resourceName;
        this.second = l;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        switch (this.mode) {
            case 0:
                SuspendLambda2 lambda = new SuspendLambda2((ResourceName) this.first, (Long) this.second, continuation2);
                lambda.receiver = obj;
                return lambda;
            default:
                cs scope = (cs) this.receiver;
                return new SuspendLambda2(scope, (zk4) this.first, (JsonCodec) this.second, continuation2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0:
                // A fresh copy per call keeps one invocation's receiver from leaking into another.
                return ((SuspendLambda2) create((yr2) obj, (Continuation2) obj2)).invokeSuspend(fn4.a);
            default:
                ((SuspendLambda2) create((AppScope) obj, (Continuation2) obj2)).invokeSuspend(fn4.a);
                throw null;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.mode;
        Object obj2 = this.first;
        switch (i) {
            case 0:
                vf0 suspended = vf0.COROUTINE_SUSPENDED;
                ActionBarHost.checkResult(obj);
                ((yr2) this.receiver).e((ResourceName) obj2, (Long) this.second);
                // Completes at once with fn4.a and never suspends.
                return fn4.a;
            default:
                vf0 suspended2 = vf0.COROUTINE_SUSPENDED;
                ActionBarHost.checkResult(obj);
                cs scope = (cs) this.receiver;
                w74 shared = un.a;
                Preconditions2.checkNotNull(scope, "<this>");
                new vy1((Object) null, scope);
                Preconditions2.checkNotNull((zk4) obj2, "<this>");
                Collections.EMPTY_LIST.get(0).getClass();
                throw new ClassCastException();
        }
    }
}
