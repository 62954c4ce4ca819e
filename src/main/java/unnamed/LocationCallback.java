package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

import telsanix.driver.AdditionService;

/** The service's network-provider listener: network fixes only feed the spoof detector. */
public final class LocationCallback implements LocationListener {
    public final AdditionService service;

    public LocationCallback(AdditionService service) {
        this.service = service;
    }

    @Override
    public void onLocationChanged(Location location) {
        NetworkLocationConfig config = service.app.locationConfig;
        if (config != null)
            config.accept(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
