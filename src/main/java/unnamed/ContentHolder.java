package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.camera2.CameraDevice;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.Size;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.camera.core.internal.compat.quirk.LargeJpegImageQuirk;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.stepstone.stepper.StepperLayout;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import telsanix.activity.leftmenu.registration.LoginFormActivity;
import telsanix.driver.R;

/**
 * Each kind stores a different object in value, and each method casts value to the one type it
 * expects. A holder is only usable through the methods that match its kind; any other method
 * throws ClassCastException.
 */
// library interfaces of the merged pieces that nothing in the app builds; kept out of the compile
/*
public class ContentHolder implements MenuItemCallback, MenuPresenterCallback, MenuHoverListener, ActivityResultHandler, EventReceiver, SizeProvider, FontLoadCallback, BreadcrumbRegistrar, Response.ErrorListener, TaskContinuation, InstanceProvider, ObjectFactory, ImageTransform, InsetsListener, LayoutCallback, ValueTransformer {
*/
public class ContentHolder implements Response.ErrorListener {
    // library singletons that nothing in the app builds; kept out of the compile
    /*
    public static volatile ContentHolder instance;
    public static final BasicInfoFactory FALLBACK_FACTORY = new BasicInfoFactory(1);
    */
    public final int kind;
    public Object value;

    public ContentHolder(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }

    // library constructors and state methods (stepper, camera, text, coroutine state, CameraX quirks) that nothing in the app builds; kept out of the compile
    /*
    public ContentHolder(StepperLayout context) {
        this.kind = 16;
        this.value = context.findViewById(R.id.ms_stepPager);
        context.getContentFadeAlpha();
    }

    public ContentHolder(CameraDevice cameraDevice, Handler cameraHandler) {
        this.kind = 9;
        // On API 28 and above the device must not be null. Below 28, camera calls are tied to the
        // given handler.
        this.value = Build.VERSION.SDK_INT >= 28 ? new CameraDeviceCompatApi28(Objects.requireNonNull(cameraDevice), null) : new CameraDeviceCompatBase(cameraDevice, new HandlerHolder(cameraHandler));
    }
    */

    /**
     * The value field stays null here.
     */
    /*
    public ContentHolder(int kind, boolean marker) {
        this.kind = kind;
    }

    public ContentHolder(EditText text) {
        this.kind = 21;
        value = new EditTextHelper(text);
    }
    */

    /**
     * Compare-and-set loop that retries until no other thread changed the state in between. A
     * transient or initial state is always replaced. A ranked state is replaced only by strictly
     * higher priority, so equal priority keeps the current one. A terminal state is kept. Any
     * other state type throws.
     */
    /*
    public void setState(StateValue newState) {
        Preconditions2.checkParameterNotNull(newState, "newState");
        AtomicValue holder = (AtomicValue) value;
        Object current;
        Object next;
        do {
            current = holder.get();
            StateValue currentState = (StateValue) current;
            next = currentState;
            // The new state replaces a transient or initial state, or a ranked state of lower priority
            if (next instanceof TransientState || Preconditions2.areEqual(next, InitialState.INSTANCE)) {
                next = newState;
            } else if (next instanceof RankedState) {
                if (newState.priority > currentState.priority) {
                    next = newState;
                }
            } else if (!(next instanceof TerminalState)) {
                throw new UnexpectedStateException(0);
            }
            // Nulls are compared as the shared marker symbol, so a null read and a null stored
            // match each other.
            Symbol nullMarker = NullMarkers.NULL;
            if (current == null) {
                current = nullMarker;
            }
            if (next == null) {
                next = nullMarker;
            }
        } while (!holder.compareAndSet(current, next));
    }
    */

    /**
     * Only valid for kind 19, whose value starts as an AtomicValue holding the initial state.
     */
    /*
    public StateValue getState() {
        return (StateValue) ((AtomicValue) value).get();
    }

    public ContentHolder(QuirkList quirks) {
        this.kind = 26;
        value = new MultiAdapterCallback(quirks);
    }
    */

    @Override
    public void onErrorResponse(VolleyError error) {
        LoginFormActivity activity = (LoginFormActivity) value;
        try {
            // The pending-request flag is cleared before the error is shown. Any failure while
            // reporting is printed and swallowed.
            activity.driverRequestSent = false;
            activity.buildErrorDetails(error);
            // The bot password method gets its own message instead of the generic request error.
            if ("get_driver_pass_bot".equals(activity.lastMethodName)) {
                activity.showMessageDialog(activity.app.getLocalizedString(R.string.bot_login_not_supported));
            } else {
                LoginFormActivity.showRequestError(activity, error);
            }
            activity.loginButton.reset();
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }

    }

    // library members (camera planes, Facebook dialogs, protobuf, appcompat menus, Crashlytics, Firebase, material, Gson, fragment results, fonts, OkHttp pool, CameraX JPEG) that nothing in the app builds; kept out of the compile
    /*
    public int getPixelStride() {
        return ((Image.Plane) value).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) value).getRowStride();
    }

    public ContentHolder(Bundle strings, String dialogType) {
        Uri uri;
        this.kind = 18;
        // A null bundle is treated as no parameters.
        Bundle parameters = strings == null ? new Bundle() : strings;
        int[] baseAuthLaunchWebActions = CalendarConstants.ordinals(2);
        ArrayList challengeNonceSource = new ArrayList(baseAuthLaunchWebActions.length);
        for (int baseAuthLaunchWebAction : baseAuthLaunchWebActions) {
            if (baseAuthLaunchWebAction == 1) {
                challengeNonceSource.add("context_choose");
            } else if (baseAuthLaunchWebAction == 2) {
                challengeNonceSource.add("join_tournament");
            } else {
                throw null;
            }
        }
        // The two gaming dialog types go to the fb.gg host without an API version. All other types
        // use the dialog authority with the API version as a path prefix.
        if (challengeNonceSource.contains(dialogType)) {
            AppContextProvider appContextProvider = AppContextProvider.INSTANCE;
            uri = AppState.buildUri(String.format("%s", Arrays.copyOf(new Object[]{"fb.gg"}, 1)), "/dialog/" + dialogType, parameters);
        } else {
            uri = AppState.buildUri(TextEscaper.getDialogAuthority(), AppContextProvider.getApiVersion() + "/dialog/" + dialogType, parameters);
        }
        value = uri;
    }

    public ContentHolder(int i) {
        this.kind = i;
        switch (i) {
            case 1:
                MessageInfoFactoryApi descriptorFactory = FALLBACK_FACTORY;
                SchemaRegistry schemaRegistry = SchemaRegistry.INSTANCE;
                try {
                    // Reflective lookup. If the class or method is absent, the fallback factory
                    // stays in place. The generated factory is listed first, so it is tried before
                    // the descriptor factory.
                    descriptorFactory = (MessageInfoFactoryApi) Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", null).invoke(null, null);
                } catch (Exception unused) {
                }
                MessageInfoFactoryApi[] messageInfoFactories = {BasicInfoFactory.GENERATED, descriptorFactory};
                CompositeInfoFactory compositeFactory = new CompositeInfoFactory();
                compositeFactory.factories = messageInfoFactories;
                Charset charset = ProtoInternal.UTF_8;
                value = compositeFactory;
                break;
            case 10:
                value = new TaggedHolder(28, (byte) 0);
                break;
            case 14:
                TimeUnit timeUnit = TimeUnit.MINUTES;
                Preconditions2.checkParameterNotNull(timeUnit, "timeUnit");
                TaskDispatcher taskRunner = TaskDispatcher.INSTANCE;
                value = new OnCloseListener(taskRunner);
                break;
            case 19:
                InitialState initialState = InitialState.INSTANCE;
                value = new AtomicValue(initialState);
                break;
            case 20:
                value = (SmallDisplaySizeQuirk) FactoryRegistry.factory.get(SmallDisplaySizeQuirk.class);
                break;
            case 27:
                LargeJpegImageQuirk quirk = (LargeJpegImageQuirk) CoreQuirkRegistry.quirks.get(LargeJpegImageQuirk.class);
                value = quirk;
                break;
            // Kinds without a case get an empty HashSet.
            default:
                value = new HashSet();
                break;
        }
    }
    */

    /**
     * Produces {"name": eventName, "parameters": {key: value, ...}}. JSONObject rejects non-finite
     * numbers such as NaN, which surfaces as JSONException.
     */
    /*
    public static String buildEventJson(Bundle parameters, String eventName) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject eventParameters = new JSONObject();
        for (String key : parameters.keySet()) {
            eventParameters.put(key, parameters.get(key));
        }
        event.put("name", eventName);
        event.put("parameters", eventParameters);
        return event.toString();
    }

    @Override
    public void removeCallbacks(MenuModel menu, MenuItem menuItem) {
        CascadingMenu cascadingMenu = (CascadingMenu) value;
        // Removes only callbacks posted with this menu as the token, as done in onMenuItemAdded.
        cascadingMenu.hoverHandler.removeCallbacksAndMessages(menu);
    }

    @Override
    public int getMinWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) value;
        return extendedFloatingActionButton.getMeasuredHeight();
    }

    @Override
    public int getMinHeight() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) value;
        return extendedFloatingActionButton.getMeasuredWidth() - extendedFloatingActionButton.getPaddingStart() - extendedFloatingActionButton.getPaddingEnd() + extendedFloatingActionButton.M0 + extendedFloatingActionButton.N0;
    }

    @Override
    public Object apply(Object obj) {
        try {
            switch (this.kind) {
                // Uses the host activity's result registry when the card is attached to a host,
                // otherwise the registry of the activity it requires.
                case 24: {
                    OrderCard card = (OrderCardPage) value;
                    CardHost host = card.host;
                    return host != null ? host.activity.resultRegistry : card.requireActivity().resultRegistry;
                }
                default: {
                    CaptureInput captureInput = (CaptureInput) obj;
                    ImagePacket packet = captureInput.packet;
                    // The source image is closed whether or not the conversion succeeds
                    try {
                        int format = packet.format;
                        // Format 35 is encoded to JPEG from scratch. Formats 256 and 4101 already
                        // hold JPEG bytes and are only copied.
                        if (format == 35) {
                            return createJpegResult(captureInput);
                        }
                        if (format != 256 && format != 4101) {
                            throw new IllegalArgumentException("Unexpected format: " + format);
                        }
                        return convertToJpeg(captureInput, format);
                    } finally {
                        ((CameraImage) packet.data).close();
                    }
                }
            }
        } catch (Throwable thrown) {
            // Checked failures such as CaptureFailure are rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void put(Bundle parameters, String eventName) {
        CrashLogSink appEventsLogger = (CrashLogSink) value;
        // Nothing is logged until setLogger has supplied a logger.
        if (appEventsLogger != null) {
            try {
                // The breadcrumb is timestamped relative to the core's start time, for example
                // 1,500 ms after startup.
                String breadcrumb = "$A$:" + buildEventJson(parameters, eventName);
                CrashCore core = appEventsLogger.core;
                long elapsedMillis = System.currentTimeMillis() - core.startTime;
                WorkerQueue worker = (WorkerQueue) core.executors.commonWorker;
                worker.submit(new LogTask(core, elapsedMillis, breadcrumb, 0));
            } catch (JSONException e) {
                // Events that cannot be serialized are dropped
            }
        }
    }

    @Override
    public int getMaxWidth() {
        ExtendedFloatingActionButton extendedFloatingActionButton = (ExtendedFloatingActionButton) value;
        return extendedFloatingActionButton.N0;
    }

    @Override
    public int getStartPadding() {
        return ((ExtendedFloatingActionButton) value).M0;
    }

    @Override
    public Object get() {
        FirebaseAppHandle firebaseApp = (FirebaseAppHandle) ((ValueHolder) value).value;
        Preconditions2.checkParameterNotNull(firebaseApp, "firebaseApp");
        AnalyticsBootstrap bootstrap = AnalyticsBootstrap.INSTANCE;
        return AnalyticsBootstrap.buildConfig(firebaseApp);
    }

    public ByteBuffer getBuffer() {
        return ((Image.Plane) value).getBuffer();
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        // -2 is WRAP_CONTENT for both width and height.
        return new ViewGroup.LayoutParams(-2, -2);
    }

    @Override
    public void onMenuModeChanged(MenuModel menu, boolean allClosing) {
        WindowDelegate delegate = (WindowDelegate) value;
        // For a submenu, the panel is looked up by its root menu. The submenu is then reported
        // closed and the whole panel is closed.
        MenuModel rootMenu = menu.getRootMenu();
        boolean isSubMenu = rootMenu != menu;
        if (isSubMenu) {
            menu = rootMenu;
        }
        PanelState[] panels = delegate.panels;
        // A null panel array is treated as empty.
        int length = panels != null ? panels.length : 0;
        PanelState panel = null;
        for (int i = 0; i < length; i++) {
            PanelState candidate = panels[i];
            if (candidate != null && candidate.menu == menu) {
                panel = candidate;
                break;
            }
        }
        if (panel != null) {
            if (isSubMenu) {
                delegate.notifyPanelClosed(panel.featureId, panel, rootMenu);
                delegate.closePanel(panel, true);
                return;
            }
            delegate.closePanel(panel, allClosing);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuModel menu) {
        WindowDelegate delegate = (WindowDelegate) this.value;
        // Only a root menu with an action bar, in a delegate that is not destroyed, notifies the
        // window callback. The method returns true in every case.
        if (menu == menu.getRootMenu() && delegate.hasActionBar) {
            Window.Callback callback = delegate.window.getCallback();
            if (callback != null && !delegate.destroyed) {
                callback.onMenuOpened(108, menu);
            }
        }
        return true;
    }

    @Override
    public void setLogger(CrashLogSink appEventsLogger) {
        this.value = appEventsLogger;

        Log.isLoggable("FirebaseCrashlytics", 3);

    }

    @Override
    public void onMenuItemAdded(MenuModel menu, MenuEntry item) {
        CascadingMenu cascadingMenu = (CascadingMenu) value;
        Handler hoverHandler = cascadingMenu.hoverHandler;
        // Pending hover callbacks for all menus are dropped before the new one is scheduled.
        hoverHandler.removeCallbacksAndMessages(null);
        ArrayList shownMenus = cascadingMenu.shownMenus;
        int size = shownMenus.size();
        int index = -1;
        for (int i = 0; i < size; i++) {
            if (menu == ((ShownMenu) shownMenus.get(i)).menu) {
                index = i;
                break;
            }
        }
        // Items added to a menu that is not currently shown are ignored.
        if (index == -1) {
            return;
        }
        int nextIndex = index + 1;
        ShownMenu current;
        // current is the menu shown after this one, or null when this menu is the last one.
        if (nextIndex < shownMenus.size()) {
            current = (ShownMenu) shownMenus.get(nextIndex);
        } else {
            current = null;
        }
        // The menu is the token, so removeCallbacks(menu, ...) can cancel this task within its 200
        // ms delay.
        hoverHandler.postAtTime(new DeferredTask(this, current, item, menu, 0), menu, SystemClock.uptimeMillis() + 200);
    }

    @Override
    public boolean onOptionsItemSelected(MenuModel menu, MenuItem item) {
        MenuItemClickCallback presenter = ((ActionMenuView) this.value).A;
        if (presenter != null) {
            Toolbar toolbar = (Toolbar) ((TaggedHolder) presenter).target;
            Iterator it = ((CopyOnWriteArrayList) toolbar.G.providers).iterator();
            boolean handled;
            // Menu providers get the first chance, then the toolbar's own listener
            while (true) {
                if (!it.hasNext()) {
                    MenuItemClickListener listener = toolbar.I;
                    handled = listener != null ? ((ToolbarBarController) ((ListenerAdapter) listener).owner).windowCallback.onMenuItemSelected(0, item) : false;
                    break;
                }
                // The first provider that handles the item stops the search.
                if (((MenuProviderEntry) it.next()).handler.handleItemSelected()) {
                    handled = true;
                    break;
                }
            }
            return handled;
        }
        return false;
    }

    @Override
    public void onMenuClosed(MenuModel menu) {
        MenuItemCallback callback = ((ActionMenuView) this.value).v;
        if (callback != null) {
            callback.onMenuClosed(menu);
        }
    }

    @Override
    public InsetsData onApplyWindowInsets(View view, InsetsData insets) {
        AppBarLayout appBarLayout = (AppBarLayout) this.value;
        // Insets are kept only while the layout fits system windows. Otherwise null is stored.
        InsetsData appliedInsets = appBarLayout.getFitsSystemWindows() ? insets : null;
        // Layout is requested only when the stored insets change. The insets are returned
        // unconsumed.
        if (!Objects.equals(appBarLayout.g, appliedInsets)) {
            appBarLayout.g = appliedInsets;
            appBarLayout.setWillNotDraw(!(appBarLayout.x != null && appBarLayout.getTopInset() > 0));
            appBarLayout.requestLayout();
        }
        return insets;
    }

    @Override
    public Object construct() {
        Type type = (Type) this.value;
        // Requires a parameterized type with a class argument, as in EnumSet<TimeUnit>. A raw
        // EnumSet or a wildcard argument throws.
        if (!(type instanceof ParameterizedType)) {
            throw new JsonIoError("Invalid EnumSet type: " + type.toString());
        }
        Type elementType = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(elementType instanceof Class)) {
            throw new JsonIoError("Invalid EnumSet type: " + type.toString());
        }
        return EnumSet.noneOf((Class) elementType);
    }

    @Override
    public void onResultReceived(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentManagerCompat fragmentManagerCompat = (FragmentManagerCompat) value;
        // Results are matched to launches in first-in, first-out order. An empty queue, or a
        // fragment that no longer exists, drops the result.
        LaunchedFragment launchedFragment = (LaunchedFragment) fragmentManagerCompat.launchedFragments.pollFirst();
        if (launchedFragment == null) {
            return;
        }
        String fragmentWho = launchedFragment.who;
        int requestCode = launchedFragment.requestCode;
        OrderCard fragment = fragmentManagerCompat.store.findByWho(fragmentWho);
        if (fragment != null) {
            fragment.onActivityResult(requestCode, activityResult.resultCode, activityResult.data);
        }
    }

    @Override
    public PendingTask onTaskResult(Object obj) {
        SettingsSnapshot settings = (SettingsSnapshot) obj;
        FirmRowBinder firmRowBinder = (FirmRowBinder) this.value;
        // A null snapshot completes at once without sending reports.
        if (settings == null) {
            return DrawableUtils.forResult(null);
        }
        ReportController controller = (ReportController) firmRowBinder.controller;
        ReportController.prepare(controller);
        controller.reportSender.sendReports((WorkerQueue) controller.executors.commonWorker, null);
        controller.completion.trySetResult(null);
        return DrawableUtils.forResult(null);
    }

    @Override
    public void onFontRetrieved(Typeface typeface) {
        FontAppearance appearance = (FontAppearance) this.value;
        if (appearance.applyTypeface(typeface)) {
            appearance.refresh(false);
        }
    }

    // Closes every pooled connection that has no calls in flight
    public void evictIdleConnections() {
        OnCloseListener pool = (OnCloseListener) this.value;
        Iterator iterator = ((ConcurrentLinkedQueue) pool.connections).iterator();
        Preconditions2.checkValueNotNull(iterator, "connections.iterator()");
        while (iterator.hasNext()) {
            PooledConnection connection = (PooledConnection) iterator.next();
            Preconditions2.checkValueNotNull(connection, "connection");
            Socket socket;
            // Each connection is checked under its own lock. The socket is closed after the lock
            // is released.
            synchronized (connection) {
                if (connection.calls.isEmpty()) {
                    iterator.remove();
                    connection.noNewExchanges = true;
                    socket = connection.socket;
                    Preconditions2.checkNotNull(socket);
                } else {
                    socket = null;
                }
            }
            if (socket != null) {
                SocketUtil.closeQuietly(socket);
            }
        }
        // Cleanup work is cancelled once the pool holds no connections.
        if (((ConcurrentLinkedQueue) pool.connections).isEmpty()) {
            ((CleanupQueue) pool.cleanupQueue).cancelAll();
        }
    }

    public ImagePacket convertToJpeg(CaptureInput captureInput, int format) {
        byte[] jpegBytes;
        ImagePacket input = captureInput.packet;
        MultiAdapterCallback jpegImageToJpegByteArray = (MultiAdapterCallback) value;
        CameraImage image = (CameraImage) input.data;
        IncorrectJpegMetadataQuirk incorrectJpegMetadataQuirk = (IncorrectJpegMetadataQuirk) jpegImageToJpegByteArray.metadataQuirk;
        if (incorrectJpegMetadataQuirk != null) {
            // When the quirk is present, the bytes are checked for a valid segment chain before
            // the copy is returned.
            ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
            int capacity = byteBuffer.capacity();
            jpegBytes = new byte[capacity];
            byteBuffer.rewind();
            byteBuffer.get(jpegBytes);
            int start = 0;
            // Segment walk starts after the two-byte start-of-image marker. Each step skips the
            // two-byte marker plus the big-endian length, and the length counts its own two bytes.
            // For example, a length of 0x0010 at offset 2 moves the walk to offset 20.
            int offset = 2;
            while (true) {
                // Start of scan (0xFF 0xDA) ends the walk with start still 0, so only bytes past
                // the buffer limit are dropped.
                if (offset + 4 <= capacity && jpegBytes[offset] == -1) {
                    if (jpegBytes[offset + 1] != -38) {
                        offset += ((jpegBytes[offset + 2] & 0xff) << 8 | jpegBytes[offset + 3] & 0xff) + 2;
                        continue;
                    }
                } else {
                    // The segment chain is broken before the start of scan: look for a start-of-image marker
                    start = -1;
                    for (int i = 2; i + 1 <= capacity; i++) {
                        if (jpegBytes[i] == -1 && jpegBytes[i + 1] == -40) {
                            start = i;
                            break;
                        }
                    }
                    // No start-of-image marker was found, so the full buffer is returned as read.
                    if (start == -1) {
                        break;
                    }
                }
                // Bytes before the found marker are discarded.
                jpegBytes = Arrays.copyOfRange(jpegBytes, start, byteBuffer.limit());
                break;
            }
        } else {
            ByteBuffer byteBuffer = image.getPlanes()[0].getBuffer();
            jpegBytes = new byte[byteBuffer.capacity()];
            byteBuffer.rewind();
            byteBuffer.get(jpegBytes);
        }
        ExifData exif = input.exif;
        Objects.requireNonNull(exif);
        Size size = input.size;
        Rect rect = input.cropRect;
        int rotationDegrees = input.rotationDegrees;
        Matrix matrix = input.transform;
        CaptureResultInfo captureResult = input.captureResult;
        return new ImagePacket(jpegBytes, exif, format, size, rect, rotationDegrees, matrix, captureResult);
    }

    public static ImagePacket createJpegResult(CaptureInput captureInput) throws CaptureFailure {
        ImagePacket input = captureInput.packet;
        CameraImage image = (CameraImage) input.data;
        Rect cropRect = input.cropRect;
        byte[] yuvToJpegByteArray;
        try {
            yuvToJpegByteArray = ImageEncoding.yuvToJpeg(image, cropRect, captureInput.jpegQuality, input.rotationDegrees);
        } catch (CodecFailure e) {
            throw new CaptureFailure("Failed to encode the image to JPEG.", e);
        }
        ExifData exif;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(yuvToJpegByteArray);
            exif = new ExifData(new ExifReader(in));
        } catch (IOException e) {
            throw new CaptureFailure("Failed to extract Exif from YUV-generated JPEG", e);
        }
        // The JPEG is already cropped, so size and crop rect shrink to the crop area. For example,
        // a crop of (100,50)-(740,530) becomes 640x480 at the origin.
        Size size = new Size(cropRect.width(), cropRect.height());
        Rect shearCropRect = new Rect(0, 0, cropRect.width(), cropRect.height());
        int rotationDegrees = input.rotationDegrees;
        Matrix shearTransformMatrix = input.transform;
        RectF normalizedRect = TransformUtils.NORMALIZED_RECT;
        Matrix shearTransformMatrix2 = new Matrix(shearTransformMatrix);
        // Shifts the transform by the crop origin, (-100,-50) in that example, so it maps into the
        // cropped image. The input matrix itself is left unmodified.
        shearTransformMatrix2.postTranslate(-cropRect.left, -cropRect.top);
        return new ImagePacket(yuvToJpegByteArray, exif, 256, size, shearCropRect, rotationDegrees, shearTransformMatrix2, input.captureResult);
    }

    // Returns the offset just past the end-of-image marker, or the whole length when it is not found
    public int findEndOfJpeg(byte[] bytes) {
        LargeJpegImageQuirk largeJpegImageQuirk = (LargeJpegImageQuirk) value;
        // Scanning only applies with the quirk and one of these: a listed Samsung model, b(), or
        // more than 10,000,000 bytes. The model is upper-cased in Locale.US so the match does not
        // depend on the device locale.
        if (largeJpegImageQuirk != null && ("Samsung".equalsIgnoreCase(Build.BRAND) && LargeJpegImageQuirk.a.contains(Build.MODEL.toUpperCase(Locale.US)) || LargeJpegImageQuirk.b() || bytes.length > 10000000)) {
            int end = -1;
            int offset = 2;
            // The walk stops at the first byte that is not a 0xFF marker, or when fewer than four
            // bytes remain. In either case the whole length is returned.
            while (offset + 4 <= bytes.length && bytes[offset] == -1) {
                int segmentLength = (bytes[offset + 2] & 0xff) << 8 | bytes[offset + 3] & 0xff;
                if (bytes[offset + 1] == -38) {
                    // Start of scan: the image data runs up to the end-of-image marker
                    for (int i = offset + 2; i + 2 <= bytes.length; i++) {
                        // 0xFF 0xD9 ends the image. The returned offset includes both marker
                        // bytes.
                        if (bytes[i] == -1 && bytes[i + 1] == -39) {
                            end = i + 2;
                            break;
                        }
                    }
                    break;
                }
                offset += segmentLength + 2;
            }
            if (end != -1) {
                return end;
            }
            return bytes.length;
        }
        return bytes.length;
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    */
}
