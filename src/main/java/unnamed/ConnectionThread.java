/*
 * Runs one client session with a host:port server on its own thread and shares its state with the
 * application object. run() waits, may back off by the app's reconnect count, opens a
 * NetworkConnection through openConnection (a TCP socket, or an S3 fallback session when forced or
 * when TCP fails), builds the reader and writer, sends the login line and hands reading to a
 * KeepAlive loop on the same thread. When that loop returns, or when opening fails, close() tears
 * the session down and on its normal path sets stopped, which ends run's loop. Writes go through
 * the synchronized sendLine and trySendLine, which do nothing until out exists. Failures feed
 * registerFailure, which from time to time starts the fallback check on another thread.
 */
package unnamed;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import kotlin.jvm.internal.Intrinsics;
import org.json.JSONArray;

import sidemenu.SidemenuSampleActivity;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

public final class ConnectionThread extends Thread {
    /**
     * Reader loop of the current session, created in run after login; close stops it and clears
     * the field, while switchToFallback only clears its running flag.
     */
    public KeepAlive keepAlive;
    public final OsmandApplication app;
    /**
     * The constructor starts this wrapper thread rather than this object, so run executes on it;
     * its name is also part of the login line.
     */
    public final Thread thread;
    public final String address;
    public final ConnectionThread self;
    public final int id;
    /**
     * Set by run; out stays null until the first connection is set up, and while it is null
     * sendLine and trySendLine write nothing.
     */
    public NetworkConnection connection = null;
    public PrintStream out = null;
    public DataInputStream dataIn = null;
    public boolean online = true;
    /**
     * Cleared after the first successful connect, so ConnectionRunnable mode 0 is posted to the UI
     * at most once per instance.
     */
    public boolean firstConnection = true;
    /** Set for each new line: its first location fix goes out at once (LocationTracker). */
    public boolean firstLocationPending = true;
    public InputStreamReader inputReader = null;
    public BufferedReader reader = null;
    public String authToken = null;
    /**
     * Set after the login line is sent; together with closed it decides in run whether a
     * connection must be opened.
     */
    public boolean connected = false;
    public boolean closed = false;
    /**
     * Checked by run's waiting and connect loops; volatile so a write from another thread is seen
     * there.
     */
    public volatile boolean stopped = false;
    public boolean enabled = true;
    public int failureCount = -1;
    public boolean paused = false;
    /** A phone the server gave on this line for calls (the main screen's call fallback); "" until then. */
    public String phone = "";

    /** A line already encrypted by the caller; dropped while the line is down. */
    public final void send(String line) {
        trySendLine(line);
    }

    public ConnectionThread(int id, String address, OsmandApplication app) {
        this.app = app;
        this.address = address;
        this.id = id;
        // A separate Thread wraps this Runnable and is started at once, so construction alone
        // begins the connect sequence.
        this.thread = new Thread(this);
        this.self = this;
        this.thread.start();
    }

    // Starts the fallback check after the first failure and then after every fifth one.
    public final void registerFailure() {
        // Trace from a new instance: the first call sees -1, resets to 0 and ends at 1; calls two
        // to five raise it to 5; the sixth sees 5, resets and ends at 1 again. The fallback check
        // is thus started on calls 1, 6, 11 and so on, each time only if the app is not already in
        // fallback mode, and an exception from starting it is logged.
        int count = this.failureCount;
        OsmandApplication ctx = this.app;
        if (count == -1) {
            try {
                this.failureCount = 0;
                if (!ctx.fallbackMode) {
                    startFallback();
                }
            } catch (Exception e) {
                ctx.logException(e);
            }
        } else if (count >= 5) {
            try {
                this.failureCount = 0;
                if (!ctx.fallbackMode) {
                    startFallback();
                }
            } catch (Exception e) {
                ctx.logException(e);
            }
        }
        this.failureCount++;
    }

    // Normalizes the phone number to international form, sends the login line and stores the login.
    public final void sendLogin() {
        OsmandApplication ctx = this.app;
        // Examples: 89001234567 becomes +79001234567 (the first 8 replaced), 380501234567 and
        // 79001234567 gain a leading +, 9001234567 becomes +79001234567; a number already starting
        // with + matches no branch and is kept.
        if (ctx.phoneNumber.startsWith("8")) {
            ctx.phoneNumber = "+7" + ctx.phoneNumber.replaceFirst("8", "");
        } else if (ctx.phoneNumber.startsWith("38") || ctx.phoneNumber.startsWith("7")) {
            ctx.phoneNumber = "+" + ctx.phoneNumber;
        } else if (ctx.phoneNumber.startsWith("0")) {
            // A leading 0 depends on the stored country code: with +38, 0501234567 becomes
            // +380501234567; with +996, 0555123456 becomes +996555123456; any other code leaves
            // the number as is.
            String countryCode = ctx.getSetting("kod_strani");
            if (countryCode.equals("+38")) {
                ctx.phoneNumber = TextUtil.builderOf(countryCode).append(ctx.phoneNumber).toString();
            } else if (countryCode.equals("+996")) {
                ctx.phoneNumber = ctx.phoneNumber.replaceFirst("0", "+996");
            }
        } else if (ctx.phoneNumber.startsWith("9")) {
            ctx.phoneNumber = "+7" + ctx.phoneNumber;
        }
        // The login line is phone:token:thread name:version; sendLine drops it silently while out
        // is null, so run sets out and authToken before calling this.
        sendLine(ctx.phoneNumber + ":" + this.authToken + ":" + this.thread.getName() + ":" + ctx.versionName);
        String login = ctx.phoneNumber;
        try {
            // The normalized number is also saved as the login preference; commit writes it
            // synchronously and an error is only logged.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(ctx.getApplicationContext()).edit();
            editor.putString(ctx.getString(R.string.pr_login), login);
            editor.commit();
        } catch (Exception e) {
            ctx.logException(e);
        }
    }

    public final void pause(int millis) {
        try {
            // An interrupt or any other exception ends the wait early and is only logged.
            Thread.sleep(millis);
        } catch (Exception e) {
            this.app.logException(e);
        }
    }

    public final void close() {
        try {
            this.app.getClass();
            // closed makes the teardown run once; a repeated call only sets stopped again.
            if (!this.closed) {
                this.closed = true;
                // The socket first: a reader blocked in readLine holds the reader's lock until it ends.
                try {
                    if (this.connection != null) {
                        this.connection.close();
                    }
                } catch (Exception e5) {
                    this.app.logException(e5);
                }
                // Each stream has its own try so one failing close does not keep the rest open.
                try {
                    if (this.inputReader != null) {
                        this.inputReader.close();
                    }
                } catch (Exception e) {
                    this.app.logException(e);
                }
                try {
                    InputStream in = this.dataIn;
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e2) {
                    this.app.logException(e2);
                }
                try {
                    if (this.reader != null) {
                        this.reader.close();
                    }
                } catch (Exception e3) {
                    this.app.logException(e3);
                }
                try {
                    if (this.out != null) {
                        this.out.close();
                    }
                } catch (Exception e4) {
                    this.app.logException(e4);
                }
                this.connection = null;
                KeepAlive keepAlive = this.keepAlive;
                if (keepAlive != null) {
                    // The keep-alive's running flag is cleared only when it has a task; the field
                    // itself is cleared either way.
                    if (keepAlive.task != null) {
                        keepAlive.running = false;
                        keepAlive.task = null;
                    }
                    this.keepAlive = null;
                }
                // An app with no active connection is just marked disconnected; if this instance
                // is the active one, onConnectionClosed runs; when another instance is active its
                // state is left alone. releaseConnection follows in all three cases.
                if (this.app.activeConnection == null) {
                    this.app.connected = false;
                } else if (this.app.activeConnection.equals(this)) {
                    this.app.onConnectionClosed(this);
                    this.app.getClass();
                }
                this.stopped = true;
                this.app.releaseConnection(this);
            }
            // stopped is set on this path whether or not teardown ran, which ends run's connect
            // loop at its next check.
            this.stopped = true;
            this.app.getClass();
        } catch (Exception e6) {
            this.app.logException(e6);
        }
    }

    public final void startFallback() {
        // ConnectionRunnable mode 2 runs on a fresh thread, so the caller does not wait for it.
        new Thread(new ConnectionRunnable(this, 2)).start();
    }

    public final void switchToFallback() {
        this.app.getClass();
        OsmandApplication ctx = this.app;
        // First switch: enter fallback mode with an empty pending-event list, store the reconnect
        // flag and send the online and token lines on this connection; send errors are ignored so
        // the switch still completes.
        if (!ctx.fallbackMode) {
            ctx.fallbackMode = true;
            ctx.pendingEvents = new JSONArray();
            this.app.getClass();
            try {
                this.app.putSetting("reconnect", "true");
                sendLine(this.app.getTaxiInterface().encode("04:online"));
                sendLine(this.app.getTaxiInterface().encode("get_token_ws"));
            } catch (Exception ignored) {
            }
            // When S3 fallback is enabled the check starts only while ServerRequestKt reports the
            // service active; otherwise it starts at once and fetchConfig is called with 12 and
            // login.
            if (this.app.s3Fallback.enabled) {
                if (ServerRequestKt.isServiceActive(this.app)) {
                    startFallback();
                } else {
                    this.app.getClass();
                }
            } else {
                startFallback();
                OsmandApplication ctx2 = this.app;
                Intrinsics.checkNotNull(ctx2, "app");
                AppEventsHelper.fetchConfig(12, "login", ctx2);
            }
        } else {
            // Already in fallback mode: this instance is stopped, its keep-alive's running flag
            // cleared and its connection closed and dropped without running close(), so the
            // streams, the closed flag and the app's active slot are left untouched.
            this.stopped = true;
            if (this.keepAlive != null) {
                this.keepAlive.running = false;
            }
            try {
                if (this.connection != null) {
                    this.connection.close();
                }
            } catch (Exception e) {
                this.app.logException(e);
            }
            this.connection = null;
        }
        this.app.getClass();
    }

    public final NetworkConnection openConnection(int port, String host) throws IOException {
        // With the s3_force setting at 1 and S3 mode enabled, no TCP attempt is made and the S3
        // session is returned.
        if ("1".equals(this.app.s3Fallback.app.getSetting("s3_force")) && this.app.s3Fallback.tryEnable()) {
            this.app.getClass();
            return this.app.s3Fallback.openSession();
        }
        try {
            this.app.s3Fallback.getClass();
            Socket socket = new Socket();
            // A TCP connect with a 5 s timeout; on success, under the manager's lock, its wait
            // start and off state are cleared and S3 mode is turned off if it was on.
            socket.connect(new InetSocketAddress(host, port), 5000);
            S3FallbackManager s3FallbackManager = this.app.s3Fallback;
            synchronized (s3FallbackManager) {
                DiagLogger.flushDiagnostics(s3FallbackManager.app);
                s3FallbackManager.waitStart = 0L;
                s3FallbackManager.setOffState(null);
                if (s3FallbackManager.enabled) {
                    s3FallbackManager.enabled = false;
                    s3FallbackManager.storage = null;
                    s3FallbackManager.logStatus("S3 mode OFF: tcp connected");
                    s3FallbackManager.notifyModeChanged();
                }
            }
            return new SocketWrapper(socket);
        } catch (IOException iOException) {
            // A failed connect turns into an S3 session when S3 mode can be enabled; otherwise the
            // IOException reaches run, which counts a failure.
            if (!this.app.s3Fallback.tryEnable()) {
                throw iOException;
            }
            OsmandApplication ctx = this.app;
            iOException.getMessage();
            ctx.getClass();
            return this.app.s3Fallback.openSession();
        }
    }

    /**
     * Synchronized with trySendLine so lines from different callers never interleave. PrintStream
     * does not throw IOException, so this method gives no sign of a broken link; trySendLine
     * reports whether the write worked.
     */
    public final synchronized void sendLine(String message) {
        if (this.out != null) {
            try {
                long timeMillis = System.currentTimeMillis();
                this.out.println(message);
                if (System.currentTimeMillis() - timeMillis > 100L) {
                    this.thread.getName();
                }
            } catch (Exception e) {
                this.app.logException(e);
            }
        }
    }

    public final synchronized boolean trySendLine(String str) {
        if (this.out == null) {
            return false;
        }
        boolean hasError;
        try {
            this.out.println(str);
            // checkError flushes the stream and reports any earlier write error, so false means
            // the line may not have gone out.
            hasError = this.out.checkError();
        } catch (Exception e) {
            this.app.logException(e);
            return false;
        }
        return !hasError;
    }

    public final void sendCommandBuffer() {
        OsmandApplication ctx = this.app;
        try {
            // The app's pending command, if any, goes first through its own sendCommand path.
            String pending = ctx.getPendingCommand();
            if (pending != null && pending.length() > 0) {
                ctx.sendCommand(pending, "sendCommandBufer");
            }
            String buffer = ctx.getSetting("command_buffer");
            if (buffer.length() > 0) {
                // Each &-separated entry is encrypted, prefixed with crypt:, encoded and sent, so
                // a&b gives two lines; empty entries between separators are sent too, split drops
                // trailing empty ones, and the setting is not cleared here.
                String[] commands = buffer.split("&");
                ctx.logMessage("command_buffer=" + buffer + "arrCommand" + commands[0]);
                for (int i = 0; i < commands.length; i++) {
                    String encrypted = this.self.app.encryptCommand(commands[i]);
                    sendLine(ctx.getTaxiInterface().encode("crypt:" + encrypted));
                    String command = commands[i];
                }
            }
        } catch (Exception e) {
            ctx.logException(e);
        }
    }

    public final void sendCommandBuffer3() {
        OsmandApplication ctx = this.app;
        try {
            String buffer = ctx.getSetting("command_buffer3");
            if (buffer.length() > 0) {
                String[] commands = buffer.split("&");
                StringBuilder sb = new StringBuilder("command_buffer=");
                sb.append(buffer);
                sb.append(" arrCommand[0]=");
                sb.append(commands.length > 0 ? commands[0] : "N/A");
                ctx.logMessage(sb.toString());
                // Unlike sendCommandBuffer, empty entries are skipped.
                for (String command : commands) {
                    if (command != null && !command.isEmpty()) {
                        String encrypted = this.self.app.encryptCommand(command);
                        sendLine(ctx.getTaxiInterface().encode("crypt:" + encrypted));
                    }
                }
                // Cleared only after every entry was sent; an exception midway skips this, so the
                // whole buffer stays stored.
                ctx.putSetting("command_buffer3", "");
            }
        } catch (Exception e) {
            ctx.logException(e);
        }
    }

    public final void resetConnectionState() {
        OsmandApplication ctx = this.app;
        try {
            // The app is marked disconnected in either case; the UI then gets ConnectionRunnable
            // mode 3 if the side menu activity exists.
            if (!ctx.connectionBlocked) {
                ctx.connected = false;
            } else {
                ctx.connected = false;
            }
            SidemenuSampleActivity activity = ctx.sidemenuActivity;
            if (activity != null) {
                activity.uiHandler.post(new ConnectionRunnable(this, 3));
            }
        } catch (Exception e) {
            ctx.logException(e);
        }
    }

    @Override
    public final void run() {
        try {
            OsmandApplication ctx = this.app;
            String.valueOf(this.id);
            ctx.getClass();
            pause(1001);
            // Back off before reconnecting once several attempts have failed
            int attempts = this.app.reconnectAttempts;
            // Backoff from the app's attempt count: below 3 none; 3 gives 2000 ms, 4 gives 4000, 5
            // gives 8000, and 6 or more give 16000 capped to 10000.
            int delay = attempts < 3 ? 0 : Math.min(2000 << Math.min(attempts - 3, 3), 10000);
            while (true) {
                // The wait is cut short when the network is off, the instance is stopped, or the
                // app's count has meanwhile dropped below 3, for example after another instance
                // connected and reset it.
                if (delay <= 0 || !this.app.networkEnabled || this.stopped) {
                    break;
                }
                int currentAttempts = this.app.reconnectAttempts;
                int currentDelay = currentAttempts < 3 ? 0 : Math.min(2000 << Math.min(currentAttempts - 3, 3), 10000);
                if (currentDelay <= 0) {
                    break;
                }
                // Slept in 500 ms slices so those checks run often; a 2000 ms delay takes four
                // slices.
                pause(Math.min(delay, 500));
                delay -= 500;
            }
            String address = this.address;
            // For an empty address or 1 no connection is tried; the UI gets ConnectionRunnable
            // mode 1 instead.
            if (!address.isEmpty() && !address.equals("1")) {
                if (this.app.delayReconnect && this.app.networkEnabled) {
                    pause(2000);
                }
                // If the app already holds an active connection, releaseConnection is called for
                // this instance before trying.
                if (this.app.hasActiveConnection) {
                    if (this.app.activeConnection != null) {
                        String activeAddress = this.app.activeConnection.address;
                    }
                    this.app.releaseConnection(this);
                }
                while (this.app.networkEnabled && !this.stopped) {
                    String[] parts = this.address.split(":");
                    this.app.getTaxiInterface();
                    OsmandApplication current = this.app;
                    // Reads as (current != null && closed) || !connected; a fresh instance is not
                    // connected, so the first pass always tries to open.
                    if (current != null && this.closed || !this.connected) {
                        current.getClass();
                        try {
                            if (this.connection != null) {
                                this.connection.close();
                                this.connection = null;
                            }
                            if (this.connection == null) {
                                // The address must split into exactly host and port; anything else
                                // stops the instance, and a port that is not a number throws and
                                // is counted as a failure.
                                if (parts.length == 2) {
                                    // In fallback mode nothing is opened, so the pass ends with
                                    // connected false and close().
                                    if (!this.app.fallbackMode) {
                                        resetConnectionState();
                                        if (!this.app.connectionBlocked) {
                                            String host = parts[0];
                                            NetworkConnection opened = this.connection = openConnection(Integer.parseInt(parts[1]), host);
                                            OsmandApplication ctx2 = this.app;
                                            opened.getName();
                                            ctx2.getClass();
                                            // The first instance to connect claims the app's
                                            // active slot and resets its attempt count; if another
                                            // instance holds it, this one closes its new
                                            // connection, which also sets stopped and skips stream
                                            // setup.
                                            if (!this.app.hasActiveConnection) {
                                                OsmandApplication ctx3 = this.app;
                                                ctx3.hasActiveConnection = true;
                                                ctx3.reconnectAttempts = 0;
                                                this.app.activeConnection = this;
                                                this.app.lastConnection = this;
                                                if (this.app.debugLogging) {
                                                    this.app.logEvent("connect: Successful connection established on " + this.address);
                                                }
                                            } else {
                                                if (this.app.activeConnection != null) {
                                                    String activeAddress = this.app.activeConnection.address;
                                                }
                                                close();
                                            }
                                        } else {
                                            this.stopped = true;
                                        }
                                    }
                                } else {
                                    this.stopped = true;
                                    OsmandApplication ctx2 = this.app;
                                    String.valueOf(this.id);
                                    ctx2.getClass();
                                }
                            }
                            if (!this.stopped && this.connection != null) {
                                this.dataIn = new DataInputStream(this.connection.getInputStream());
                                this.inputReader = new InputStreamReader(this.dataIn);
                                this.reader = new BufferedReader(this.inputReader);
                                // out must exist before sendLogin, since sendLine writes nothing
                                // while it is null; the token is fetched first because the login
                                // line carries it.
                                this.out = new PrintStream(this.connection.getOutputStream());
                                this.authToken = this.app.getAuthToken();
                                sendLogin();
                                this.connected = true;
                                this.closed = false;
                                this.thread.getName();
                            } else if (!this.stopped) {
                                this.connected = false;
                            }
                        } catch (UnknownHostException e) {
                            e.getMessage();
                            this.thread.getName();
                            registerFailure();
                            this.connected = false;
                            pause(3000);
                        } catch (IOException e) {
                            e.getMessage();
                            this.thread.getName();
                            registerFailure();
                            this.connected = false;
                        } catch (Exception e) {
                            e.getMessage();
                            this.thread.getName();
                            registerFailure();
                            this.connected = false;
                            pause(3000);
                        }
                        if (this.connected) {
                            if (this.firstConnection) {
                                if (this.app.sidemenuActivity != null) {
                                    this.app.sidemenuActivity.uiHandler.post(new ConnectionRunnable(this, 0));
                                }
                                this.firstConnection = false;
                            }
                            this.online = true;
                            this.app.loggedIn = true;
                            OsmandApplication ctx4 = this.app;
                            // A SoundLoader is created only when a player exists and no loader
                            // does yet.
                            if (ctx4.soundLoader == null && ctx4.soundPlayer != null) {
                                ctx4.soundLoader = new SoundLoader(ctx4);
                            }
                            // The keep-alive is owned by this instance and readLoop runs on this
                            // thread; close follows once it returns.
                            KeepAlive keepAlive = new KeepAlive();
                            keepAlive.running = true;
                            keepAlive.autoReconnect = true;
                            keepAlive.listener = null;
                            keepAlive.cancelled = false;
                            KeepAlive.class.getName().concat(" connect");
                            keepAlive.owner = this;
                            keepAlive.running = true;
                            this.keepAlive = keepAlive;
                            this.thread.getName();
                            this.keepAlive.readLoop();
                            this.thread.getName();
                            // close normally sets stopped, so this continue, like the one below,
                            // ends the loop rather than reconnecting.
                            close();
                            if (this.app.hasActiveConnection) {
                                this.app.getClass();
                            }
                            continue;
                        }
                        if (parts.length == 2) {
                            OsmandApplication ctx4 = this.app;
                            String host = parts[0];
                            this.thread.getName();
                            ctx4.getClass();
                        }
                        this.app.getClass();
                        close();
                        continue;
                    }
                    String.valueOf(this.id);
                    current.getClass();
                }
            } else {
                SidemenuSampleActivity activity = this.app.sidemenuActivity;
                if (activity != null) {
                    activity.uiHandler.post(new ConnectionRunnable(this, 1));
                }
            }
            this.app.getClass();
            OsmandApplication ctx5 = this.app;
            String.valueOf(this.id);
            ctx5.getClass();
        } catch (Exception e) {
            e.getMessage();
            // On an unexpected error, the app's slot is released here first when a different
            // instance is the active connection; close() then tears this instance down.
            if (this.app.hasActiveConnection && this.app.activeConnection != this) {
                this.app.releaseConnection(this);
            }
            this.app.logException(e);
            close();
        }
    }
}
