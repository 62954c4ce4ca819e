/*
 * Coroutine body that runs one lookup through PlaceGeocoder.geocode for an address and a bounds
 * value. It returns that lookup's result, or an empty list if the lookup throws. create builds a
 * fresh copy with the same inputs for a new continuation. invoke chains create and invokeSuspend,
 * so each invocation runs on its own instance.
 */
package unnamed;

import android.location.Geocoder;

public final class GeocodeCoroutine extends SuspendLambda implements Function2 {

    public final PlaceGeocoder owner;

    public final Geocoder geocoder;

    public final String address;

    public final LatLngBounds2 request;

    public GeocodeCoroutine(PlaceGeocoder placeGeocoder, Geocoder geocoder, String str, LatLngBounds2 latLngBounds2, Continuation continuation) {
        super(2, continuation);
        this.owner=placeGeocoder;
        this.geocoder=geocoder;
        this.address=str;
        this.request=latLngBounds2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new GeocodeCoroutine(this.owner, geocoder, address, request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((GeocodeCoroutine)create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ActionBar.throwOnFailure(obj);
        try {
            return PlaceGeocoder.geocode(this.owner, geocoder, address, request);
        } catch (Exception unused) {
            return EmptyList.INSTANCE;
        }
    }
}
