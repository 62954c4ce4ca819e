/*
 * Runs once before a draw to give a row of buttons one shared text size in sp. Each visible button
 * gets the largest size, from a preferred start down to 11sp, at which its text fits its inner
 * width. The smallest of those sizes is then applied to all of them. Buttons that are null or show
 * exactly "..." are ignored throughout. When any size changes, it asks the container for a new
 * layout and cancels the current draw.
 */
package unnamed;

import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Подбирает общий размер текста кнопок так, чтобы текст помещался в каждой из них
 */
public final class AutoSizeTextListener implements ViewTreeObserver.OnPreDrawListener
{
    public final LinearLayout container;
    public final AppCompatButton[] buttons;

    public AutoSizeTextListener(LinearLayout container, AppCompatButton[] buttons) {
        this.container = container;
        this.buttons = buttons;
    }

    @Override
    public final boolean onPreDraw()
    {
        // The listener unregisters itself first, so each registration gives a single pass; it must
        // be added again to adjust sizes later.
        ViewTreeObserver observer = this.container.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }

        // True when at least one button is non-null and not showing "..."; with none, nothing is
        // measured and the draw goes ahead.
        boolean anyVisible = false;
        for (AppCompatButton btn : this.buttons) {
            if (btn == null) continue;
            CharSequence txt = btn.getText();
            if (txt != null && "...".contentEquals(txt)) continue;
            anyVisible = true;
        }

        boolean needsRequestLayout = false;

        if (anyVisible) {
            float minEffectiveSize = Float.MAX_VALUE;

            for (AppCompatButton btn : this.buttons) {
                if (btn == null) continue;

                CharSequence buttonTextCheck = btn.getText();
                if (buttonTextCheck != null && "...".contentEquals(buttonTextCheck)) {
                    continue;
                }

                // A visible button with zero width has not been laid out yet. Resetting the
                // minimum to MAX_VALUE and leaving the loop means no size is applied in this pass.
                if (btn.getWidth() <= 0) {
                    minEffectiveSize = Float.MAX_VALUE;
                    break;
                }

                // Start size in sp is 20. With more than one button it is 18 for texts over 20
                // chars and 16 for texts over 28; for example, a 25-char label among two buttons
                // starts at 18.
                float preferred = 20f;
                CharSequence rawText = btn.getText();
                int textLen = rawText == null ? 0 : rawText.length();

                if (this.buttons.length > 1) {
                    if (textLen > 28) {
                        preferred = 16f;
                    } else if (textLen > 20) {
                        preferred = 18f;
                    }
                }

                float pickedSize = preferred;
                {
                    CharSequence text = btn.getText();
                    // An empty or null text keeps the preferred size without measuring.
                    if (text != null && text.length() != 0) {
                        TransformationMethod method = btn.getTransformationMethod();
                        // Measures the text as it is shown, after the transformation method (such
                        // as all caps) has rewritten it.
                        CharSequence transformed = method != null ? method.getTransformation(text, btn) : text;
                        String content = transformed == null ? text.toString() : transformed.toString();

                        // Inner width left for text: the width minus horizontal padding, minus
                        // each left or right compound drawable together with its padding.
                        int available = btn.getWidth() - btn.getPaddingLeft() - btn.getPaddingRight();
                        Drawable[] drawables = btn.getCompoundDrawables();
                        Drawable left = drawables[0];
                        if (left != null) {
                            available -= btn.getCompoundDrawablePadding() + left.getBounds().width();
                        }
                        Drawable right = drawables[2];
                        if (right != null) {
                            available -= btn.getCompoundDrawablePadding() + right.getBounds().width();
                        }

                        if (available > 0) {
                            float scaledDensity = btn.getResources().getDisplayMetrics().scaledDensity;
                            // A copy of the button's paint is measured, so trying sizes does not
                            // change the button itself.
                            Paint selfCopy = new TextPaint(btn.getPaint());
                            // The longest word is the fallback target when the whole text cannot
                            // fit in the available width.
                            String[] words = content.trim().split("\\s+");
                            String longestWord = "";
                            for (String word : words) {
                                if (word.length() > longestWord.length()) {
                                    longestWord = word;
                                }
                            }
                            // сначала пробуем уместить весь текст, иначе хотя бы самое длинное слово
                            float floatValue = -1.0f;
                            boolean fitsWhole = false;
                            // Steps down 1sp at a time. The paint takes pixels, so each sp size is
                            // scaled by scaledDensity; for example, 18sp at density 2 is 36px.
                            for (float size = preferred; size >= 11.0f; size -= 1.0f) {
                                selfCopy.setTextSize(size * scaledDensity);
                                if (selfCopy.measureText(content) <= (float) available) {
                                    pickedSize = size;
                                    fitsWhole = true;
                                    break;
                                }
                                // Records only the first, and so the largest, size at which the
                                // longest word fits.
                                if (floatValue < 0.0f && selfCopy.measureText(longestWord) <= (float) available) {
                                    floatValue = size;
                                }
                            }
                            if (!fitsWhole) {
                                // No size fits the whole text: use the longest-word size if one
                                // was found, else the 11sp floor.
                                pickedSize = floatValue > 0.0f ? floatValue : 11.0f;
                            }
                        } else {
                            // No room is left after padding and drawables, so the floor size is
                            // used.
                            pickedSize = 11.0f;
                        }
                    }
                }

                // The shared size is the smallest per-button choice, so the button with the
                // tightest fit decides for all.
                if (pickedSize < minEffectiveSize) {
                    minEffectiveSize = pickedSize;
                }
            }

            if (minEffectiveSize != Float.MAX_VALUE) {
                // Converts the shared sp size to pixels so it can be compared with getTextSize,
                // which reports pixels.
                float currentPixel = this.container.getResources().getDisplayMetrics().scaledDensity * minEffectiveSize;

                for (AppCompatButton btn : this.buttons) {
                    if (btn == null) continue;
                    CharSequence t = btn.getText();
                    if (t != null && "...".contentEquals(t)) continue;

                    // A 0.5px tolerance absorbs rounding, so only buttons whose size really
                    // differs are changed and trigger a layout.
                    if (Math.abs(btn.getTextSize() - currentPixel) > 0.5f) {
                        needsRequestLayout = true;
                        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size is set in sp.
                        btn.setTextSize(2, minEffectiveSize);
                    }
                }
            }
        }

        // Returning false cancels this draw, so the buttons are drawn after the new layout at
        // their new size.
        if (needsRequestLayout) {
            this.container.requestLayout();
            return false;
        }

        return true;
    }
}
