package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.maplibre.android.annotations.Marker;

import telsanix.driver.OsmandApplication;

/**
 * Each field is typed Object and cast to whatever the calling method needs, so a field holds a
 * sound, settings or upload object depending on how the instance is used. A mismatch surfaces as
 * ClassCastException. uploadEvents also makes throwaway instances purely as holders for one log
 * entry's values.
 */
public final class SoundPlayer {
    // The fields are shared by the sound, settings and upload roles of this class
    public Object app;
    public Object soundIds;
    public Object audioManager;
    public Object soundPool;

    public Object mediaPlayer;
    public Object soundPaths;
    public Object context;
    public Object playQueue;
    public Object settingsSource;

    public SoundPlayer(OsmandApplication app) {
        this.app = app;
        this.playQueue = new ArrayList();
    }

    public void loadRawSound(int soundId, int resourceId) {
        try {
            ((HashMap) soundIds).put(soundId, ((SoundPool) soundPool).load((Context) context, resourceId, 1));
        } catch (Exception e) {
            ((OsmandApplication) app).logException(e);
        }
    }

    /**
     * Stores both the pool id and the file path under the same soundId. The path is what the
     * MediaPlayer methods look up.
     */
    public synchronized void loadSoundFile(int soundId, String fileName) {
        try {
            ((HashMap) soundIds).put(soundId, ((SoundPool) soundPool).load(((Context) context).getFileStreamPath(fileName).getPath(), 1));
            ((HashMap) soundPaths).put(soundId, ((Context) context).getFileStreamPath(fileName).getPath());
        } catch (Exception e) {
            ((OsmandApplication) app).logException(e);
        }
    }

    /**
     * Every non-null marker is checked before anything is cleared.
     */
    // library map marker list check (annotation plugin) that nothing in the app builds; kept out of the compile
    /*
    public void clearMarkers() {
        ArrayList markers = (ArrayList) playQueue;
        if (markers.isEmpty()) return;

        int listSize = markers.size();
        for (int i = 0; i < listSize; i++) {
            Marker marker = (Marker) markers.get(i);
            // Fails on a flagged marker
            if (marker != null && marker.b) {
                // throw null raises NullPointerException, and the list is left uncleared.
                throw null;
            }
        }
        markers.clear();
    }
    */

    /**
     * Returns null rather than throwing whenever the cache is bypassed, absent, unparsable or
     * expired.
     */
    // library Crashlytics settings cache and datatransport upload that nothing in the app builds; kept out of the compile
    /*
    public Settings loadCachedSettings(int cacheBehavior) {
        Settings settings = null;
        Settings parsed;
        try {
            // Behavior matching 2 skips the cache entirely.
            if (EnumUtil.matches(2, cacheBehavior)) {
                return settings;
            }
            JSONObject object = ((CachedSettingsStore) playQueue).readCachedSettings();
            if (object == null) {
                // The isLoggable results and object.toString() are discarded and do not affect the
                // returned value.
                Log.isLoggable("FirebaseCrashlytics", 3);
                return settings;
            }
            SettingsJsonParser parser = (SettingsJsonParser) settingsSource;
            // Only settings_version exactly 3 uses the V3 parser; any other value takes the legacy
            // parser. A missing key throws and ends in null.
            parsed = (object.getInt("settings_version") != 3 ? new LegacySettingsParser(8) : new SettingsV3Parser(15))
                    .parseSettings((TimeProvider) parser.timeProvider, object);
            object.toString();
            Log.isLoggable("FirebaseCrashlytics", 3);
            long currentTimeMillis = System.currentTimeMillis();
            // Behavior matching 3 keeps settings past expiresAtMillis.
            if (!EnumUtil.matches(3, cacheBehavior) && parsed.expiresAtMillis < currentTimeMillis) {
                Log.isLoggable("FirebaseCrashlytics", 2);
                return null;
            }
        } catch (Exception e) {
            // Any exception returns null, since settings is never assigned.
            return settings;
        }
        Log.isLoggable("FirebaseCrashlytics", 2);
        return parsed;
    }

    public Settings getSettings() {
        // In the settings role, this field holds an AtomicReference to the current Settings.
        return (Settings) ((AtomicReference) mediaPlayer).get();
    }

    public void uploadEvents(EventContext eventContext, int attempt) {
        byte[] bs = eventContext.extras;
        EventStore store = (EventStore) audioManager;
        Backend backend = ((BackendLookup) soundIds).find(eventContext.backendName);

        long nextCallTime = 0L;
        SqlEventStore eventStore;
        // Each pass uploads one batch. The loop ends when the store reports nothing pending, and
        // only then is NextCallTask run. The early returns for an empty batch or a status-2 result
        // skip it.
        while (true) {
            eventStore = (SqlEventStore) store;
            // Проверяем наличие записей
            if (!(Boolean) eventStore.run(new UploaderTask(this, eventContext, 0))) {
                break;
            }
            Iterable events = (Iterable) eventStore.run(new UploaderTask(this, eventContext, 1));
            if (!events.iterator().hasNext()) {
                return;
            }

            BackendResult result;
            // The log text calls status 3 here deleting the batch for an unknown backend.
            if (backend == null) {
                LogUtil.debug("Uploader", "Unknown backend for %s, deleting event batch for it...", eventContext);
                result = new BackendResult(3, -1L);
            } else {
                ArrayList<LoggedEvent> list = new ArrayList<>();
                for (StoredEvent stored : (Iterable<StoredEvent>) events) {
                    list.add(stored.event);
                }
                // With extras present, a client-metrics event under "GDT_CLIENT_METRICS" is
                // appended to the batch. After a successful send, StoreTask 18 also runs.
                if (bs != null) {
                    MetricsStore metricsStore = (MetricsStore) app;
                    Objects.requireNonNull(metricsStore);
                    ClientMetrics metrics = (ClientMetrics) eventStore.run(new StoreTask(16, metricsStore));
                    EventBuilder builder = new EventBuilder();
                    builder.metadata = new HashMap<>();
                    builder.eventMillis = ((TimeSource) context).getTime();
                    builder.uptimeMillis = ((TimeSource) mediaPlayer).getTime();
                    builder.transportName = "GDT_CLIENT_METRICS";
                    PayloadEncoding protoEncoding = new PayloadEncoding("proto");
                    EventHelper encoder = MetricsEncoding.encoder;
                    Objects.requireNonNull(encoder);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    try {
                        encoder.encode(metrics, byteArrayOutputStream);
                    } catch (IOException unused) {
                    }
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    builder.payload = new EncodedData(protoEncoding, byteArray);
                    LoggedEvent metricsEvent = builder.build();
                    list.add(((CctBackend) backend).decorate(metricsEvent));
                }

                Iterable<LoggedEvent> list2 = list;
                CctBackend cctBackend = (CctBackend) backend;
                // Groups events by transport name, in first-seen order within each group. One
                // request entry is built per name.
                HashMap hashMap = new HashMap();
                for (LoggedEvent loggedEvent : list2) {
                    String name = loggedEvent.transportName;
                    if (!hashMap.containsKey(name)) {
                        ArrayList group = new ArrayList();
                        group.add(loggedEvent);
                        hashMap.put(name, group);
                    } else {
                        ((List) hashMap.get(name)).add(loggedEvent);
                    }
                }

                ArrayList requests = new ArrayList();
                for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                    // Client and device details come only from the first event of the group.
                    LoggedEvent first = (LoggedEvent) ((List) entry.getValue()).get(0);
                    QualityTier tier = QualityTier.DEFAULT;
                    long wallTime = cctBackend.wallClock.getTime();
                    long uptime = cctBackend.uptimeClock.getTime();
                    Integer sdkVersion = first.getIntMetadata("sdk-version");
                    String model = first.getMetadata("model");
                    String hardware = first.getMetadata("hardware");
                    String device = first.getMetadata("device");
                    String product = first.getMetadata("product");
                    String osBuild = first.getMetadata("os-uild");
                    String manufacturer = first.getMetadata("manufacturer");
                    String fingerprint = first.getMetadata("fingerprint");
                    String country = first.getMetadata("country");
                    String locale = first.getMetadata("locale");
                    String mccMnc = first.getMetadata("mcc_mnc");
                    String appBuild = first.getMetadata("application_build");
                    DeviceInfo deviceInfo = new DeviceInfo(sdkVersion, model, hardware, device, product, osBuild, manufacturer, fingerprint, locale, country, mccMnc, appBuild);
                    ClientDetails clientDetails = new ClientDetails(deviceInfo);
                    Integer num;
                    String key;
                    try {
                        // A numeric name becomes the source number, any other name the source key.
                        // Exactly one of the two is non-null.
                        num = Integer.valueOf(Integer.parseInt((String) entry.getKey()));
                        key = null;
                    } catch (NumberFormatException unused2) {
                        key = (String) entry.getKey();
                        num = null;
                    }

                    ArrayList entries = new ArrayList();
                    for (LoggedEvent event : (List<LoggedEvent>) entry.getValue()) {
                        EncodedData data = event.payload;
                        PayloadEncoding encoding = data.encoding;
                        byte[] bytes = data.bytes;
                        byte[] encryptedIds = event.experimentIdsEncrypted;
                        SoundPlayer entryBuilder;
                        // Only "proto" and "json" payloads become entries. Others are skipped, so
                        // a group can end up with no entries.
                        if (encoding.equals(new PayloadEncoding("proto"))) {
                            entryBuilder = new SoundPlayer();
                            entryBuilder.playQueue = bytes;
                        } else if (encoding.equals(new PayloadEncoding("json"))) {
                            entryBuilder = new SoundPlayer();
                            entryBuilder.audioManager = new String(bytes, Charset.forName("UTF-8"));
                        } else {
                            if (Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 5)) {
                                encoding.toString();
                            }
                            continue;
                        }
                        entryBuilder.soundPool = event.eventMillis;
                        entryBuilder.soundPaths = event.uptimeMillis;
                        String tzOffset = (String) event.metadata.get("tz-offset");
                        // A missing tz-offset counts as 0. A non-numeric one throws
                        // NumberFormatException out of the whole upload.
                        entryBuilder.context = tzOffset == null ? 0L : Long.valueOf(tzOffset).longValue();

                        int netType = event.getIntMetadata("net-type");
                        NetworkKind networkKind = (NetworkKind) NetworkKind.byValue.get(netType);
                        int mobileSubtype = event.getIntMetadata("mobile-subtype");
                        MobileKind mobileKind = (MobileKind) MobileKind.byValue.get(mobileSubtype);
                        entryBuilder.mediaPlayer = new NetworkInfo(networkKind, mobileKind);
                        Integer code = event.code;
                        if (code != null) {
                            entryBuilder.soundIds = code;
                        }
                        Integer productId = event.productId;
                        if (productId != null) {
                            ProductIdHolder productIdHolder = new ProductIdHolder(productId);
                            PrivacyContext privacyContext = new PrivacyContext(productIdHolder);
                            IdOrigin origin = IdOrigin.EVENT_OVERRIDE;
                            entryBuilder.settingsSource = new ComplianceInfo(privacyContext);
                        }
                        if (event.experimentIdsClear != null || encryptedIds != null) {
                            entryBuilder.app = new ExperimentTokens(event.experimentIdsClear, encryptedIds);
                        }
                        // Event time, uptime and timezone offset are required. A missing one
                        // aborts the upload with e.g. "Missing required properties:
                        // eventUptimeMs".
                        String missing = (Long) entryBuilder.soundPool == null ? " eventTimeMs" : "";
                        if ((Long) entryBuilder.soundPaths == null) {
                            missing = missing.concat(" eventUptimeMs");
                        }
                        if ((Long) entryBuilder.context == null) {
                            missing = StringHelper.append(missing, " timezoneOffsetSeconds");
                        }
                        if (!missing.isEmpty()) {
                            throw new IllegalStateException("Missing required properties:".concat(missing));
                        }
                        entries.add(new LogEntry((Long) entryBuilder.soundPool, (Integer) entryBuilder.soundIds, (ComplianceInfo) entryBuilder.settingsSource,
                                (Long) entryBuilder.soundPaths, (byte[]) entryBuilder.playQueue, (String) entryBuilder.audioManager,
                                (Long) entryBuilder.context, (NetworkInfo) entryBuilder.mediaPlayer, (ExperimentTokens) entryBuilder.app));
                    }
                    requests.add(new LogRequestEntry(wallTime, uptime, clientDetails, num, key, entries));
                }

                BatchRequest batch = new BatchRequest(requests);
                URL endpoint = cctBackend.endpoint;
                String apiKey = null;
                result = null;
                // Extras also carry a destination. Its key and URL replace the defaults only when
                // non-null. A decode failure gives status 3, and nothing is sent.
                if (bs != null) {
                    try {
                        Destination destination = Destination.decode(bs);
                        String destinationKey = destination.apiKey;
                        if (destinationKey != null) {
                            apiKey = destinationKey;
                        }
                        String destinationUrl = destination.endpointUrl;
                        if (destinationUrl != null) {
                            endpoint = CctBackend.parseUrl(destinationUrl);
                        }
                    } catch (IllegalArgumentException unused3) {
                        result = new BackendResult(3, -1L);
                    }
                }

                if (result == null) {
                    try {
                        RequestHolder request = new RequestHolder(endpoint, batch, apiKey, 12);
                        RequestSender sender = new RequestSender(11, cctBackend);
                        int redirectsLeft = 5;
                        HttpResult response;
                        do {
                            response = sender.send(request);
                            URL redirect = (URL) response.redirectUrl;
                            if (redirect != null) {
                                LogUtil.debug("CctTransportBackend", "Following redirect to: %s", redirect);
                                request = new RequestHolder(redirect, (BatchRequest) request.body, (String) request.apiKey, 12);
                            } else {
                                request = null;
                            }
                        } while (request != null && --redirectsLeft >= 1);

                        int statusCode = response.statusCode;
                        if (statusCode == 200) {
                            result = new BackendResult(1, response.nextRequestMillis);
                        } else {
                            // Status mapping examples: 400 gives 4; 404, 500 and 503 give 2; 401
                            // or an unfollowed 302 give 3. Status 2 is the retry path below.
                            result = statusCode < 500 && statusCode != 404 ? statusCode == 400 ? new BackendResult(4, -1L) : new BackendResult(3, -1L) : new BackendResult(2, -1L);
                        }
                    } catch (IOException unused4) {
                        Log.isLoggable("TRuntime.".concat("CctTransportBackend"), 6);
                        result = new BackendResult(2, -1L);
                    }
                }
            }

            // On status 2 the batch is handed to RetryTask and the context is rescheduled with
            // attempt + 1. Returning here leaves any remaining batches for that later run.
            if (result.status == 2) {
                eventStore.run(new RetryTask(this, events, eventContext, nextCallTime));
                ((EventHelper) soundPaths).schedule(eventContext, attempt + 1, true);
                return;
            }

            // Runs for statuses 1, 3 and 4 before any status-specific step.
            eventStore.run(new StoreAction(this, 24, events));

            int status = result.status;
            if (status == 1) {
                // Keeps the largest nextRequestMillis over all successful batches, starting from
                // 0.
                nextCallTime = Math.max(nextCallTime, result.nextRequestMillis);
                if (bs != null) {
                    eventStore.run(new StoreTask(18, this));
                }
            } else if (status == 4) {
                // Counts the batch per transport name, e.g. three events of "A" and one of "B"
                // give {A=3, B=1}.
                HashMap counts = new HashMap();
                for (StoredEvent stored : (Iterable<StoredEvent>) events) {
                    String name = stored.event.transportName;
                    if (!counts.containsKey(name)) {
                        counts.put(name, 1);
                    } else {
                        counts.put(name, ((Integer) counts.get(name)) + 1);
                    }
                }
                eventStore.run(new StoreAction(this, 25, counts));
            }
        }
        eventStore.run(new NextCallTask(this, eventContext, nextCallTime, 4));
    }
    */

    /**
     * volume is truncated to a stream volume index, so 7.9 sets 7.
     */
    public void playRawSound(int resourceID, float volume) {
        OsmandApplication app = (OsmandApplication) this.app;
        try {
            ((AudioManager) audioManager).setStreamVolume(app.audioStreamType, (int) volume, 0);
            MediaPlayer mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = ((Context) context).getResources().openRawResourceFd(resourceID);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The descriptor can be closed once setDataSource returns, because the player no
            // longer needs the caller's copy.
            afd.close();
            mediaPlayer.setAudioStreamType(app.audioStreamType);
            mediaPlayer.setOnCompletionListener(MediaPlayer::release);
            mediaPlayer.prepare();
            mediaPlayer.start();
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    /**
     * distance serves as the stream volume index and, divided by the stream maximum, as the
     * SoundPool channel volume. For example, 5 with a maximum of 15 gives 0.33. An unregistered
     * soundId plays nothing.
     */
    public void playSound(int soundId, float distance) {
        OsmandApplication app = (OsmandApplication) this.app;
        try {
            float maxStreamVolume = ((AudioManager) audioManager).getStreamMaxVolume(app.audioStreamType);
            float currentStreamVolume = distance / maxStreamVolume;
            ((AudioManager) audioManager).setStreamVolume(app.audioStreamType, (int) distance, 0);
            Integer id = (Integer) ((HashMap) soundIds).get(soundId);
            if (id != null) {
                ((SoundPool) soundPool).play(id, currentStreamVolume, currentStreamVolume, 1, 0, 1.0f);
            }
        } catch (Exception ex) {
            app.logException(ex);
        }
    }

    public void playOrQueueSound(int soundId, float volume) {
        String soundPath;
        Uri uri;
        OsmandApplication app;
        ArrayList queue = (ArrayList) playQueue;

        app = (OsmandApplication) this.app;
        soundPath = (String) ((HashMap) soundPaths).get(soundId);
        // soundId must have a path from loadSoundFile. Uri.parse on a missing path throws here,
        // outside the try.
        uri = Uri.parse(soundPath);

        MediaPlayer player = (MediaPlayer) mediaPlayer;
        // While a track plays, the id is queued and the completion listener is replaced. Each
        // queued call overrides the previous listener.
        if ((player != null) && player.isPlaying()) {
            queue.add(Integer.valueOf(soundId));
            app.logMessage("проигрывается другой трек " + soundPath + " listIndex=" + queue.size());

            ((MediaPlayer) mediaPlayer).setOnCompletionListener(new QueuedPlayback(this, uri, volume, 1));
        } else {
            try {
                app.logMessage("по порядку " + soundPath);
                // A failure to load or prepare the file throws into the catch, where the
                // exception is logged.
                if (player != null) {
                    player.release();
                }
                MediaPlayer created = new MediaPlayer();
                mediaPlayer = created;
                created.setAudioStreamType(app.audioStreamType);
                created.setDataSource(app, uri);
                created.prepare();
                ((MediaPlayer) mediaPlayer).setVolume(volume, volume);
                ((MediaPlayer) mediaPlayer).start();
            } catch (Exception ex) {
                app.logException(ex);
            }
        }
    }

    public void playSoundAtDefaultVolume(int soundId) {
        ArrayList ids = (ArrayList) this.playQueue;
        OsmandApplication app = (OsmandApplication) this.app;
        // Uses the app's configured sound volume for both channels and QueuedPlayback mode 0.
        float arg = app.soundVolume;

        String soundPath;
        Uri uri;

        soundPath = (String) ((HashMap) soundPaths).get(soundId);
        uri = Uri.parse(soundPath);

        MediaPlayer player = (MediaPlayer) mediaPlayer;
        if ((player != null) && player.isPlaying()) {
            ids.add(Integer.valueOf(soundId));
            app.logMessage("проигрывается другой трек " + soundPath + " listIndex=" + ids.size());
            ((MediaPlayer) mediaPlayer).setOnCompletionListener(new QueuedPlayback(this, uri, arg, 0));
        } else {
            try {
                app.logMessage("по порядку2 " + soundPath);
                // A failure to load or prepare the file throws into the catch, where the
                // exception is logged.
                if (player != null) {
                    player.release();
                }
                MediaPlayer created = new MediaPlayer();
                mediaPlayer = created;
                created.setAudioStreamType(app.audioStreamType);
                created.setDataSource(app, uri);
                created.prepare();
                created.setVolume(arg, arg);
                ((MediaPlayer) mediaPlayer).start();
            } catch (Exception ex) {
                app.logException(ex);
            }
        }
    }
}
