package unnamed;

import telsanix.driver.AdditionService;

public final class ServiceCallTask implements Runnable {


    public final
    AdditionService service;

    public final int firstValue;
    public final int secondValue;


    public ServiceCallTask(AdditionService service, int firstValue, int secondValue) {
        this.service = service;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    @Override
    public final void run() {
        try {
            // Both ints go to the main screen's satellite line as decimal strings. Exceptions are
            // logged, not passed to the thread running this task.
            service.app.mainActivity.updateSatellites(String.valueOf(firstValue), String.valueOf(secondValue));
        } catch (Exception errInfo) {
            service.app.logException(errInfo);
        }
    }
}
