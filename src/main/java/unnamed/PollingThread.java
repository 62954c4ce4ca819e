/*
 * Until app.stopping is set, wakes about once a minute, counting each pass in tickCount. While
 * active is nonzero, it also posts SwitchRunnable 23 to the map activity's handler.
 */
package unnamed;

import telsanix.driver.OsmandApplication;

public final class PollingThread extends Thread {
	public final OsmandApplication app;
	public int active;
	public int tickCount;

	public PollingThread(int active, OsmandApplication app) {
		this.tickCount = 0;
		this.app = app;
		this.active = active;
		// The loop starts immediately, on a separate Thread that wraps this object.
		new Thread(this).start();
	}

	@Override
	public final void run() {
		try {
		while (!app.stopping) {
		
			if (active!=0) app.mapActivity.handler.post(new SwitchRunnable(23, this));
			tickCount++;
			try {
			Thread.sleep(60000);
			} catch (InterruptedException e) {}
		}
		} catch (Exception e) {}
	}
}
