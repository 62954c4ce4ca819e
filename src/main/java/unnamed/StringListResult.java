/*
 * A parcelable result holding an optional string list and an optional message. Its status depends
 * only on whether the message is null, and it writes both fields inside one outer header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

public final class StringListResult extends SafeParcelableBase implements ResultValue {
    public static final Parcelable.Creator<StringListResult> CREATOR = new ResultCreator(5);
    public final List values;
    public final String message;

    public StringListResult(String message, ArrayList values) {
        this.values = values;
        this.message = message;
    }

    @Override
    public final Status getStatus() {
        // A null message gives Status.i. Any non-null message, even an empty one, gives Status.e.
        if (this.message == null) {
            return Status.i;
        }
        return Status.e;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = CoroutineUtils.beginHeader(parcel, 20293);
        List list = this.values;
        // A null list is skipped entirely, so field 1 is absent from the parcel rather than
        // written as empty.
        if (list != null) {
            int listHeader = CoroutineUtils.beginHeader(parcel, 1);
            parcel.writeStringList(list);
            CoroutineUtils.endHeader(parcel, listHeader);
        }
        CoroutineUtils.writeString(parcel, 2, this.message);
        CoroutineUtils.endHeader(parcel, header);
    }
}
