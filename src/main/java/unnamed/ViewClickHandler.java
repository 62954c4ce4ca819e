package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import telsanix.activity.WebViewActivitySostav;
import telsanix.activity.leftmenu.WebViewActivity;
import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.activity.rightmenu.goHomeActivity;

/**
 * One listener class serves many buttons. kind selects the action and the type target is cast to,
 * so a mismatched target throws ClassCastException.
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        final int i = this.kind;
        final Object target = this.target;
        switch (i) {
            // library text field, dialog screen, expandable item and SDK button click cases that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) target;
                EditText editText = clearTextDelegate.editText;
                // Without an edit text the click does nothing. refreshState runs only after
                // clearing.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refreshState();
                    return;
                }
                return;
            }
            case 1: {
                DialogScreen dialogScreen = (DialogScreen) target;
                Intrinsics.i(dialogScreen, "this$0");
                dialogScreen.closeScreen();
                return;
            }
            case 2:
                ((ExpandableItem) target).toggle();
                return;
            case 3: {
                SdkButton sdkButton = (SdkButton) target;
                // Skipped entirely while CrashGuard reports SdkButton as crashing. Any throwable
                // is handed to CrashGuard instead of propagating.
                if (CrashGuard.isCrashing(SdkButton.class)) {
                    return;
                }
                try {
                    Context context = sdkButton.getContext();
                    if (!CrashGuard.isCrashing(sdkButton)) {
                        // Logging failures are caught here, so the click listeners below still
                        // run.
                        try {
                            EventLogger eventLogger = new EventLogger(context, (String) null);
                            String tapEventName = sdkButton.tapEventName;
                            EventsConfig eventsConfig = EventsConfig.INSTANCE;
                            if (SdkSettings.isAutoLogEnabled()) {
                                eventLogger.logEvent(null, tapEventName);
                            }
                        } catch (Throwable th) {
                            CrashGuard.handle(sdkButton, th);
                        }
                    }
                    // The external listener wins. The internal one runs only when no external
                    // listener is set.
                    View.OnClickListener onClickListener = sdkButton.externalClickListener;
                    if (onClickListener != null) {
                        onClickListener.onClick(view);
                        return;
                    }
                    View.OnClickListener onClickListener2 = sdkButton.internalClickListener;
                    if (onClickListener2 != null) {
                        onClickListener2.onClick(view);
                        return;
                    }
                    return;
                } catch (Throwable th2) {
                    CrashGuard.handle(SdkButton.class, th2);
                    return;
                }
            }
            */
            case 4: {
                LoginFormActivity loginFormActivity = (LoginFormActivity) target;
                Intent intent = loginFormActivity.googleSignInClient.getSignInIntent();
                // library sign-in intent choice, done by getSignInIntent() above; kept out of the compile
                /*
                SignInClient client = loginFormActivity.googleSignInClient;
                ApiOptions options = client.options;
                Context clientContext = client.context;
                int implementation = client.getImplementation();
                // Index is the implementation minus one. 3 gives index 2 and the fallback action,
                // 4 gives index 3 and a plain intent, and others get the no-implementation action.
                int index = implementation - 1;
                if (implementation == 0) {
                    throw null;
                }
                // Pick the sign-in intent for the client's implementation mode
                Intent intent;
                if (index != 2) {
                    if (index != 3) {
                        GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
                        SignInIntents.logger.debug("getNoImplementationSignInIntent()");
                        intent = SignInIntents.signInIntent(clientContext, signInOptions);
                        intent.setAction("com.google.android.gms.auth.NO_IMPL");
                    } else {
                        intent = SignInIntents.signInIntent(clientContext, (GoogleSignInOptions) options);
                    }
                } else {
                    GoogleSignInOptions signInOptions = (GoogleSignInOptions) options;
                    SignInIntents.logger.debug("getFallbackSignInIntent()");
                    intent = SignInIntents.signInIntent(clientContext, signInOptions);
                    intent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                }
                */
                // Request code 9001 is what the result callback receives for this sign-in.
                loginFormActivity.startActivityForResult(intent, 9001);
                return;
            }
            // library text field, sheet, panel and dialog click cases that nothing in the app builds; kept out of the compile
            /*
            case 5:
                ((ChoiceSheet) target).onChoice();
                throw null;
            case 6: {
                PasswordToggleDelegate toggleDelegate = (PasswordToggleDelegate) target;
                EditText editText2 = toggleDelegate.editText;
                if (editText2 != null) {
                    // The cursor end is read before switching the transformation and restored
                    // afterwards. -1 means no selection, and then it is left alone.
                    int selectionEnd = editText2.getSelectionEnd();
                    EditText editText3 = toggleDelegate.editText;
                    if (editText3 != null && (editText3.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        toggleDelegate.editText.setTransformationMethod(null);
                    } else {
                        toggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.editText.setSelection(selectionEnd);
                    }
                    toggleDelegate.refreshState();
                    return;
                }
                return;
            }
            case 7: {
                ClosablePanel closablePanel = (ClosablePanel) target;
                // Guarded like case 3: skipped while ClosablePanel is marked crashing, with
                // throwables going to CrashGuard.
                if (CrashGuard.isCrashing(ClosablePanel.class)) {
                    return;
                }
                try {
                    Intrinsics.i(closablePanel, "this$0");
                    closablePanel.close();
                    return;
                } catch (Throwable th3) {
                    CrashGuard.handle(ClosablePanel.class, th3);
                    return;
                }
            }
            case 8: {
                CancelableDialog cancelableDialog = (CancelableDialog) target;
                Intrinsics.i(cancelableDialog, "this$0");
                cancelableDialog.cancel();
                return;
            }
            */
            case 9: {
                WebViewActivity webViewActivity = (WebViewActivity) target;
                int mode = WebViewActivity.DEFAULT_VALUE;
                webViewActivity.finish();
                return;
            }
            case 10: {
                WebViewActivitySostav webViewActivitySostav = (WebViewActivitySostav) target;
                int mode = WebViewActivitySostav.defaultCode;
                webViewActivitySostav.finish();
                return;
            }
            case 11: {
                goHomeActivity goHomeActivity2 = (goHomeActivity) target;
                // The clicked view's context is passed, not the activity itself.
                goHomeActivity2.app.toggleMapTheme(goHomeActivity2.mapView, view.getContext());
                return;
            }
            default:
                ((BottomSheetDialog) target).dismiss();
                return;
        }
    }
}
