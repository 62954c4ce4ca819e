/*
 * Relays a chip's checked-state change in two stages, always in this order: first to the
 * ChipGroupController reached through the chip's j field, then to the chip's own i listener. Each
 * stage is skipped when its field is null.
 */
package unnamed;

import android.widget.CompoundButton;

import com.google.android.material.chip.Chip;

public final class ChipCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final Chip chip;

    public ChipCheckedListener(final Chip chip) {
        super();
        this.chip = chip;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean checked) {
        final Chip chip = this.chip;
        final ChipOwnerRef ownerRef = chip.j;
        if (ownerRef != null) {
            final ChipGroupController chipGroupController = (ChipGroupController)((AppHolder)ownerRef).target;
            // check and uncheck report whether the group's state changed, and notifyChanged runs
            // only then, so a toggle that changes nothing sends no notification. uncheck also
            // receives the controller's selectionRequired flag.
            if ((checked ? chipGroupController.check(chip) : chipGroupController.uncheck(chip, chipGroupController.selectionRequired))) {
                chipGroupController.notifyChanged();
            }
        }
        final CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.i;
        if (onCheckedChangeListener != null) {
            onCheckedChangeListener.onCheckedChanged(compoundButton, checked);
        }
    }
}
