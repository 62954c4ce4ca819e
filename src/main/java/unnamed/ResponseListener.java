package unnamed;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.leftmenu.registration.StepperActivity;
import telsanix.driver.R;

/**
 * Hands each driverApi.php answer to its handler. Kind 2: the login screen, by the method it sent
 * last; kind 0: the registration form of StepperActivity; kind 1: one of its photos (kinds 0 and 1
 * also take the failures).
 */
public final class ResponseListener implements Response.Listener<JSONObject>, Response.ErrorListener {
    public final int kind;
    public final Object target;

    public ResponseListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ResponseListener(Object target, int kind) {
        this(kind, target);
    }

    @Override
    public void onResponse(JSONObject response) {
        if (kind == 2) {
            LoginFormActivity activity = (LoginFormActivity) target;
            activity.driverRequestSent = false;
            String method = activity.lastMethodName;
            if (method.equals("get_driver") && !activity.botToken.isEmpty()) {
                LoginFormActivity.handleBotAuthResponse(activity, response);
            } else if (method.equals("get_driver") || method.equals("init_service")) {
                LoginFormActivity.handlePhoneCheckResponse(activity, response);
            } else if (method.equals("get_driver_pass")) {
                LoginFormActivity.checkPassword(activity, response);
            } else if (method.startsWith("get_driver_registration")) {
                LoginFormActivity.startStepperActivity(activity, response);
            } else if (method.equals("get_driver_pass_bot")) {
                LoginFormActivity.handleBotPasswordResponse(activity, response);
            } else {
                // the password requests (by SMS or call) answer with a text for the driver
                activity.showMessageDialog(response.optString("body"));
            }
            return;
        }
        StepperActivity activity = (StepperActivity) target;
        if (kind == 0) {
            JSONObject body = response.optJSONObject("body");
            if (body == null) {
                activity.showRetrySnackbar(0, activity.app.getLocalizedString(R.string.server_response_error));
                return;
            }
            activity.boardId = body.optString("id");
            activity.dialogMessage = body.optString("message");
            activity.pendingCount = 0;
            activity.sendPhoto(0, false);
        } else if ("ok".equals(response.optString("body"))) {
            activity.pendingCount++;
            activity.sendPhoto(activity.pendingCount, false);
        } else {
            activity.showRetrySnackbar(1, activity.app.getLocalizedString(R.string.server_response_error));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        StepperActivity activity = (StepperActivity) target;
        activity.showRetrySnackbar(kind, RequestManager.getErrorMessage(activity.app, error) + activity.buildErrorDetails(error));
    }
}
