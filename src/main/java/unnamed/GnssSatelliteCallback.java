/*
 * Handles GNSS status updates for the driver service. Each update first stores a snapshot of every
 * satellite for diagnostics. When the app's satellite log mode is 1, it also builds a JSON array
 * with one entry per GPS satellite and a closing summary entry. Under the service's lock it then
 * records how many satellites are used in the fix and posts a UI update. With fewer than three in
 * use it may fall back to the last known location. With three or more, and a driver status equal
 * to the localized no-GPS text, it tries to reuse a fresh GPS location and logs how stale the
 * coordinates are.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Date;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;
import org.json.JSONObject;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.AdditionService;
import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class GnssSatelliteCallback extends GnssStatus.Callback
{
	public final AdditionService service;

	public GnssSatelliteCallback(AdditionService service)
	{
		this.service = service;
	}

	@Override
	public void onStarted()
	{
	}

	@Override
	public void onStopped()
	{
	}

	@Override
	public void onFirstFix(int ttffMillis)
	{
		// A first fix marks GPS as fixed and present and resets the lost counter.
		this.service.gpsFix = true;
		this.service.app.getClass();
		this.service.gpsSignal = true;
		this.service.gpsLostCount = 0;
	}

	@Override
	public void onSatelliteStatusChanged(GnssStatus status)
	{
		Object previousSatellites = LocationDiagnostics.satellites;
		Intrinsics.checkNotNullParameter(status, "status");
		// снимок спутников для диагностики
		ArrayList satellites = new ArrayList<>(status.getSatelliteCount());
		int total = status.getSatelliteCount();
		for (int n = 0; n < total; ++n)
		{
			satellites.add(new SatelliteInfo(status.getConstellationType(n), status.getSvid(n), status.getCn0DbHz(n),
					status.getElevationDegrees(n), status.getAzimuthDegrees(n), status.usedInFix(n)));
		}
		// The field gets a new list instead of the old one being changed, so code still holding
		// the previous list keeps a complete snapshot.
		LocationDiagnostics.satellites = satellites;
		// elapsedRealtime is monotonic, so the age of this snapshot is not affected by changes to
		// the wall clock.
		LocationDiagnostics.lastSatelliteUpdateMs = SystemClock.elapsedRealtime();

		int satelliteCount = status.getSatelliteCount();
		JSONArray jis = new JSONArray();
		int inUse = 0;

		int navstarCount = 0;
		// Every satellite used in the fix is counted, but only GPS-constellation satellites,
		// labelled NAVSTAR, are written to the JSON array, and only in log mode 1.
		for (int n = 0; n < satelliteCount; ++n)
		{

			if (status.usedInFix(n))
			{
				inUse += 1;
			}
			if (this.service.app.satelliteLogMode == 1)
			{
				JSONObject json = new JSONObject();
				try
				{
					String ss;
					switch (status.getConstellationType(n))
					{
					case GnssStatus.CONSTELLATION_BEIDOU:
						ss = "BEIDOU";
						break;
					case GnssStatus.CONSTELLATION_GALILEO:
						ss = "GALILEO";
						break;
					case GnssStatus.CONSTELLATION_GLONASS:
						ss = "GLONASS";
						break;
					case GnssStatus.CONSTELLATION_GPS:
						ss = "NAVSTAR";
						break;
					case GnssStatus.CONSTELLATION_IRNSS:
						ss = "IRNSS";
						break;
					case GnssStatus.CONSTELLATION_QZSS:
						ss = "QZSS";
						break;
					case GnssStatus.CONSTELLATION_SBAS:
						ss = "SBAS";
						break;
					default:
						ss = "UNKNOWN";
					}
					if (ss.equals("NAVSTAR"))
					{
						navstarCount++;
						json.put("svid", String.valueOf(status.getSvid(n)));
						json.put("usedInFix", String.valueOf(status.usedInFix(n)));
						json.put("ad", String.valueOf(status.getAzimuthDegrees(n)));
						// getBasebandCn0DbHz exists only from API level 30, so older devices omit
						// that key.
						if (Build.VERSION.SDK_INT >= 30)
						{
							json.put("BasebandCn0DbHz", String.valueOf(status.getBasebandCn0DbHz(n)));
						}
						json.put("CarrierFrequencyHz", String.valueOf(status.getCarrierFrequencyHz(n)));
						json.put("Cn0DbHz", String.valueOf(status.getCn0DbHz(n)));
						json.put("t", ss);
						json.put("ed", String.valueOf(status.getElevationDegrees(n)));
						jis.put(json);
					}
				}
				catch (Exception e)
				{
					// A JSON error for one satellite is logged and the loop goes on with the next.
					this.service.app.logException(e);
				}

			}
		}

		// The summary is appended last; for example, 12 in view, 7 in use and 5 GPS satellites
		// give inview 12, inuse 7, navstarCount 5 plus the current time.
		if (this.service.app.satelliteLogMode == 1)
		{
			try
			{
				JSONObject json = new JSONObject();
				json.put("inview", satelliteCount);
				json.put("inuse", inUse);
				json.put("navstarCount", navstarCount);
				json.put("time", new Date(System.currentTimeMillis()));
				jis.put(json);
				// app.satelliteInfo is replaced only in log mode 1, so in other modes it keeps its
				// earlier value.
				this.service.app.satelliteInfo = jis;
			}
			catch (Exception e1)
			{
				this.service.app.logException(e1);
			}
		}

		synchronized (this.service)
		{
			this.service.satelliteCount = inUse;
			// The localized no-GPS text is lowercased so the comparison with the driver status
			// below ignores case.
			String str = this.service.app.getLocalizedString(R.string.key_no_gps).toLowerCase();
			SidemenuSampleActivity activity = this.service.app.mainActivity;
			if (activity != null)
			{
				// The UI task is posted only while a main activity exists; it gets both the
				// in-view and in-use counts.
				activity.uiHandler.post(new ServiceCallTask(this.service, satelliteCount, inUse));
			}

			if (inUse < 3)
			{
				// в фиксе меньше трёх спутников
				if (this.service.app.isGpsCheckEnabled())
				{
					// gpsLost is only ever set to true here, and only when the app's GPS check is
					// enabled.
					if (!this.service.app.additionService.gpsLost)
					{
						this.service.app.additionService.gpsLost = true;
					}
				}
				// The fallback runs only when calc_price_if_not_gps is 1 and the location mode is
				// not 4.
				if (this.service.app.getIntSetting("calc_price_if_not_gps") == 1)
				{
					if (this.service.app.locationMode != 4)
					{
						Location last_loc = this.service.app.getLastLocation();
						long ct = SystemClock.elapsedRealtime();
						// логируем не чаще раза в 30 секунд
						boolean needlog = true;
						// Example: with lastWakeMs at 100000 and now 125000, 25 s have passed, so
						// nothing is logged and lastWakeMs is kept; at 131000 it logs and moves
						// lastWakeMs to 131000.
						if (ct - this.service.lastWakeMs > 30 * 1000)
						{
							needlog = true;
						}
						else
						{
							needlog = false;
						}

						if (needlog)
						{
							this.service.lastWakeMs = ct;
						}

						if (last_loc != null)
						{

							if (needlog)
							{
								this.service.app.logMessage("getLocation getLastKnownLocation last_loc:" + last_loc);
							}

							// This age uses wall-clock time against the listener's last fix; for
							// example, 12000 ms exceeds the 10 s limit, so the last known location
							// is passed on with false and true flags.
							long _passed = System.currentTimeMillis() - this.service.app.gpsListener.lastFixTime;

							if (_passed > 10 * 1000)
							{
								this.service.handleLocation(last_loc, false, true);
							}
						}
						else
						{
							if (needlog)
							{
								this.service.app.logMessage("getLocation getLastKnownLocation last_loc:null");
							}
						}
					}
				}
			}
			else
			{
				if (inUse >= 3)
				{
					// спутников достаточно, а у водителя статус без GPS
					if (this.service.app.driverStatus.toLowerCase().equals(str))
					{
						Location last_loc = this.service.app.getLastLocation();
						String islocstr = "null";
						boolean is_loc_mock_provider = false;
						// msgps stays -1 when there is no last location, which is the value the
						// log line below then shows.
						long msgps = -1;
						if (last_loc != null)
						{
							is_loc_mock_provider = last_loc.isFromMockProvider();
							islocstr = last_loc.toString();
							msgps = this.service.timeDiffFromNow(last_loc);
							// The last location is reused only if it comes from the GPS provider,
							// is under 300000 ms old, and is accepted by locationConfig when one
							// is set.
							if (last_loc.getProvider() != null)
							{
								if (last_loc.getProvider().equals(LocationManager.GPS_PROVIDER))
								{
									if (msgps < 300 * 1000)
									{
										boolean isok = true;
										if (this.service.app.locationConfig != null)
										{
											isok = this.service.app.locationConfig.accept(last_loc);
										}

										if (isok)
										{
											// The listener is updated before the service handles
											// the location, so both see the same reused fix.
											this.service.app.gpsListener.updateLocation(last_loc);
											this.service.handleLocation(last_loc, true, true);

											this.service.app.logMessage("посчитали по сторонним показаниям gps mock:"
													+ is_loc_mock_provider);
										}
									}
								}
							}
						}
						this.service.app.logMessage("зафиксировано " + String.valueOf(inUse) + " спутников, статус у водителя "
								+ this.service.app.driverStatus + " посл коорд:" + islocstr + " mock:" + is_loc_mock_provider
								+ " свежесть координат:" + msgps + " мс");

						long now = System.currentTimeMillis();
						int diff = 0;
						int passedSec = this.service.secondsBetween(this.service.mLastLocationMillis2, now);
						// A zero timestamp means no coordinates were ever recorded there, so diff
						// stays 0 and the timeout check below cannot fire.
						if (this.service.mLastLocationMillis2 == 0)
						{
							this.service.app.logMessage("координат от таксометра нет");
						}
						else
						{
							diff = passedSec;
						}

						// Example: with a 60 s timeout and 75 s since the last coordinates, the
						// log reports them 15 s past the limit.
						if (diff > this.service.app.coordinateTimeoutSec)
						{
							int dif2 = diff - this.service.app.coordinateTimeoutSec;
							if (dif2 > 0)
							{
								this.service.app.logMessage(
										"последние координаты полученные от таксометра старее "
												+ this.service.app.coordinateTimeoutSec + " сек на " + String.valueOf(dif2));
							}

						}
						OsmandApplication appli = this.service.app;
						if (appli.gpsListener != null)
						{
							this.service.secondsBetween(appli.gpsListener.lastFixTime, now);
							// Only a listener that has never had a fix (lastFixTime 0) is logged.
							if (appli.gpsListener.lastFixTime == 0)
							{
								this.service.app.logMessage("координат от слушателя нет");
							}
						}
						else
						{
							this.service.app.logMessage("app.mylmGPS==null");
						}
					}
				}
			}

		}
	}
}
