/*
 * A click handler for ReceiveVoice. Action 0 clears the recording flag and releases the audio
 * track; any other action sets the flag and starts a new thread running a TaggedRunnable tagged
 * 22.
 */
package unnamed;

import android.view.View;

import telsanix.activity.unused.ReceiveVoice;

public final class VoiceClickListener implements View.OnClickListener {
    public final int action;
    public final ReceiveVoice voice;

    public VoiceClickListener(ReceiveVoice voice, int action) {
        this.action = action;
        this.voice = voice;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action) {
            case 0:
                ReceiveVoice receiveVoice = this.voice;
                receiveVoice.recording = false;
                receiveVoice.audioTrack.release();
                break;
            default:
                ReceiveVoice receiveVoice2 = this.voice;
                // Set before start(), so the new thread sees true from its first step.
                receiveVoice2.recording = true;
                new Thread(new TaggedRunnable(22, receiveVoice2)).start();
                break;
        }
    }
}
