package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Base64;
import android.view.View;
import android.view.Window;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AppUtils
{
    public static final boolean[] flags = new boolean[3];
    /**
     * Scores one axis. For each row (horizontal) or column, every run of five or more equal cells
     * adds its length minus two. A run of 7 adds 5; a run of 4 adds nothing.
     */
    public static int computeRunPenalty(BitMatrix matrix, boolean isHorizontal)
    {
        int cols;
        int rows;
        if (isHorizontal)
        {
            rows = matrix.c;
            cols = matrix.b;
        }
        else
        {
            rows = matrix.b;
            cols = matrix.c;
        }

        byte[][] bits = (byte[][]) matrix.d;
        int penalty = 0;
        for(int i = 0; i < rows; i++)
        {
            // Holds the length of the current run of equal cells of either value, not only zeros.
            int consecutiveZeros = 0;
            byte prevBit = -1;
            for(int j = 0; j < cols; j++)
            {
                byte bit;
                if (isHorizontal) {
                    bit = bits[i][j];
                } else {
                    bit = bits[j][i];
                }
                if (bit == prevBit)
                {
                    consecutiveZeros++;
                }
                else
                {
                    // A run of five or more equal cells costs its length minus two
                    if (consecutiveZeros >= 5)
                        penalty += consecutiveZeros - 2;
                    consecutiveZeros = 1;
                    prevBit = bit;
                }
            }
            // A run that reaches the end of the line is never closed inside the loop, so it is
            // scored here.
            if(consecutiveZeros >= 5)
                penalty += consecutiveZeros - 2;
        }
        return penalty;
    }

    /**
     * Pins a MATCH_PARENT widget to fixed positions on each axis where the container is not
     * WRAP_CONTENT. Any other axis is left unresolved.
     */
    public static void resolveMatchParentConstraints(
            ConstraintWidgetContainer container, LinearSystem system, ConstraintWidget widget) {

        // Both start at -1 and become 2 only for the axes resolved below.
        widget.o = -1;
        widget.p = -1;

        ConstraintAnchor leftAnchor = widget.J;
        ConstraintAnchor rightAnchor = widget.L;
        ConstraintAnchor topAnchor = widget.K;
        ConstraintAnchor bottomAnchor = widget.M;
        ConstraintAnchor baselineAnchor = widget.N;

        final DimensionBehaviour parentBehaviour = DimensionBehaviour.MATCH_PARENT;
        final DimensionBehaviour wrapContentBehaviour = DimensionBehaviour.WRAP_CONTENT;

        // Horizontal
        if (container.U[0] != wrapContentBehaviour && widget.U[0] == parentBehaviour) {
            int widgetLeft = leftAnchor.g;
            // The far edge is r() less the right anchor's g. With r()=400 and both margins 16, the
            // edges are 16 and 384 and the width is 368.
            int parentRight = container.r() - rightAnchor.g;
            int widgetRight = parentRight;

            leftAnchor.i = system.k(leftAnchor);
            rightAnchor.i = system.k(rightAnchor);

            system.d(leftAnchor.i, widgetLeft);
            system.d(rightAnchor.i, widgetRight);

            widget.o = 2;
            widget.a0 = widgetLeft;

            int widgetWidth = widgetRight - widgetLeft;
            widget.W = widgetWidth;

            // Margins wider than the span make the width negative or too small, and it is raised
            // to d0.
            if (widgetWidth < widget.d0) {
                widget.W = widget.d0;
            }
        }

        // Vertical
        if (container.U[1] != wrapContentBehaviour && widget.U[1] == parentBehaviour) {
            int widgetTop = topAnchor.g;
            int parentBottom = container.l() - bottomAnchor.g;
            int widgetBottom = parentBottom;

            topAnchor.i = system.k(topAnchor);
            bottomAnchor.i = system.k(bottomAnchor);

            system.d(topAnchor.i, widgetTop);
            system.d(bottomAnchor.i, widgetBottom);

            // The baseline is fixed only when c0 is positive or i0 is 8. It is placed c0 below the
            // top edge.
            if (widget.c0 > 0 || widget.i0 == 8) {
                baselineAnchor.i = system.k(baselineAnchor);
                system.d(baselineAnchor.i, widget.c0 + widgetTop);
            }

            widget.p = 2;
            widget.b0 = widgetTop;

            int widgetHeight = widgetBottom - widgetTop;
            widget.X = widgetHeight;

            if (widgetHeight < widget.e0) {
                widget.X = widget.e0;
            }
        }
    }

    /**
     * Rebuilds an AccessToken from its JSON form and rejects formats above version 1. A missing
     * required key throws JSONException. A source name that is not an AccessTokenSource constant
     * throws IllegalArgumentException. Both leave through the catch unchanged.
     */
    public static AccessToken accessTokenFromJson(JSONObject jsonObject) {
        try {
            int version = jsonObject.getInt("version");
            if (version > 1) {
                throw new FacebookException("Unknown AccessToken serialization format.");
            }
            String token = jsonObject.getString("token");
            long expiresAtMillis = jsonObject.getLong("expires_at");
            Date expiresAt = new Date(expiresAtMillis);

            JSONArray permissionsArray = jsonObject.getJSONArray("permissions");
            JSONArray declinedPermissionsArray = jsonObject.getJSONArray("declined_permissions");
            // A missing expired permissions array gives an empty list, not an error.
            JSONArray expiredPermissionsArray = jsonObject.optJSONArray("expired_permissions"); // use optJSONArray for optional

            long lastRefreshMillis = jsonObject.getLong("last_refresh");
            Date lastRefresh = new Date(lastRefreshMillis);

            String sourceString = jsonObject.getString("source");
            Preconditions2.checkNotNullValue(sourceString, "jsonObject.getString(SOURCE_KEY)");
            AccessTokenSource source = AccessTokenSource.valueOf(sourceString);

            String applicationId = jsonObject.getString("application_id");
            String userId = jsonObject.getString("user_id");

            // A missing expiration time becomes 0, the epoch, not null.
            long dataAccessExpirationMillis = jsonObject.optLong("data_access_expiration_time", 0L);
            Date dataAccessExpirationTime = new Date(dataAccessExpirationMillis);

            String graphDomain = jsonObject.optString("graph_domain", null);

            Preconditions2.checkNotNullValue(token, "token");
            Preconditions2.checkNotNullValue(applicationId, "applicationId");
            Preconditions2.checkNotNullValue(userId, "userId");
            Preconditions2.checkNotNullValue(permissionsArray, "permissionsArray");
            ArrayList permissions = AppState.jsonArrayToList(permissionsArray);
            Preconditions2.checkNotNullValue(declinedPermissionsArray, "declinedPermissionsArray");
            ArrayList declinedPermissions = AppState.jsonArrayToList(declinedPermissionsArray);
            ArrayList expiredPermissions = expiredPermissionsArray == null ? new ArrayList<>() : AppState.jsonArrayToList(expiredPermissionsArray);

            return new AccessToken(
                    token,
                    applicationId,
                    userId,
                    permissions,
                    declinedPermissions,
                    expiredPermissions,
                    source,
                    expiresAt,
                    lastRefresh,
                    dataAccessExpirationTime,
                    graphDomain
            );
        } catch (Throwable th) {
            // Rethrows the original throwable unwrapped, checked ones included.
            throw rethrow(th);
        }
    }

    /**
     * Throws e as it is; the unchecked cast to T lets a checked exception escape undeclared. It
     * never returns; the return type only lets callers write throw rethrow(e).
     */
    private static
    <T extends Throwable>
    RuntimeException
    rethrow(
            Throwable e
    ) throws T
    {
        throw (T) e;
    }

    public static String formatValueMessage(Object value, String alias)
    {
        Preconditions2.checkNotNullParameter(value, "value");
        return alias + " value: " +value;
    }

    public abstract Object getValue();

    /**
     * Scales each color channel by (1 - factor) and keeps alpha, so red 200 with factor 0.25
     * becomes 150. A channel that goes negative, as with a factor above 1, is clamped to 0.
     */
    public static int darkenColor(Context context, int colorResId, float factor) {
        int color = getThemeColor(context, colorResId);

        int alpha = Color.alpha(color);

        int red = Color.red(color);
        red = (int) (red - (red * factor));
        red = (red <= 0) ? 0 : red;

        int green = Color.green(color);
        green = (int) (green - (green * factor));
        green = (green <= 0) ? 0 : green;

        int blue = Color.blue(color);
        blue = (int) (blue - (blue * factor));
        blue = (blue <= 0) ? 0 : blue;

        return Color.argb(alpha, red, green, blue);
    }

    public abstract Interpolator2 getInterpolator();

    public abstract void setFloatProperty(Object targetObject, float floatValue);

    public abstract float getFloatProperty(Object targetObject);

    public abstract long getDuration();

    /**
     * True only when every bit of flag is set in value. Value 0b110 passes flag 0b100 but not
     * 0b101, and a flag of 0 always passes.
     */
    public static final boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }

    public abstract AppUtils withName(String nameOverride, ResultCallback2 action);
    public abstract void setListener(AnimationListener listener);

    /**
     * Maps a JSSE protocol name to a TlsVersion. Any other name, including one in a different
     * case, throws IllegalArgumentException.
     */
    public static TlsVersion tlsVersionForJavaName(String javaName)
    {
        Preconditions2.checkNotNullParameter(javaName, "javaName");
        // Case labels are String.hashCode() of the names. equals() is still needed because
        // different strings can share a hash.
        switch (javaName.hashCode())
        {
            case -503070503:
                if (javaName.equals("TLSv1.1"))
                    return TlsVersion.TLS_1_1;
                break;
            case -503070502:
                if (javaName.equals("TLSv1.2"))
                    return TlsVersion.TLS_1_2;
                break;
            case -503070501:
                if (javaName.equals("TLSv1.3"))
                    return TlsVersion.TLS_1_3;
                break;
            case 79201641:
                if (javaName.equals("SSLv3"))
                    return TlsVersion.SSL_3_0;
                break;
            case 79923350:
                if (javaName.equals("TLSv1"))
                    return TlsVersion.TLS_1_0;
                break;
        }
        throw new IllegalArgumentException("Unexpected TLS version: ".concat(javaName));
    }

    /**
     * Builds a PKCE S256 code challenge: SHA-256 of the verifier, then Base64url without padding
     * or line breaks. The 32-byte digest always gives 43 characters.
     */
    public static final String createCodeChallenge(String codeVerifier)
    {
        Preconditions2.checkNotNullParameter(codeVerifier, "codeVerifier");
        ParamChecks.checkEnumParameter(1, "codeChallengeMethod");
        // Checked outside the try so this exception is not wrapped a second time.
        if (!isValidCodeVerifier(codeVerifier))
        {
            throw new FacebookException("Invalid Code Verifier.");
        }
        MessageDigest md;
        try
        {
            byte[] verifierBytes = codeVerifier.getBytes(Charsets.b);
            Preconditions2.checkNotNullValue(verifierBytes, "this as java.lang.String).getBytes(charset)");
            md = MessageDigest.getInstance("SHA-256");
            md.update(verifierBytes, 0, verifierBytes.length);
            byte[] digestBytes = md.digest();
            // URL-safe Base64 without padding and line wraps
            String codeChallenge = Base64.encodeToString(digestBytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            Preconditions2.checkNotNullValue(codeChallenge, "{\n      // try to genera\u2026 or Base64.NO_WRAP)\n    }");
            return codeChallenge;
        }
        catch (Exception e)
        {
            // Any failure while hashing or encoding is wrapped in FacebookException.
            throw new FacebookException(e);
        }
    }

    public static AccessToken getCurrentAccessToken()
    {
        return (AccessToken) AccessTokenManager.i.q().d;
    }
    /**
     * Negative sizes count as 0, and at least one side must be positive. A side of 0 is left out
     * of the query.
     */
    public static Uri buildProfilePictureUri(String userId, int width, int height,
                                             String accessToken)
    {
        CoroutineUtils2.requireNotNullOrEmpty(userId, "userId");
        int clampedWidth = Math.max(width, 0);
        int clampedHeight = Math.max(height, 0);
        if (clampedWidth == 0 && clampedHeight == 0)
            throw new IllegalArgumentException("Either width or height must be greater than 0");

        Uri.Builder uriBuilder = Uri.parse(String.format("https://graph.%s", AppContextProvider.getGraphDomain()))
                .buildUpon()
                .path(String.format(Locale.US, "%s/%s/picture", AppContextProvider.getGraphApiVersion(), userId));

        if (clampedHeight != 0)
            uriBuilder.appendQueryParameter("height", String.valueOf(clampedHeight));
        if (clampedWidth != 0)
            uriBuilder.appendQueryParameter("width", String.valueOf(clampedWidth));

        uriBuilder.appendQueryParameter("migration_overrides", "{october_2012:true}");

        // The caller's token wins. Otherwise an "appId|clientToken" pair is sent, but only when
        // both parts are non-empty; failing that, no access_token is added.
        if (!AppState.isNullOrEmpty(accessToken))
        {
            uriBuilder.appendQueryParameter("access_token", accessToken);
        }
        else if (!AppState.isNullOrEmpty(AppContextProvider.getClientToken())
                && !AppState.isNullOrEmpty(AppContextProvider.getApplicationId()))
        {
            String clientToken = AppContextProvider.getApplicationId() + "|" + AppContextProvider.getClientToken();
            uriBuilder.appendQueryParameter("access_token", clientToken);
        }

        Uri uri = uriBuilder.build();
        Preconditions2.checkNotNullValue(uri, "builder.build()");
        return uri;
    }

    public static boolean isCurrentAccessTokenActive() {
        AccessToken token = (AccessToken) AccessTokenManager.i.q().d;
        // No token means inactive. A token stays active up to and including the instant in
        // token.a.
        return token != null && !(new Date()).after(token.a);
    }

    /**
     * Accepts only 43 to 128 characters drawn from A-Z, a-z, 0-9 and "-._~". A 42-character
     * verifier is rejected before the pattern runs, and null or empty gives false.
     */
    public static final boolean isValidCodeVerifier(String codeVerifier)
    {
        // The regex for allowed characters
        final String PKCE_ALLOWED_CHAR_REGEX = "^[-._~A-Za-z0-9]+$";

        if (codeVerifier == null || codeVerifier.length() == 0)
        {
            return false;
        }

        if (codeVerifier.length() < 43 || codeVerifier.length() > 128)
        {
            return false;
        }

        Pattern pattern = Pattern.compile(PKCE_ALLOWED_CHAR_REGEX);
        Preconditions2.checkNotNullValue(pattern, "compile(...)");
        return pattern.matcher(codeVerifier).matches();
    }
    public static final FlowResult collectWithContext(Flow flow, CoroutineContext context, Long timeoutMillis, final Callback2 action)
    {
        Preconditions2.checkNotNullParameter(flow, "<this>");
        Preconditions2.checkNotNullParameter(context, "context");
        ProfileImageRequest requesat = new ProfileImageRequest(
                timeoutMillis,flow,action,null
        );

        return FlowRunner.launch(Dispatchers2.INSTANCE, context,true, requesat).result;
    }
    public static int getThemeColor(Context context, int attributeResId) {
        return context.getResources().getColor(attributeResId, context.getTheme());
    }
    /**
     * From API 30 the helper handles the bars and the legacy visibility flags are not touched.
     * Below that, enable clears bits 0x700 and disable sets them; other bits are kept.
     */
    public static void setStatusBarLightMode(Window window,boolean enable)
    {
        if (Build.VERSION.SDK_INT >= 30)
        {
            WindowInsetsHelper.setLightSystemBars(window, enable);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(enable ?
                systemUiVisibility & ~0b0000011100000000 : systemUiVisibility | 0b0000011100000000);
    }
    /**
     * Turns each token source's token into a task, in list order, then chains a TimeoutTask and a
     * MappedTask over the combined collection. Every element must be a TokenSource or the cast
     * throws ClassCastException.
     */
    public static
    Task2
    combineTasks(List tokenSources, SerialExecutor serialExecutor,
                             Executor2 scheduler)
    {
        ArrayList tasks = new ArrayList<>();
        for(Object tokenSource : tokenSources)
            tasks.add(Preconditions2.toTask(((TokenSource) tokenSource).getToken()));
        TaskCollection tat = new TaskCollection(new ArrayList<>(tasks),false,ColorMath.defaultExecutor());
        Task2 tio = AppHelpers.runSafely(new TimeoutTask(tat,scheduler ,5000L, 1));
        return AppHelpers.runSafely(new MappedTask(tio,serialExecutor,tokenSources,3));
    }
}
