/*
 * Font-loading callback whose behaviour is picked by kind. Kind 0 treats owner as a Chip: once a
 * typeface arrives it sets the chip's text again, then relays out and redraws it, and it ignores
 * failures. Any other kind treats owner as a FontHolder: it sets the holder's dirty flag and calls
 * onFontChanged on the target from targetRef, when that target is not null.
 */
package unnamed;

import android.graphics.Typeface;

import com.google.android.material.chip.Chip;

public final class FontCallbackAdapter extends ColorUtils
{
    public final int kind;
    public final Object owner;

    public FontCallbackAdapter(int kind, Object owner)
    {
        this.kind = kind;
        this.owner = owner;
    }

    private void notifyFailed(int reason) {}

    @Override
    public final void onFontRetrievalFailed(int reason)
    {
        switch (kind)
        {
        case 0:
            break;
        default:
            FontHolder holder = (FontHolder) this.owner;
            holder.dirty = true;
            FontCallbackTarget target = (FontCallbackTarget) holder.targetRef.get();
            if (target != null)
            {
                target.onFontChanged();
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface typeface, boolean mainThread)
    {
        switch (kind)
        {
        case 0:
            Chip chip = (Chip) this.owner;
            ChipSettings modifier = chip.e;
            // The stored text is used only when textEnabled is set; otherwise the chip's current
            // text is set again.
            chip.setText(modifier.textEnabled ? modifier.text : chip.getText());
            chip.requestLayout();
            chip.invalidate();
            break;
        default:
            // A retrieval reported on the main thread does nothing for these kinds; only
            // off-main-thread retrievals and every failure mark the holder dirty.
            if (!mainThread)
            {
                FontHolder holder = (FontHolder) this.owner;
                holder.dirty = true;
                FontCallbackTarget target = (FontCallbackTarget) holder.targetRef.get();
                if (target != null)
                {
                    target.onFontChanged();
                }
            }
        }
    }
}
