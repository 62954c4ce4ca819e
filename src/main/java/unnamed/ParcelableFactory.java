/*
 * Serves as the Parcel creator for thirty types, chosen by kind: cases 0 to 28 each have their own
 * type, and any other kind falls to BundleParcel. createFromParcel reads one instance of the
 * chosen type and newArray allocates an array of it, using the same numbering. Some kinds hand the
 * Parcel to the type's own constructor, while others read fields here in a fixed order that must
 * match the writer. Kind 6 and the default read the tagged-field layout: readObjectEnd gives the
 * end position, each field header is read and then decoded or skipped, and checkAtEnd verifies the
 * position afterward.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.media.RatingCompat;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import org.maplibre.android.geometry.ProjectedMeters;
import org.maplibre.android.util.TileServerOptions;

public final class ParcelableFactory implements Parcelable.Creator {
    /**
     * Fixed at construction; selects the type for both createFromParcel and newArray.
     */
    public final int kind;

    public ParcelableFactory(int i) {
        this.kind = i;
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // i collects field 1 in the default branch and stays 0 if that field is absent.
        int i = 0;
        int kind = this.kind;
        Bundle bundle = null;

        switch (kind) {
            case 0:
                return new BaseSavedState(parcel);
            case 1:
                return new ParcelableState(parcel);
            case 2:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableEntry(parcel);
            case 3:
                Preconditions2.checkNotNull(parcel, "parcel");
                ProjectedMeters projectedMeters = new ProjectedMeters();
                // Two doubles are read into a and then b, in the order they were written.
                projectedMeters.a = parcel.readDouble();
                projectedMeters.b = parcel.readDouble();
                return projectedMeters;
            case 4:
                return new ParcelableSnapshot(parcel);
            case 5:
                // Java evaluates arguments left to right, so the int is read before the float,
                // matching the write order.
                return new RatingCompat(parcel.readInt(), parcel.readFloat());
            case 6:
                // Field 2 holds the bundle, every other field is skipped
                int end = CoroutineJobUtilsKt.readObjectEnd(parcel);
                // The loop runs by position until the object end; if field 2 appears more than
                // once the last bundle wins, and if it is absent the container gets null.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // The cast to char keeps the low 16 bits of the header as the field id, while
                    // the whole header is passed on to skipField or readBundle.
                    if (((char) header) != 2) {
                        CoroutineJobUtilsKt.skipField(parcel, header);
                    } else {
                        bundle = CoroutineJobUtilsKt.readBundle(parcel, header);
                    }
                }
                CoroutineJobUtilsKt.checkAtEnd(parcel, end);
                return new BundleContainer(bundle);
            case 7:
                BinderHolder binderHolder = new BinderHolder();
                IBinder strongBinder = parcel.readStrongBinder();
                int flags = BinderDefaults.flags;
                RemoteService service = null;
                // A null binder leaves service null. Otherwise a local RemoteService found under
                // its descriptor is used directly, and any other binder is wrapped in a
                // RemoteServiceProxy that holds the remote binder.
                if (strongBinder != null) {
                    IInterface queryLocalInterface = strongBinder.queryLocalInterface(RemoteService.DESCRIPTOR);
                    if (queryLocalInterface == null || !(queryLocalInterface instanceof RemoteService)) {
                        RemoteServiceProxy proxy = new RemoteServiceProxy();
                        proxy.remote = strongBinder;
                        service = proxy;
                    } else {
                        service = (RemoteService) queryLocalInterface;
                    }
                }
                binderHolder.service = service;
                return binderHolder;
            case 8:
                return new ParcelableOptions(parcel);
            case 9:
                ByteRecord byteRecord = new ByteRecord();
                byteRecord.type = parcel.readInt();
                // The length int comes before the bytes; a negative length throws
                // NegativeArraySizeException, and readByteArray fills the array in place.
                byte[] data = new byte[parcel.readInt()];
                byteRecord.data = data;
                parcel.readByteArray(data);
                // The extras map is read as a Serializable and then cast, so a different stored
                // type fails with ClassCastException.
                byteRecord.extras = (LinkedHashMap) parcel.readSerializable();
                return byteRecord;
            case 10:
                Preconditions2.checkNotNull(parcel, "parcel");

                // name and the two parcelables are read after the ParcelableConfig constructor has
                // been given the Parcel, in this fixed order.
                ParcelableConfig config = new ParcelableConfig(parcel);
                config.name = parcel.readString();

                // Properties and options are always wrapped around new holders, and a stored
                // bundle is only copied in with putAll, so a null parcelable still yields a
                // non-null wrapper.
                TypedHolder propertiesHolder = new TypedHolder(9);
                BundleParcelable bundleParcelable = (BundleParcelable) parcel.readParcelable(BundleParcelable.class.getClassLoader());
                if (bundleParcelable != null) {
                    ((Bundle) propertiesHolder.value).putAll(bundleParcelable.bundle);
                }
                config.properties = new BundleParcelable(propertiesHolder);

                AppHolder optionsHolder = new AppHolder(11);
                ExtrasParcelable extras = (ExtrasParcelable) parcel.readParcelable(ExtrasParcelable.class.getClassLoader());
                if (extras != null) {
                    ((Bundle) optionsHolder.value).putAll(extras.bundle);
                }
                config.options = new ExtrasParcelable(optionsHolder);

                return config;

            case 11:
                Preconditions2.checkNotNull(parcel, "parcel");
                return new ParcelableItem(parcel);

            case 12:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableLabel(parcel);

            case 13:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableSelection(parcel);

            case 14:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableItemList(parcel);

            case 15:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableFilter(parcel);

            case 16:
                Preconditions2.checkNotNull(parcel, "parcel");
                return new ParcelableQuery(parcel);

            case 17:
                Preconditions2.checkNotNull(parcel, "parcel");
                return new ParcelableResult(parcel);

            case 18:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableSection(parcel);

            case 19:
                Preconditions2.checkNotNull(parcel, "parcel");
                return new ParcelableRequest(parcel);

            case 20:
                SpanRecord spanRecord = new SpanRecord();
                spanRecord.start = parcel.readInt();
                spanRecord.direction = parcel.readInt();
                // Booleans are stored as ints, and only 1 means true.
                spanRecord.flagged = parcel.readInt() == 1;
                int offsetCount = parcel.readInt();
                // offsets is allocated only for a positive count; with 0 it keeps its default
                // value.
                if (offsetCount > 0) {
                    int[] offsets = new int[offsetCount];
                    spanRecord.offsets = offsets;
                    parcel.readIntArray(offsets);
                }
                return spanRecord;

            case 21:
                SpanLayoutState layoutState = new SpanLayoutState();
                layoutState.anchor = parcel.readInt();
                layoutState.visibleAnchor = parcel.readInt();
                // Unlike SpanRecord, the counts are also kept in offsetCount and lookupCount, and
                // each array is read only when its count is positive.
                int stateOffsetCount = parcel.readInt();
                layoutState.offsetCount = stateOffsetCount;
                if (stateOffsetCount > 0) {
                    int[] stateOffsets = new int[stateOffsetCount];
                    layoutState.offsets = stateOffsets;
                    parcel.readIntArray(stateOffsets);
                }
                int lookupCount = parcel.readInt();
                layoutState.lookupCount = lookupCount;
                if (lookupCount > 0) {
                    int[] lookup = new int[lookupCount];
                    layoutState.lookup = lookup;
                    parcel.readIntArray(lookup);
                }
                layoutState.reversed = parcel.readInt() == 1;
                layoutState.fromEnd = parcel.readInt() == 1;
                layoutState.rtl = parcel.readInt() == 1;
                // The record list is read with SpanRecord's class loader so that its element class
                // resolves.
                layoutState.records = parcel.readArrayList(SpanRecord.class.getClassLoader());
                return layoutState;

            case 22:
                return new TileServerOptions(parcel);

            case 23:
                return new ParcelableMarker(parcel);

            case 24:
                new ParcelableTask(parcel);
                throw null;

            case 25:
                TransferRecord record = new TransferRecord();
                // Both lists are created first because readStringList fills an existing list
                // rather than returning one.
                record.tags = new ArrayList();
                record.values = new ArrayList();
                record.key = parcel.readString();
                record.startTime = parcel.readLong();
                record.endTime = parcel.readLong();
                record.size = parcel.readLong();
                record.offset = parcel.readLong();
                record.count = parcel.readInt();
                int code = parcel.readInt();
                record.code = code;
                // -1 marks an absent code and is turned back into null, so code must be a boxed
                // Integer.
                if (code == -1) {
                    record.code = null;
                }
                parcel.readStringList(record.tags);
                parcel.readStringList(record.values);
                return record;

            case 26:
                SlotState slotState = new SlotState(parcel);
                // The class's own loader is used for content; index and content are read after the
                // SlotState constructor has been given the Parcel.
                ClassLoader slotClassLoader = SlotState.class.getClassLoader();
                slotState.index = parcel.readInt();
                slotState.content = parcel.readParcelable(slotClassLoader);
                return slotState;

            case 27:
                // Uses the same layout as the kind 26 branch, for PageState.
                PageState pageState = new PageState(parcel);
                ClassLoader pageClassLoader = PageState.class.getClassLoader();
                pageState.index = parcel.readInt();
                pageState.content = parcel.readParcelable(pageClassLoader);
                return pageState;

            case 28:
                Preconditions2.checkNotNull(parcel, "source");
                return new ParcelableOption(parcel);

            default:
                // Fields 1 and 2 are ints, field 3 is a bundle
                int objectEnd = CoroutineJobUtilsKt.readObjectEnd(parcel);
                Bundle extrasBundle = null;
                int j = 0;
                // Headers are matched on their low 16 bits: 1 sets i, 2 sets j and 3 sets the
                // bundle, while others are skipped. Missing fields leave 0, 0 and null, and a
                // repeated field keeps its last value. For example, a parcel holding only field 2
                // with value 5 gives BundleParcel(0, 5, null).
                while (parcel.dataPosition() < objectEnd) {
                    int header = parcel.readInt();
                    char c = (char) header;
                    if (c != 1) {
                        if (c != 2) {
                            if (c != 3) {
                                CoroutineJobUtilsKt.skipField(parcel, header);
                            } else {
                                extrasBundle = CoroutineJobUtilsKt.readBundle(parcel, header);
                            }
                        } else {
                            j = CoroutineJobUtilsKt.readInt(parcel, header);
                        }
                    } else {
                        i = CoroutineJobUtilsKt.readInt(parcel, header);
                    }
                }
                // Checks the read position against the object end recorded before the loop.
                CoroutineJobUtilsKt.checkAtEnd(parcel, objectEnd);
                return new BundleParcel(i, j, extrasBundle);
        }
    }

    @Override
    public final Object[] newArray(int i) {
        // Must use the same kind numbers as createFromParcel so that each array matches the type
        // of element created.
        switch (this.kind) {
            case 0:  return new BaseSavedState[i];
            case 1:  return new ParcelableState[i];
            case 2:  return new ParcelableEntry[i];
            case 3:  return new ProjectedMeters[i];
            case 4:  return new ParcelableSnapshot[i];
            case 5:  return new RatingCompat[i];
            case 6:  return new BundleContainer[i];
            case 7:  return new BinderHolder[i];
            case 8:  return new ParcelableOptions[i];
            case 9:  return new ByteRecord[i];
            case 10: return new ParcelableConfig[i];
            case 11: return new ParcelableItem[i];
            case 12: return new ParcelableLabel[i];
            case 13: return new ParcelableSelection[i];
            case 14: return new ParcelableItemList[i];
            case 15: return new ParcelableFilter[i];
            case 16: return new ParcelableQuery[i];
            case 17: return new ParcelableResult[i];
            case 18: return new ParcelableSection[i];
            case 19: return new ParcelableRequest[i];
            case 20: return new SpanRecord[i];
            case 21: return new SpanLayoutState[i];
            case 22: return new TileServerOptions[i];
            case 23: return new ParcelableMarker[i];
            case 24: return new ParcelableTask[i];
            case 25: return new TransferRecord[i];
            case 26: return new SlotState[i];
            case 27: return new PageState[i];
            case 28: return new ParcelableOption[i];
            default: return new BundleParcel[i];
        }
    }
}
