/*
 * Bridges a compound button's checked state to a two-state preference. kind picks the preference
 * class: 0 is CheckBoxPreference, 1 is SwitchPreference and any other value is
 * SwitchPreferenceCompat. The stored preference must be of that class, or the cast fails. The
 * preference's change listener can veto each toggle.
 */
package unnamed;

import android.widget.CompoundButton;

import androidx.preference.CheckBoxPreference;
import androidx.preference.SwitchPreference;
import androidx.preference.SwitchPreferenceCompat;
import androidx.preference.TwoStatePreference;

public final class PreferenceCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final TwoStatePreference preference;

    public PreferenceCheckedListener(TwoStatePreference twoStatePreference, int i) {
        this.kind = i;
        this.preference = twoStatePreference;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0:
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) this.preference;
                // If the change listener rejects the new value, the widget is flipped back and the
                // preference keeps its old state; otherwise setChecked stores the new value.
                if (!checkBoxPreference.callChangeListener(Boolean.valueOf(z))) {
                    compoundButton.setChecked(!z);
                    return;
                } else {
                    checkBoxPreference.setChecked(z);
                    return;
                }
            case 1:
                SwitchPreference switchPreference = (SwitchPreference) this.preference;
                // Same veto-or-store rule as the checkbox case, applied to a SwitchPreference.
                if (!switchPreference.callChangeListener(Boolean.valueOf(z))) {
                    compoundButton.setChecked(!z);
                    return;
                } else {
                    switchPreference.setChecked(z);
                    return;
                }
            default:
                SwitchPreferenceCompat switchPreferenceCompat = (SwitchPreferenceCompat) this.preference;
                if (!switchPreferenceCompat.callChangeListener(Boolean.valueOf(z))) {
                    compoundButton.setChecked(!z);
                    return;
                } else {
                    switchPreferenceCompat.setChecked(z);
                    return;
                }
        }
    }
}
