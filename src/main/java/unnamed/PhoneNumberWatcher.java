package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

/** Formats the phone field as it is typed, in the way of the firm's country. */
public final class PhoneNumberWatcher implements TextWatcher {
    public boolean isFormatting;
    public String countryPrefix;
    public int countryCode;
    public AsYouTypeFormatter formatter;
    public PhoneNumberUtil phoneUtil;

    public void setCountry(int countryCode, String kodStrani, String region) {
        this.countryCode = countryCode;
        countryPrefix = kodStrani.trim();
        formatter = phoneUtil.getAsYouTypeFormatter(region);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (isFormatting || formatter == null) return;
        isFormatting = true;
        formatter.clear();
        String formatted = "";
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isDigit(c) || c == '+') formatted = formatter.inputDigit(c);
        }
        if (!formatted.isEmpty() && !formatted.equals(s.toString().trim())) s.replace(0, s.length(), formatted);
        isFormatting = false;
    }
}
