package telsanix.activity;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;

import java.net.InetAddress;

public class ReceiveVoice extends Activity {
    // server address
    public InetAddress serverAddress = null;

    // audio track to play back on
    public AudioTrack audioTrack;
    // audio parameters
    public final int sampleRate = 16000;
    public final int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * Two bytes per sample matches the 16-bit PCM encoding above.
     */
    public final int bytesPerSample = 2;
    public boolean running = true;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        audioTrack = null;
        // start buffering audio
        byte[] buffer = new byte[bytesPerSample];
        while (running) {
            // write buffer to audio track
            audioTrack.write(buffer, 0, buffer.length);

        }
    }
}
