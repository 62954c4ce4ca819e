/*
 * Clickable text span that opens its url with an ACTION_VIEW intent from the given activity and
 * draws the text underlined in a fixed color.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import sidemenu.SidemenuSampleActivity;

public final class LinkClickableSpan extends ClickableSpan {

    public final SidemenuSampleActivity activity;
    public final String url;

    public LinkClickableSpan(SidemenuSampleActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public final void onClick(View widget) {
        Context context = activity;
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The viewer opens in a separate task. The resolveActivity check skips the launch when
            // no installed app handles the URI, and the catch ignores any other failure, so a bad
            // url has no visible effect.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(intent);
            }
        } catch (Exception ignored) {}
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
        ds.setColor(0xFF64B5F6);
    }
}
