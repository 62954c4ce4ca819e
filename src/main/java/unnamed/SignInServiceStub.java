/*
 * Binder stub that handles incoming transactions by code. Codes 3, 4, 6, 7, 8 and 9 read their
 * parcelable arguments and then call ensureConsumed, while any other code returns false as
 * unhandled. Only code 8 acts on what it reads: it posts the response to the handler of the
 * EventBus this stub is cast to. The other codes read their arguments and drop them. Each handled
 * code writes a no-exception header to the reply and returns true.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

public abstract class SignInServiceStub extends BinderStub {

    @Override
    public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2) {
        switch (i) {
            case 3: {
                Event2 event = (Event2) ParcelReader.readParcelable(parcel, Event2.CREATOR);
                SignInPayload payload = (SignInPayload) ParcelReader.readParcelable(parcel, SignInPayload.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                break;
            }
            case 4: {
                Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                break;
            }
            case 6: {
                Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                break;
            }
            case 7: {
                // Arguments are read in the order the caller wrote them: a Status, then a
                // GoogleSignInAccount.
                Status status = (Status) ParcelReader.readParcelable(parcel, Status.CREATOR);
                GoogleSignInAccount account = (GoogleSignInAccount) ParcelReader.readParcelable(parcel, GoogleSignInAccount.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                break;
            }
            case 8: {
                ServiceResponse response = (ServiceResponse) ParcelReader.readParcelable(parcel, ServiceResponse.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                // The cast means code 8 needs this stub to be an EventBus, or it throws
                // ClassCastException. The work runs later on that handler's looper thread, not on
                // the binder thread.
                EventBus eventBus = (EventBus)this;
                ActionRunnable actionRun = new ActionRunnable(eventBus, 8, response);
                eventBus.handler.post(actionRun);
                break;
            }
            case 9: {
                StringListResult result = (StringListResult) ParcelReader.readParcelable(parcel, StringListResult.CREATOR);
                ParcelReader.ensureConsumed(parcel);
                break;
            }
            default:
                return false;
        }
        // The reply gets an empty exception header, which the binder caller reads as success.
        parcel2.writeNoException();
        return true;
    }

    public SignInServiceStub(String str, int i) {
        super(str, i);
    }
}
