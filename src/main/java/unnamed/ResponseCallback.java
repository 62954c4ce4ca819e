/*
 * Callback for an HTTP call that receives either the response or an IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResponseCallback {

	public void onSuccess2(CallbackHandler call, HttpResponse response);

	public void onFailure2(CallbackHandler call, IOException e);
}
