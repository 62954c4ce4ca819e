/*
 * Carries an activity's result code and optional Intent across a Parcel, and renders them as text.
 * writeToParcel writes the code, then a 0/1 flag, then the Intent only when one is present. The
 * Parcel constructor reads in exactly that order, so the two must change together. CREATOR is the
 * platform's hook for rebuilding instances when unparcelling.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ActivityResult implements Parcelable {

   public final int resultCode;

   public final Intent data;

   @Override
   public final void writeToParcel(Parcel dest, int flags) {

       dest.writeInt(this.resultCode);
       Intent data = this.data;
       // The flag tells the reader whether an Intent follows; without it a null data could not be
       // told apart from a written one.
       int hasData;
       if (data == null) {
           hasData = 0;
       } else {
           hasData = 1;
       }

       dest.writeInt(hasData);
       if (data != null) {
           data.writeToParcel(dest, flags);
       }
   }

   @Override
   public final String toString() {
       String resultName;
       StringBuilder builder = new StringBuilder("ActivityResult{").append("resultCode=");

       // -1 and 0 print as their platform constant names; any other code, e.g. 5, prints as its
       // plain number.
       if (this.resultCode == -1) {
           resultName = "RESULT_OK";
       } else if (this.resultCode == 0) {
           resultName = "RESULT_CANCELED";
       } else {
           resultName = String.valueOf(this.resultCode);
       }

       return builder.append(resultName).append(", data=").append(this.data).append('}').toString();
   }

   public ActivityResult(Intent data, int resultCode) {
       this.resultCode = resultCode;
       this.data = data;
   }

   public ActivityResult(Parcel parcel) {
       this.resultCode = parcel.readInt();
       // Reads the flag written by writeToParcel: 0 gives null data, and any other value unparcels
       // an Intent from the bytes that follow.
       this.data = parcel.readInt() == 0 ? null : Intent.CREATOR.createFromParcel(parcel);
   }

   @Override
   public final int describeContents() {
       return 0;
   }

   /**
    * Required by the Parcelable contract so the platform can rebuild instances from a Parcel.
    */
   public static final Parcelable.Creator<ActivityResult> CREATOR = new CreatorFactory(2);


}
