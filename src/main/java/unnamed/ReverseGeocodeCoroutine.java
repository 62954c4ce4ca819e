/*
 * Coroutine body that reverse geocodes one latitude and longitude through PlaceGeocoder with the
 * captured Geocoder. Any exception yields an empty list instead of a failure. create copies the
 * captured values onto a new continuation, and invoke builds that copy and runs it at once with
 * Unit.
 */
package unnamed;

import android.location.Geocoder;

public final class ReverseGeocodeCoroutine extends SuspendLambda implements Function2 {
    public final Geocoder $geocoder;
    public final double $latitude;
    public final double $longitude;
    public final PlaceGeocoder this$0;

    public ReverseGeocodeCoroutine(PlaceGeocoder that, Geocoder geocoder, double latitude, double longitude, Continuation completion) {
        super(2, completion);
        this.this$0 = that;
        this.$geocoder = geocoder;
        this.$latitude = latitude;
        this.$longitude = longitude;
    }

    @Override
    public final Object invokeSuspend(Object up) {
        CoroutineSingletons coroutineSuspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // The incoming result is checked before any work is done.
        ActionBarHost.throwOnFailure(up);
        try {
            return PlaceGeocoder.reverseGeocode(this.this$0, this.$geocoder, this.$latitude, this.$longitude);
        } catch (Exception inline) {
            return EmptyList.INSTANCE;
        }
    }

    @Override
    public final Continuation create(Object self, Continuation that) {
        // The scope argument is ignored; only the new continuation differs from this instance.
        return new ReverseGeocodeCoroutine(this.this$0, this.$geocoder, this.$latitude, this.$longitude, that);
    }

    @Override
    public final Object invoke(Object param, Object param2) {
        return ((ReverseGeocodeCoroutine) create((CoroutineScope) param, (Continuation) param2)).invokeSuspend(Unit.INSTANCE);
    }
}
