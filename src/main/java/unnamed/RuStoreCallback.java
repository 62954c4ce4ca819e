/*
 * Logs RuStore task results for the application, with kind choosing the event. On success, kind 0
 * logs push availability and other kinds store the received token as pushToken before logging it
 * and calling updatePushToken with rustore. On failure, kind 1 logs an availability error and
 * other kinds a token failure.
 */
package unnamed;

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult;
import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;

import telsanix.driver.OsmandApplication;

public final class RuStoreCallback implements OnSuccessListener, OnFailureListener {
    public final int kind;
    public final OsmandApplication application;
    public RuStoreCallback(int kind, OsmandApplication application) {
        this.kind = kind;
        this.application = application;
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Failure and success branch on different kinds: failure singles out 1, while success
        // singles out 0.
        switch( this.kind) {
            case 1:
                application.writeLog("RuStore push availability error: " + throwable);
                break;
            default:
                application.writeLog("RuStore getToken failed: " + throwable);
                break;
        }

    }

    @Override
    public void onSuccess(Object result) {

        switch( this.kind) {
            case 0: {
                FeatureAvailabilityResult availability = (FeatureAvailabilityResult) result;

                application.writeLog("RuStore push availability: " + availability);

                break;
            }

            default: {
                String token = (String) result;

                application.pushToken = token;
                application.writeLog("rustore token: " + token);

                application.updatePushToken("rustore");

                break;
            }
        }
    }

}
