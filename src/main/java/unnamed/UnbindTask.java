/*
 * Releases a bound service connection, chosen by kind. Kind 0 unbinds once no other calls are
 * pending. Any other kind detaches the death recipient after the service dies.
 */
package unnamed;

public final class UnbindTask extends BackgroundTask {
    public final int kind;
    public final Object target;

    public UnbindTask(int kind, Object target) {
        super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0: {
                // The lock keeps the count check and the unbind together, so no other call can
                // slip in between them.
                synchronized (((ServiceConnectionManager) this.target).lock) {
                    // Unbinds when the count is already zero or below, or when decrementing it
                    // reaches zero: a count of 2 drops to 1 and stays open, while 1 drops to 0 and
                    // unbinds.
                    if (((ServiceConnectionManager) this.target).pendingCalls.get() <= 0 || ((ServiceConnectionManager) this.target).pendingCalls.decrementAndGet() <= 0) {
                        ServiceConnectionManager manager = (ServiceConnectionManager) this.target;
                        if (manager.service != null) {
                            manager.logger.log("Unbind from service.");
                            ServiceConnectionManager boundManager = (ServiceConnectionManager) this.target;
                            boundManager.context.unbindService(boundManager.connection);
                            ServiceConnectionManager staleManager = (ServiceConnectionManager) this.target;
                            // References are cleared after unbindService, so a later bind starts
                            // from scratch.
                            staleManager.bound = false;
                            staleManager.service = null;
                            staleManager.connection = null;
                        }
                        ((ServiceConnectionManager) this.target).finishUnbind();
                    } else {
                        ((ServiceConnectionManager) this.target).logger.log("Leaving the connection open for other ongoing calls.");
                    }
                }
                return;
            }
            default: {
                // Here the target is a death handler, and its manager's service must be non-null
                // or this throws NullPointerException.
                ServiceConnectionManager manager = (ServiceConnectionManager) ((DeathHandler) this.target).manager;
                manager.logger.log("unlinkToDeath");
                // Flag 0 is the only flag unlinkToDeath takes.
                manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
                manager.service = null;
                manager.bound = false;
                return;
            }
        }
    }
}
