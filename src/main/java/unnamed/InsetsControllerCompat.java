/*
 * Picks a window insets controller implementation and keeps it in controller. Built from a
 * WindowInsetsController it always uses the API 30 implementation; built from a window and view it
 * uses the API 30 one on SDK 30 or later and the base one otherwise.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public final class InsetsControllerCompat {

    public final ActionBarHost controller;

    public InsetsControllerCompat(WindowInsetsController insetsController) {
        ClientHolder clientHolder = new ClientHolder();
        ImeInsetsController imeInsetsController = new ImeInsetsController(null);
        imeInsetsController.controller = insetsController;
        clientHolder.imeInsetsController = imeInsetsController;
        this.controller = new WindowInsetsControllerImpl30(insetsController, clientHolder);
    }

    public InsetsControllerCompat(Window window, View view) {
        ClientHolder clientHolder = new ClientHolder(view);
        if (Build.VERSION.SDK_INT >= 30) {
            this.controller = new WindowInsetsControllerImpl30(window, clientHolder);
        } else {
            this.controller = new WindowInsetsControllerImplBase(window, clientHolder);
        }
    }
}
