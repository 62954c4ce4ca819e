/*
 * Turns coordinates into places (reverse lookup) and search text within a bounding box into places
 * (forward lookup), using the Android Geocoder. Each suspend method checks Geocoder.isPresent(),
 * runs the blocking call on Dispatchers.IO, and returns GeocodeSuccess for a non-empty list or
 * GeocodeError otherwise. Every address passes through toPlace, which drops any that fail its
 * filters. The geocoder is built once at construction, so GoogleGeocoderInitializer.context must
 * be set first or init throws IllegalStateException.
 */
package unnamed

import android.location.Address
import android.location.Geocoder
import com.pschsch.geocoder.google.impl.GoogleGeocoderInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Locale

class PlaceGeocoder(language: String?) {
    val geocoder: Geocoder

    init {
        val context = GoogleGeocoderInitializer.context ?: throw IllegalStateException("context not initialized")
        // A non-null language goes to Locale(String); a null one falls back to the context's
        // configured locale.
        val locale = language?.let(::Locale)
            ?: (GoogleGeocoderInitializer.context ?: throw IllegalStateException("context not initialized")).resources.configuration.locale
        geocoder = Geocoder(context, locale)
    }

    suspend fun reverseLookup(m: LatLng2, i: Int): Any {
        // The elvis applies only to the else branch, so when no geocoder is present the method
        // returns GeocodeError right away.
        val reverseGeocoder = if (Geocoder.isPresent()) geocoder else null ?: return GeocodeError("Geocoder does not exist on this device")
        val r = withContext(Dispatchers.IO) {
            reverseLookupBlocking(reverseGeocoder, m.latitude, m.longitude)
        }
        // An empty list also covers the case where toPlace filtered out every address.
        return when {
            r.isNotEmpty() -> GeocodeSuccess(r)
            else -> GeocodeError("no results")
        }
    }

    suspend fun forwardLookup(s: String, q: LatLngBounds2): Any {
        val reverseGeocoder = if (Geocoder.isPresent()) geocoder else null ?: return GeocodeError("Geocoder does not exist on this device")
        val r = withContext(Dispatchers.IO) {
            forwardLookupBlocking(reverseGeocoder, s, q)
        }
        return when {
            r.isNotEmpty() -> GeocodeSuccess(r)
            else -> GeocodeError("no results")
        }
    }

    companion object {
        private fun reverseLookupBlocking(geocoder: Geocoder, d: Double, d1: Double): List<Place> {
            // At most 4 addresses are requested, and a null result becomes an empty list.
            @Suppress("DEPRECATION")
            val addresses = geocoder.getFromLocation(d, d1, 4)
                ?: emptyList()
            // Only index 0 keeps the queried coordinates. For example, with 3 results the first
            // place uses the input lat/lng and the other two use their own.
            return addresses.mapIndexedNotNull { i, j ->
                toPlace(j, d.takeIf { i == 0 }, d1.takeIf { i == 0 })
            }
        }

        private fun forwardLookupBlocking(geocoder: Geocoder, s: String, q: LatLngBounds2): List<Place> {
            @Suppress("DEPRECATION")
            val addresses = geocoder.getFromLocationName(
                s, //query
                4, //num of addresses
                q.southwest.latitude, //bounds
                q.southwest.longitude,
                q.northeast.latitude,
                q.northeast.longitude
            ) ?: emptyList()
            // Passing null coordinates makes every place use the address's own latitude and
            // longitude.
            return addresses.mapNotNull { j: Address -> toPlace(j, null, null) }
        }

        private fun toPlace(address: Address, d: Double?, d1: Double?): Place? {
            // skips results whose street equals the feature name, "Unnamed Road" and results without coordinates
            if(address.thoroughfare == address.featureName) return null
            if(!address.hasLatitude() || address.thoroughfare == "Unnamed Road" || !address.hasLongitude()) return null
            val a = address.thoroughfare.isNullOrEmpty()
            val b = address.locality.isNullOrEmpty()
            // needs a street or a locality
            if(a && b) return null
            if(address.thoroughfare == null && address.featureName != null && address.locality != null) {
                // no street while both feature name and locality are set
                return null
            }
            // zero coordinates are treated as invalid
            if(address.latitude == 0.0) return null
            if(address.longitude == 0.0) return null
            // A null or empty street falls back to the locality; the check above guarantees at
            // least one is non-empty.
            val mainText = if(a) address.locality else address.thoroughfare
            // A null feature name becomes an empty string, and any literal "null" substring is
            // removed.
            val secondaryText = address.featureName.orEmpty().replace("null", "")
            return when {
                // Catches matches the street check missed. For example, street "", locality
                // "Paris" and feature "Paris" give equal texts, so the result is dropped.
                mainText != secondaryText -> Place(
                    address.locality.orEmpty(), mainText ?: throw NullPointerException(), secondaryText,
                    LatLng2(d ?: address.latitude, d1 ?: address.longitude),
                )
                else -> null
            }
        }
    }
}
