/*
 * Parcelable sign-in result holding a version code, an account, flags and a signed-in account.
 * writeToParcel writes them as numbered fields inside an object header, and CREATOR reads them
 * back.
 */
package unnamed;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class SignInResult extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInResult> CREATOR = new ParcelCreator(8);

    public final int versionCode;
    public final Account account;
    public final int flags;
    public final GoogleSignInAccount signInAccount;

    public SignInResult(int versionCode, Account account, int flags, GoogleSignInAccount googleSignInAccount) {
        this.versionCode = versionCode;
        this.account = account;
        this.flags = flags;
        this.signInAccount = googleSignInAccount;
    }

    public final void writeToParcel(Parcel parcel, int i) {
        // The returned position is needed at the end, when finishObjectHeader fills in the
        // object's length, so it must be the last call.
        int m = CoroutineUtils.beginObjectHeader(parcel, 20293);
        // Each int field is written as a header with its field number and a size of 4 bytes, then
        // the raw value; the two parcelables go through a helper as fields 2 and 4. These numbers
        // have to match what CREATOR reads.
        CoroutineUtils.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.versionCode);
        CoroutineUtils.writeParcelable(parcel, 2, this.account, i);
        CoroutineUtils.writeHeader(parcel, 3, 4);
        parcel.writeInt(this.flags);
        CoroutineUtils.writeParcelable(parcel, 4, this.signInAccount, i);
        CoroutineUtils.finishObjectHeader(parcel, m);
    }
}
