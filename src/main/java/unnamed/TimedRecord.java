/*
 * Holds a message with the same presence-bit pattern as ItemReport. The bits in zzb are 1 start
 * time, 2 title, 4 description, 8 end time, 16 progress and 32 value. Setters set the bit and
 * store the value, clear methods reset the bit and the default, and has methods test the bit. The
 * static block creates and registers the single default instance that newBuilder and dynamicMethod
 * use.
 */
package unnamed;

public final class TimedRecord extends PreferenceHost {
    private static final TimedRecord DEFAULT_INSTANCE;
    // Field names are referenced by the message schema.
    private int zzb;
    private long zzd;
    private long zzg;
    private float zzh;
    private double zzi;
    private String zze = "";
    private String zzf = "";

    static {
        TimedRecord propertyItem = new TimedRecord();
        DEFAULT_INSTANCE = propertyItem;
        PreferenceHost.registerDefaultInstance(TimedRecord.class, propertyItem);
    }

    public static TimedRecordBuilder newBuilder() {
        return (TimedRecordBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public final void setStartTime(long j) {
        this.zzb |= 1;
        this.zzd = j;
    }

    public final void setTitle(String string) {
        // getClass() throws NullPointerException for a null title before the bit is set.
        string.getClass();
        this.zzb |= 2;
        this.zze = string;
    }

    public final void setDescription(String string) {
        string.getClass();
        this.zzb |= 4;
        this.zzf = string;
    }

    public final void clearDescription() {
        // -5 keeps every bit except 4, and the description reverts to the default instance's
        // string.
        this.zzb &= -5;
        this.zzf = DEFAULT_INSTANCE.zzf;
    }

    public final void setEndTime(long j) {
        this.zzb |= 8;
        this.zzg = j;
    }

    public final void clearEndTime() {
        // -9 clears only bit 8.
        this.zzb &= -9;
        this.zzg = 0L;
    }

    public final void setValue(double d) {
        this.zzb |= 32;
        this.zzi = d;
    }

    public final void clearValue() {
        // -33 clears only bit 32.
        this.zzb &= -33;
        this.zzi = 0.0d;
    }

    @Override
    public final Object dynamicMethod(int method) {
        // Same dispatch as ItemReport's dynamicMethod, except that the array given to kn5 has
        // seven entries and no class.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] newArray = {"", "", "", "", "", "", ""};
                TimedRecord propertyItem = DEFAULT_INSTANCE;
                return new kn5(propertyItem, "", newArray);
            case 3:
                return new TimedRecord();
            case 4:
                return new TimedRecordBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                throw null;
        }
    }

    /**
     * Getters return stored values whether or not the bit is set, so has methods tell an unset
     * field from a zero; a start time of 0 with hasStartTime false means it was never set.
     */
    public final boolean hasStartTime() {
        return (this.zzb & 1) != 0;
    }

    public final long getStartTime() {
        return this.zzd;
    }

    public final String getTitle() {
        return this.zze;
    }

    public final boolean hasDescription() {
        return (this.zzb & 4) != 0;
    }

    public final String getDescription() {
        return this.zzf;
    }

    public final boolean hasEndTime() {
        return (this.zzb & 8) != 0;
    }

    public final long getEndTime() {
        return this.zzg;
    }

    public final boolean hasProgress() {
        return (this.zzb & 16) != 0;
    }

    public final float getProgress() {
        return this.zzh;
    }

    public final boolean hasValue() {
        return (this.zzb & 32) != 0;
    }

    public final double getValue() {
        return this.zzi;
    }
}
