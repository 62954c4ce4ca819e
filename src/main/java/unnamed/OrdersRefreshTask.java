package unnamed;

import java.util.TimerTask;

import telsanix.activity.tab.OrdersSquareActivity3;

/** The order list tab's refresh timer: each tick shows the free orders again on the tab's thread (ActionRunnable kind 5). */
public final class OrdersRefreshTask extends TimerTask {
    public final OrdersSquareActivity3 helper;

    public OrdersRefreshTask(OrdersSquareActivity3 helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        helper.handler.post(new ActionRunnable(5, helper, this, false));
    }
}
