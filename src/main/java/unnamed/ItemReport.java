/*
 * Holds a message with optional fields whose presence is tracked in the bit mask zzb: bit 1 is
 * name, 2 code, 4 timestamp, 8 ratio and 16 amount. Setters set the bit and store the value, clear
 * methods reset the bit and restore the default, and has methods test the bit. Getters return the
 * stored value whether or not its bit is set. The static block builds the single DEFAULT_INSTANCE
 * and registers it with PreferenceHost, and newBuilder and dynamicMethod hand out builders, new
 * instances and that default. Nested ItemReport values live in a list that is replaced by a copy
 * before a write when it is not flagged mutable.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemReport extends PreferenceHost {
    private static final ItemReport DEFAULT_INSTANCE;
    // Field names are referenced by the message schema.
    private int zzb;
    private long zzf;
    private float zzg;
    private double zzh;
    private String zzd = "";
    private String zze = "";
    /**
     * clearItems swaps the shared ProtoLists.EMPTY back in rather than clearing the current list.
     */
    private ProtoList zzi = ProtoLists.EMPTY;

    static {
        ItemReport propertyItem = new ItemReport();
        DEFAULT_INSTANCE = propertyItem;
        PreferenceHost.registerDefaultInstance(ItemReport.class, propertyItem);
    }

    public static ItemReportBuilder newBuilder() {
        return (ItemReportBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final boolean hasName() {
        return (zzb & 1) != 0;
    }

    public final String getName() {
        return zzd;
    }

    public final void setName(String name) {
        // getClass() throws NullPointerException for a null name before the bit is set, so the
        // flag never marks a missing value.
        name.getClass();
        zzb |= 1;
        zzd = name;
    }

    public final boolean hasCode() {
        return (zzb & 2) != 0;
    }

    public final String getCode() {
        return zze;
    }

    public final void setCode(String code) {
        code.getClass();
        zzb |= 2;
        zze = code;
    }

    public final void clearCode() {
        // -3 has every bit set except 2, so only the code flag drops, and the string reverts to
        // the default instance's value.
        zzb &= -3;
        zze = DEFAULT_INSTANCE.zze;
    }

    public final void setTimestamp(long j) {
        zzb |= 4;
        zzf = j;
    }

    public final void clearTimestamp() {
        // -5 clears only bit 4.
        zzb &= -5;
        zzf = 0L;
    }

    public final boolean hasTimestamp() {
        return (zzb & 4) != 0;
    }

    public final long getTimestamp() {
        return zzf;
    }

    public final boolean hasRatio() {
        return (zzb & 8) != 0;
    }

    public final float getRatio() {
        return zzg;
    }

    public final void setAmount(double d) {
        zzb |= 16;
        zzh = d;
    }

    public final void clearAmount() {
        // -17 clears only bit 16.
        zzb &= -17;
        zzh = 0.0d;
    }

    public final boolean hasAmount() {
        return (zzb & 16) != 0;
    }

    public final double getAmount() {
        return zzh;
    }

    public final List getItemsList() {
        return zzi;
    }

    public final int getItemsCount() {
        return zzi.size();
    }

    public final void addItems(ItemReport value) {
        ProtoList current = zzi;
        if (!((MutabilityFlag) current).isMutable) {
            int size = current.size();
            // Doubles capacity when the list is not flagged mutable: 3 items are copied into room
            // for 6, and the copy replaces zzi so the add writes to it.
            zzi = current.copyWithCapacity(size + size);
        }
        zzi.add(value);
    }

    public final void addAllItems(ArrayList values) {
        ProtoList current = zzi;
        if (!((MutabilityFlag) current).isMutable) {
            int size = current.size();
            zzi = current.copyWithCapacity(size + size);
        }
        ListUtils.c(values, zzi);
    }

    public final void clearItems() {
        zzi = ProtoLists.EMPTY;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // method is 1-based. After subtracting 1, 0 returns byte 1, 2 a kn5 built from the default
        // instance, 3 a new instance, 4 a builder over the default and 5 the default itself. A 1
        // or any other value reaches throw null, which raises NullPointerException.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] newArray = {"", "", "", "", "", "", "", ItemReport.class};
                ItemReport propertyItem = DEFAULT_INSTANCE;
                return new kn5(propertyItem, "", newArray);
            case 3:
                return new ItemReport();
            case 4:
                return new ItemReportBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }
}
