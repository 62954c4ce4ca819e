/*
 * Watches display changes for one PreviewView and calls its a() only when the changed display is
 * the one the view is shown on. Added and removed displays are ignored.
 */
package unnamed;

import android.hardware.display.DisplayManager;
import android.view.Display;

import androidx.camera.view.PreviewView;

public final class DisplayChangeListener implements DisplayManager.DisplayListener {
    public final PreviewView previewView;

    public DisplayChangeListener(PreviewView previewView) {
        this.previewView = previewView;
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayAdded(int i) {
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayChanged(int i) {
        PreviewView previewView = this.previewView;
        // getDisplay returns null while the view is not attached to a window, so a detached view
        // never reacts.
        Display display = previewView.getDisplay();
        if (display != null && display.getDisplayId() == i) {
            previewView.a();
        }
    }

    @Override // android.hardware.display.DisplayManager.DisplayListener
    public final void onDisplayRemoved(int i) {
    }
}
