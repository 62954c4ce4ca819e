package com.github.reinaldoarrosi.maskededittext;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Stand-in for reinaldoarrosi's MaskedEditText (no registry here serves it): an EditText that
 * keeps its text in the shape of a mask. In the mask 9 is a digit slot, A a letter slot, * a
 * letter or digit slot, and any other character (or one escaped with a backslash) is shown as is.
 * Typed or set text is refitted to the mask: its characters that fit the slots fill them in order.
 */
public class MaskedEditText extends EditText implements TextWatcher {
    private final StringBuilder shape = new StringBuilder(); // per position: the slot kind or the literal
    private final StringBuilder literal = new StringBuilder(); // per position: 'L' literal, 'S' slot
    private boolean editing;

    public MaskedEditText(Context context) {
        this(context, null);
    }

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(this);
    }

    public void setMask(String mask) {
        shape.setLength(0);
        literal.setLength(0);
        for (int p = 0; p < mask.length(); p++) {
            char c = mask.charAt(p);
            boolean escaped = c == '\\' && p + 1 < mask.length();
            if (escaped) c = mask.charAt(++p);
            shape.append(c);
            literal.append(escaped || (c != '9' && c != 'A' && c != '*') ? 'L' : 'S');
        }
        setText(getText());
    }

    public String getMask() {
        return shape.toString();
    }

    private boolean fits(int p, char c) {
        char kind = shape.charAt(p);
        return kind == '9' ? Character.isDigit(c) : kind == 'A' ? Character.isLetter(c) : Character.isLetterOrDigit(c);
    }

    /** The text refitted to the mask: slots filled in order, literals up to the last filled slot. */
    private String format(CharSequence text) {
        StringBuilder input = new StringBuilder();
        for (int p = 0; p < text.length(); p++) {
            char c = text.charAt(p);
            if (p < shape.length() && literal.charAt(p) == 'L' && shape.charAt(p) == c) continue;
            input.append(c);
        }
        StringBuilder out = new StringBuilder();
        int filled = 0, next = 0;
        for (int p = 0; p < shape.length() && next < input.length(); p++) {
            if (literal.charAt(p) == 'L') {
                out.append(shape.charAt(p));
                continue;
            }
            while (next < input.length() && !fits(p, input.charAt(next))) next++;
            if (next == input.length()) break;
            out.append(input.charAt(next++));
            filled = out.length();
        }
        out.setLength(filled);
        return out.toString();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing || shape.length() == 0) return;
        String formatted = format(s);
        if (formatted.contentEquals(s)) return;
        editing = true;
        s.replace(0, s.length(), formatted);
        editing = false;
        setSelection(s.length());
    }
}
