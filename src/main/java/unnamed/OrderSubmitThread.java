package unnamed;

import telsanix.spectehnika.CreateOrderActivity;

/** Sends the order of the form off the main thread. */
public final class OrderSubmitThread extends Thread {
    public final CreateOrderActivity activity;
    public final String phone;
    public final String startBy;
    public final String comment;

    public OrderSubmitThread(CreateOrderActivity activity, String phone, String startBy, String comment) {
        this.activity = activity;
        this.phone = phone;
        this.startBy = startBy;
        this.comment = comment;
    }

    @Override
    public final void run() {
        CreateOrderActivity.createOrder(activity, phone, startBy, comment);
    }
}
