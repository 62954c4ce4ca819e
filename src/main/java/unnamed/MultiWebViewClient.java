package unnamed;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.regex.Pattern;

import telsanix.activity.WebViewActivitySostav;
import telsanix.activity.WebViewActivityUrl;
import telsanix.activity.leftmenu.WebViewActivity;

public final class MultiWebViewClient extends WebViewClient {
    public final int kind;
    public final Object target;

    public MultiWebViewClient(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (this.kind) {
            // library web dialog case that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                WebDialog webDialog = (WebDialog) this.target;
                AppContextProvider appContextProvider = AppContextProvider.INSTANCE;
                Uri parse = Uri.parse(url);
                boolean matches = parse.getPath() != null
                        && Pattern.matches("^/(v\\d+\\.\\d+/)??dialog/.*", parse.getPath());
                if (PrefixUtil.startsWith(url, webDialog.redirectUrl, false)) {
                    Bundle responseUri = webDialog.parseResponseUri(url);
                    String string = responseUri.getString("error");
                    if (string == null) {
                        string = responseUri.getString("error_type");
                    }
                    String string2 = responseUri.getString("error_msg");
                    if (string2 == null) {
                        string2 = responseUri.getString("error_message");
                    }
                    if (string2 == null) {
                        string2 = responseUri.getString("error_description");
                    }
                    String string3 = responseUri.getString("error_code");
                    int error = -1;
                    if (string3 != null && !CommonUtil.isNullOrBlank(string3)) {
                        try {
                            error = Integer.parseInt(string3);
                        } catch (NumberFormatException e) {
                            error = -1;
                        }
                    }
                    if (CommonUtil.isNullOrBlank(string) && CommonUtil.isNullOrBlank(string2) && error == -1) {
                        DialogCompletionListener dialogCompletionListener = webDialog.listener;
                        if (dialogCompletionListener != null && !webDialog.completed) {
                            webDialog.completed = true;
                            dialogCompletionListener.onComplete(responseUri, null);
                            webDialog.dismiss();
                        }
                    } else if (string != null
                            && (string.equals("access_denied") || string.equals("OAuthAccessDeniedException"))) {
                        webDialog.cancel();
                    } else if (error == 4201) {
                        webDialog.cancel();
                    } else {
                        WebDialogException exception = new WebDialogException(error, string, string2);
                        webDialog.onError(new WebDialogFailure(exception, string2));
                    }
                } else if (PrefixUtil.startsWith(url, "fbconnect://cancel", false)) {
                    webDialog.cancel();
                } else if (!matches && !Base64Codec.contains(url, "touch", false)) {
                    try {
                        webDialog.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        return false;
                    }
                } else {
                    return false;
                }
                return true;
            }
            */
            case 1: {
                WebViewActivity activity = (WebViewActivity) this.target;
                if (url.contains("acs4.sbrf.ru")) {
                    activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } else if (!url.contains("my.click.uz") && !url.contains("paynet.uz") && !url.contains("payme.uz")
                        && !url.contains("play.google.com/store/apps/details?id=")
                        && !url.contains("tg:resolve?domain=") && !url.startsWith("market://details?id=")) {
                    if (url.contains("money.yandex.ru/quickpay/shop-widget")) {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } else if (!url.contains("qiwi.com/payment/form/") && !url.contains("https://oplata.qiwi.com/form")
                            && !url.contains("https://payframe.ckassa.ru/")) {
                        if (url.contains(activity.app.getServerUrl() + "/pay/tinkoff/")) {
                            activity.finish();
                        } else if (url.startsWith("rustore://")) {
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                String webUrl = url.replace("rustore://apps.rustore.ru/app",
                                        "https://www.rustore.ru/catalog/app");
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
                            }
                        } else if (url.startsWith("whatsapp://")) {
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                String webUrl = url.replace("whatsapp://chat/?code=", "https://chat.whatsapp.com/");
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
                            }
                        } else if (!url.startsWith("max://")) {
                            if (url.endsWith(".apk")) {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                                return true;
                            }
                            return false;
                        } else {
                            try {
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                            } catch (ActivityNotFoundException e) {
                                String webUrl = url.replace("max://", "https://");
                                activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(webUrl)));
                            }
                        }
                    } else {
                        try {
                            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                        }
                    }
                } else {
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                    }
                }
                return true;
            }
            default:
                return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        switch (this.kind) {
            case 3: {
                Context context = (WebViewActivityUrl) this.target;
                Uri url = request.getUrl();
                int flags = WebViewActivityUrl.defaultCode;
                WebResourceResponse response = null;
                // Font Awesome files are served from the bundled assets instead of the CDN
                serveAsset:
                {
                    try {
                        String path = url.getPath();
                        if (path != null && "cdnjs.cloudflare.com".equalsIgnoreCase(url.getHost())
                                && path.startsWith("/ajax/libs/font-awesome/6.4.0/") && !path.contains("..")) {
                            String fileName = path.substring(30);
                            String mimeType;
                            if (fileName.endsWith(".css")) {
                                mimeType = "text/css";
                            } else {
                                if (!fileName.endsWith(".woff2")) {
                                    break serveAsset;
                                }
                                mimeType = "font/woff2";
                            }
                            InputStream stream = context.getAssets().open("fontawesome/".concat(fileName));
                            HashMap<String, String> headers = new HashMap<>();
                            headers.put("Access-Control-Allow-Origin", "*");
                            response = new WebResourceResponse(mimeType, fileName.endsWith(".css") ? "utf-8" : null,
                                    200, "OK", headers, stream);
                        }
                    } catch (IOException e) {
                    }
                }
                return response == null ? super.shouldInterceptRequest(view, request) : response;
            }
            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        switch (this.kind) {
            // library web dialog case that nothing in the app builds; kept out of the compile
            /*
            case 0:
                super.onReceivedError(view, errorCode, description, failingUrl);
                ((WebDialog) this.target).onError(new DialogException(description, errorCode, failingUrl));
                return;
            */
            case 3:
                super.onReceivedError(view, errorCode, description, failingUrl);
                Toast.makeText((WebViewActivityUrl) this.target, "Error loading page: " + description, 0).show();
                return;
            default:
                super.onReceivedError(view, errorCode, description, failingUrl);
                return;
        }
    }

    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        Object obj = this.target;
        switch (this.kind) {
            // library web dialog case that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                WebDialog webDialog = (WebDialog) obj;
                AppContextProvider instance = AppContextProvider.INSTANCE;
                super.onPageStarted(view, url, favicon);
                if (!webDialog.isInline) {
                    Dialog dialog = webDialog.progressDialog;
                    if (dialog != null) {
                        dialog.show();
                    }
                }
                return;
            }
            */
            default:
                super.onPageStarted(view, url, favicon);
                return;
        }
    }

    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Object obj = this.target;
        switch (this.kind) {
            // library web dialog case that nothing in the app builds; kept out of the compile
            /*
            case 0:
                super.onReceivedSslError(view, handler, error);
                handler.cancel();
                ((WebDialog) obj).onError(new DialogException(null, -11, null));
                return;
            */
            case 1: {
                WebViewActivity webViewActivity = (WebViewActivity) obj;
                handler.cancel();
                if (!error.getUrl().equals("https://securepayments-nca.tinkoff.ru:6443/cert/check")) {
                    webViewActivity.loadStartPage(webViewActivity.app.getServerUrl());
                }
                error.toString();
                webViewActivity.app.logMessage("onReceivedSslError:" + error.toString());
                return;
            }
            case 2: {
                super.onReceivedSslError(view, handler, error);
                WebViewActivitySostav webViewActivitySostav = (WebViewActivitySostav) obj;
                webViewActivitySostav.loadOrderDetail(webViewActivitySostav.app.getServerUrl());
                error.toString();
                webViewActivitySostav.app.logMessage(error.toString());
                return;
            }
            default:
                super.onReceivedSslError(view, handler, error);
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        Object obj = this.target;
        switch (this.kind) {
            // library web dialog case that nothing in the app builds; kept out of the compile
            /*
            case 0: {
                WebDialog webDialog = (WebDialog) obj;
                super.onPageFinished(view, url);
                if (!webDialog.isInline) {
                    Dialog dialog = webDialog.progressDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
                View view2 = webDialog.backgroundView;
                if (view2 != null) {
                    view2.setBackgroundColor(0);
                }
                View view3 = webDialog.contentView;
                if (view3 != null) {
                    view3.setVisibility(0);
                }
                ImageView view4 = webDialog.crossImageView;
                if (view4 != null) {
                    view4.setVisibility(0);
                }
                webDialog.pageFinished = true;
                return;
            }
            */
            case 3: {
                super.onPageFinished(view, url);
                WebViewActivityUrl activity = (WebViewActivityUrl) obj;
                if (!activity.showHint && view != null) {
                    view.post(new DeferredAction(0, view));
                    view.postDelayed(new DeferredAction(1, activity), 400L);
                }
                new Handler(Looper.getMainLooper()).postDelayed(new DeferredAction(2, this), 2000L);
                return;
            }
            default:
                super.onPageFinished(view, url);
                return;
        }
    }
}
