package telsanix.activity.leftmenu.registration;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OfertaActivityTest {
    @Test
    public void licencePageOpensInItsWebViewAndBackClosesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfertaActivity.class)
                .putExtra("webServerAdress", "http://localhost:8080");
        OfertaActivity oferta = Robolectric.buildActivity(OfertaActivity.class, intent).setup().get();
        assertNotNull(oferta.webView);
        ((ViewGroup) oferta.webView.getParent()).getChildAt(0).performClick();
        assertTrue(oferta.isFinishing());
    }
}
