/*
 * Defers one of two jobs, chosen by the kind each constructor sets: kind 0 gives a JSON string and
 * the delay to a Publisher's sender, then records the publisher's text; kind 1 enqueues a request
 * on a SessionManager with the delay and clears its pending request, then resets and stops the
 * host's connection controller and posts it a new action.
 */
package unnamed;

import java.util.Objects;

public final class DelayedTask2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;
    public final long delayMillis;

    public DelayedTask2(Publisher target, String argument, long delayMillis) {
        kind = 0;
        this.target = target;
        this.argument = argument;
        this.delayMillis = delayMillis;
    }

    public DelayedTask2(SessionManager target, Request2 argument, long delayMillis) {
        kind = 1;
        this.argument = argument;
        this.delayMillis = delayMillis;
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void run() {
switch(kind){
case 0:
Publisher p=(Publisher)target;
String json=(String)argument;
p.sender.send(delayMillis,json);
p.sender.record(p.toString());
break;
// Any kind other than 0 runs the session branch, so this is where kind 1 lands.
default:
SessionManager sm=(SessionManager) target;
Request2 r=(Request2)argument;
sm.enqueue(r,false,delayMillis);
sm.pending = null;
ConnectionController c=((ServiceHost)sm.host).connection();
c.reset();
c.stop();
c.post(new ActionRunnable(c,null));
break;
}
    }
}
