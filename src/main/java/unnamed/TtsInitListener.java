/*
 * When text-to-speech initialises, sets the default locale's language. It shows a Russian message
 * for a failed start, or for a language that lacks data or is unsupported.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import telsanix.driver.OsmandApplication;

public final class TtsInitListener implements TextToSpeech.OnInitListener {

    public final
    OsmandApplication app;

    public TtsInitListener(OsmandApplication app) {
        this.app = app;
    }

    @Override
    public final void onInit(int result) {
        OsmandApplication app = this.app;
        try {
            if (result == TextToSpeech.SUCCESS) {
                // result is reused for setLanguage's return code. Any other code, such as
                // LANG_AVAILABLE, ends silently.
                result =
                        app.textToSpeech.setLanguage(Locale.getDefault());
                if (result == TextToSpeech.LANG_MISSING_DATA ||
                        result == TextToSpeech.LANG_NOT_SUPPORTED) {
                    app.showMessage(1, "Язык " + Locale.getDefault().getDisplayLanguage() + " не поддерживается ");
                    return;
                }
                return;
            }
            app.showMessage(1, "Ошибка инициализации синтезатора речи");
        } catch (Exception e) {
            app.logException(e);
            return;
        }

    }

}
