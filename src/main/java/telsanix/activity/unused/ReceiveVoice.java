/*
 * Holds output settings for 16 kHz mono 16-bit PCM and an AudioTrack field. The constructor
 * creates two VoiceClickListener objects bound to this activity, with arguments 0 and 1.
 */
package telsanix.activity.unused;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.Bundle;

import unnamed.EdgeToEdgeActivity;
import unnamed.VoiceClickListener;

public class ReceiveVoice extends EdgeToEdgeActivity
{
	public final int SAMPLE_RATE=16000;
	public final int CHANNEL_MASK = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	public final int FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	 public AudioTrack audioTrack;
	
	 public boolean recording=true;
	 
	public ReceiveVoice()
	{
		new VoiceClickListener(this,0);
		new VoiceClickListener(this,1);
	}
  
    @Override
    public final void onCreate(Bundle b)
    {
     	

      super.onCreate(b);

		throw (new NullPointerException());
     }

}
