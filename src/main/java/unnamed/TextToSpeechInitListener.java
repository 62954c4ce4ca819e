/*
 * Speaks a fixed text through the application's shared TextToSpeech once the engine finishes
 * initializing, whatever status code it reports.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

import telsanix.driver.OsmandApplication;

public final class TextToSpeechInitListener implements TextToSpeech.OnInitListener {

    public final OsmandApplication app;

    public final String text;

    public TextToSpeechInitListener(String str, OsmandApplication osmandApplication) {
        this.app = osmandApplication;
        this.text = str;
    }

    @Override
    public final void onInit(int i) {
        // Queue mode 0 is TextToSpeech.QUEUE_FLUSH, so any pending speech is dropped in favor of
        // this text.
        this.app.textToSpeech.speak(this.text, 0, null, null);
    }
}
