package unnamed;

import java.util.TimerTask;

import telsanix.driver.AdditionService;

/**
 * The service's timer ticks, by kind: 0: the waiting second (DowntimeTask 3 on the service's handler);
 * 1: the 10 s tick of a started order: shift time, overlay and the saved state.
 */
public final class TimerTaskAdapter extends TimerTask {
    public final AdditionService service;
    public final int kind;

    public TimerTaskAdapter(AdditionService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                service.handler.post(new DowntimeTask(service, 3));
                return;
            case 1:
                service.handler.post(() -> {
                    service.updateShiftTime();
                    service.updateOverlay();
                    service.saveTaxometr();
                });
                return;
            default:
                return;
        }
    }
}
