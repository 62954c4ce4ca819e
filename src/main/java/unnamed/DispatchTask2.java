package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.net.Uri;
import android.os.ConditionVariable;
import android.os.Handler;
import android.view.Surface;

// library imports (WorkManager, AppMetrica internals) that nothing in the app builds; kept out of the compile
/*
import androidx.work.impl.WorkDatabase;

import io.appmetrica.analytics.impl.F0;
import io.appmetrica.analytics.impl.L0;
import io.appmetrica.analytics.plugins.PluginErrorDetails;
*/

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.logging.Logger;

import org.json.JSONObject;

// library import (tracer crash report) that nothing in the app builds; kept out of the compile
/*
import ru.ok.tracer.lite.crash.report.TracerCrashReportLite;
*/

import telsanix.driver.OsmandApplication;

/**
 * Runs one of several unrelated actions chosen by opcode. Each case casts arg1 to arg4 to its own
 * types, so a mismatched argument fails with ClassCastException only when the task runs.
 */
public final class DispatchTask2 implements Runnable {
   public final int opcode;
   public final Object arg1, arg2, arg3, arg4;

   public DispatchTask2(Object a1, Object a2, Object a3, Object a4, int op) {
      this.opcode = op; this.arg1 = a1; this.arg2 = a2;
      this.arg3 = a3; this.arg4 = a4;
   }

   @Override
   public final void run() {
      // Only opcode 9, the app's driverApi.php request (RequestManager.send), is built; any other
      // opcode does nothing.
      switch (opcode) {
         // library cases (camera capture callbacks, transport event scheduling, AppMetrica, CameraX's
         // take-picture hop whose callback is the app's PhotoInspectArgs but which the served CameraX
         // runs itself, reflective billing clients) that nothing in the app builds; kept out of the compile
         /*
         case 0:
            ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) arg1).callback).onCaptureCompleted(
                (CameraCaptureSession) arg2, (CaptureRequest) arg3,
                (TotalCaptureResult) arg4);
            break;
         case 1:
            ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) arg1).callback).onCaptureProgressed(
                (CameraCaptureSession) arg2, (CaptureRequest) arg3,
                (CaptureResult) arg4);
            break;
         case 2:
            ((CameraCaptureSession.CaptureCallback) ((CaptureCallbackWrapper) arg1).callback).onCaptureFailed(
                (CameraCaptureSession) arg2, (CaptureRequest) arg3,
                (CaptureFailure) arg4);
            break;
         case 3: {
            EventScheduler r = (EventScheduler) arg1;
            EventRoute ctx = (EventRoute) arg2;
            String name = ctx.backendName;
            ErrorCallback cb = (ErrorCallback) arg3;
            EventRecord event = (EventRecord) arg4;
            Logger logger = EventScheduler.LOGGER;
            try {
               TransportBackend backend = r.backendRegistry.get(name);
               // An unregistered backend is reported through the callback and is not thrown, so
               // the caller always gets exactly one onError call.
               if (backend == null) {
                  String message = "Transport backend '" + name + "' is not registered";
                  logger.warning(message);
                  cb.onError(new IllegalArgumentException(message));
               } else {
                  EventRecord decorated = ((EventBackend) backend).decorate(event);
                  MappedTask task = new MappedTask(r, ctx, decorated, 2);
                  ((GuardedExecutor) r.guard).execute(task);
                  // A null error means the task was handed to the executor, not that it has
                  // finished running.
                  cb.onError(null);
               }
            } catch (Exception e) {
               logger.warning("Error scheduling event " + e.getMessage());
               cb.onError(e);
            }
            break;
         }
         case 4:
            F0.a((F0) arg1, (String) arg2, (String) arg3, (String) arg4);
            break;
         case 5:
            ((FilterProcessor) arg1).applyFilter(
                (FilterData) arg2,
                (Executor) arg3,
                (PhotoInspectArgs) arg4);
            break;
         case 6: {
            ReflectiveClientWrapper self = (ReflectiveClientWrapper) arg1;
            Runnable runnable = (Runnable) arg2;
            QueryType request = (QueryType) arg3;
            ArrayList pending = (ArrayList) arg4;
            // While the wrapper class is disabled, the query is skipped entirely and the runnable
            // never reaches a listener.
            if (CrashLogger.isDisabled(ReflectiveClientWrapper.class)) break;
            try {
               Class[] interfaces = new Class[] { self.listenerInterface };
               Object handler = Proxy.newProxyInstance(
                  interfaces[0].getClassLoader(),
                  interfaces,
                  new ListenerInvocationHandler(self, runnable, 0));
               Object response = self.paramsBuilder.build(request, pending);
               Object client = null;
               // The client stays null if this instance is disabled or reading it throws, and the
               // query is still invoked with that null client.
               if (!CrashLogger.isDisabled(self)) {
                  try {
                     client = self.client;
                  } catch (Throwable t) {
                     CrashLogger.handle(self, t);
                  }
               }
               TextEscaper.invoke(
                  self.clientClass,
                  self.queryMethod,
                  client,
                  response,
                  handler);
            } catch (Throwable t) {
               // Every failure, including Errors, goes to the crash logger and does not reach the
               // executing thread.
               CrashLogger.handle(ReflectiveClientWrapper.class, t);
            }
            break;
         }
         case 7: {
            ReflectiveClientWrapperV2 self = (ReflectiveClientWrapperV2) arg1;
            Runnable runnable = (Runnable) arg2;
            QueryType request = (QueryType) arg3;
            ArrayList pending = (ArrayList) arg4;
            if (CrashLogger.isDisabled(ReflectiveClientWrapperV2.class)) break;
            try {
               Class[] interfaces = new Class[] { self.listenerInterface };
               Object handler = Proxy.newProxyInstance(
                  interfaces[0].getClassLoader(),
                  interfaces,
                  new ListenerInvocationHandler(self, new Object[] { runnable }, 1));
               Object response = self.buildParams(request, pending);
               // Unlike opcode 6, nothing is invoked when the built parameters are null.
               if (response != null) {
                  Object client = null;
                  if (!CrashLogger.isDisabled(self)) {
                     try {
                        client = self.client;
                     } catch (Throwable t) {
                        CrashLogger.handle(self, t);
                     }
                  }
                  TextEscaper.invoke(
                     self.clientClass,
                     self.queryMethod,
                     client,
                     response,
                     handler);
               }
            } catch (Throwable t) {
               CrashLogger.handle(ReflectiveClientWrapperV2.class, t);
            }
            break;
         }
         case 8:
            L0.a((L0) arg1, (String) arg2, (String) arg3, (PluginErrorDetails) arg4);
            break;
         */
         case 9: {
            RequestManager rm = (RequestManager) arg1;
            Handler mainHandler = rm.mainHandler;
            Response.ErrorListener listener = (Response.ErrorListener) arg2;
            HashMap params = (HashMap) arg3;
            ResponseListener requestData = (ResponseListener) arg4;
            OsmandApplication app = rm.app;
            try {
               String srv = app.getServerUrl();
               // A missing server URL is treated as empty, which then fails validation below.
               if (srv == null) srv = "";
               srv = srv.trim();
               String url = srv + "/driverService2/driverApi.php";
               boolean missingScheme = srv.isEmpty()
                  || "http://".equalsIgnoreCase(srv)
                  || "https://".equalsIgnoreCase(srv);
               // The address counts as valid only when it parses with both a scheme and a host
               boolean invalidUri = true;
               if (!missingScheme) {
                  try {
                     Uri u = Uri.parse(srv);
                     if (u.getScheme() != null && u.getHost() != null) {
                        invalidUri = false;
                     }
                  } catch (Exception ignored) {}
               }
               if (!invalidUri && !url.startsWith("http:///") && !url.startsWith("https:///")) {
                  Publisher req = new Publisher(url, params, requestData, listener);
                  req.setRetryPolicy(new DefaultRetryPolicy(40000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                  rm.requestQueue.add(req);
               } else {
                  VolleyError ex = new VolleyError("Invalid SERVER_URL: " + url);
                  // An invalid address is reported to the listener on the main handler, not
                  // thrown.
                  mainHandler.post(new LoadTask(listener, 22, ex));
               }
            } catch (Exception ex) {
               // Any unexpected failure is logged and also delivered to the listener on the main
               // handler.
               app.logException(ex);
               VolleyError wrapped = new VolleyError(ex);
               mainHandler.post(new LoadTask(listener, 22, wrapped));
            }
            break;
         }
         // library cases (WorkManager scheduling, crash report upload, texture preview release,
         // tracer, crash metadata, suggested events) that nothing in the app builds; kept out of the compile
         /*
         case 10: {
            List workers = (List) arg1;
            MenuItemModel menu = (MenuItemModel) arg2;
            WorkConfiguration eb = (WorkConfiguration) arg3;
            WorkDatabase db = (WorkDatabase) arg4;
            // Every worker cancels the menu id before anything is scheduled again.
            for (WorkScheduler task : (List<WorkScheduler>) workers) {
               task.cancel(menu.id);
            }
            WorkSchedulers.schedule(eb, db, workers);
            break;
         }
         case 11: {
            ProxyResolver resolver = (ProxyResolver) arg1;
            UploadListener listener = (UploadListener) arg2;
            Collection items = (Collection) arg3;
            ConditionVariable keepAlive = (ConditionVariable) arg4;
            try {
               try {
                  HttpResponse response = ((HttpClient) ReportUploader.httpClient.getValue()).execute(resolver);
                  try {
                     int status = response.code;
                     EdgeTreatment.decodeString(Base64Codec.decode(response.body.bytes), CharsetHolder.INSTANCE.charset);
                     // Only status 200 runs the success action. Other statuses neither re-queue
                     // the items nor report a failure.
                     if (status == 200) {
                        listener.onSuccess.run();
                     }
                  } catch (Throwable t) {
                     // On a failure after the response arrives, the response is closed first and
                     // the failure is rethrown to the handler below.
                     Closeables.closeFinally(response, t);
                     throw t;
                  }
               } catch (Exception e) {
                  // Keep the items for a later attempt when the upload fails
                  ReportUploader.getPendingStore().addAll(items);
               }
            } finally {
               // Always released, so a thread waiting on this condition is freed whether the
               // upload succeeded or not.
               keepAlive.open();
            }
            break;
         }
         case 12: {
            TextureViewPreview self = (TextureViewPreview) arg1;
            Surface surf = (Surface) arg2;
            Task2 requestCache = (Task2) arg3;
            SurfaceRequestHolder surfaceRequest = (SurfaceRequestHolder) arg4;
            Log2.isLoggable(3, "TextureViewImpl");
            MappedTask completer = self.surfaceCompleter;
            // The completer runs at most once and is cleared so a later release cannot run it
            // again.
            if (completer != null) { completer.execute(); self.surfaceCompleter = null; }
            surf.release();
            // These fields are cleared only if they still point to this request, so a newer
            // request set in the meantime is kept.
            if (self.surfaceTask == requestCache) self.surfaceTask = null;
            if (self.surfaceRequest == surfaceRequest) self.surfaceRequest = null;
            break;
         }
         case 13:
            TracerCrashReportLite.b(
                (TracerCrashReportLite) arg1,
                (String) arg2,
                (Throwable) arg3,
                (String) arg4);
            break;
         case 14: {
            SessionUserMetadata metadata = (SessionUserMetadata) arg1;
            String sessionId = (String) arg2;
            Map keys = (Map) arg3;
            List rollouts = (List) arg4;
            MetadataStore store = (MetadataStore) metadata.metadataStore;
            AtomicMarkableReference userIdRef = (AtomicMarkableReference) metadata.userIdReference;
            // User data is written only when a user id is set, and the file is overwritten, not
            // appended.
            if (userIdRef.getReference() != null) {
               String userId = (String) userIdRef.getReference();
               File file = store.fileStore.getSessionFile(sessionId, "user-data");
               BufferedWriter writer = null;
               try {
                  JSONObject json = new MetadataJsonObject();
                  json.put("userId", userId);
                  String content = json.toString();
                  writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
                        MetadataStore.CHARSET));
                  writer.write(content);
                  writer.flush();
               } catch (Exception ignored) {
               } finally {
                  IoUtils.closeQuietly(writer);
               }
            }
            // Empty key maps are not written.
            if (!keys.isEmpty()) {
               store.writeKeyData(sessionId, keys, false);
            }
            if (!rollouts.isEmpty()) {
               File file = store.fileStore.getSessionFile(sessionId, "rollouts-state");
               if (rollouts.isEmpty()) {
                  if (file.exists() && file.delete()) {
                     file.getAbsolutePath();
                  }
               } else {
                  BufferedWriter writer = null;
                  try {
                     String content = MetadataStore.serializeRollouts(rollouts);
                     writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file),
                           MetadataStore.CHARSET));
                     writer.write(content);
                     writer.flush();
                  } catch (Exception ignored) {
                     // A partly written file is removed
                     MetadataStore.deleteFile(file);
                  } finally {
                     IoUtils.closeQuietly(writer);
                  }
               }
            }
            break;
         }
         default: {
            JSONObject k = (JSONObject) arg1;
            String stateText = (String) arg2;
            SuggestedEventsTracker self = (SuggestedEventsTracker) arg3;
            String eventName = (String) arg4;
            // While the tracker is disabled, no prediction is made and nothing is stored.
            if (CrashLogger.isDisabled(SuggestedEventsTracker.class)) break;
            try {
               try {
                  String lang = AppState.getAppName(AppContextProvider.getContext()).toLowerCase();
                  float[] emb = MessageDescriptor.getDenseFeatures(lang, k);
                  String modelKey = MessageDescriptor.buildTextFeature(stateText, self.screenName, lang);
                  // Without dense features, no prediction runs and nothing is stored for the
                  // event.
                  if (emb != null) {
                     String[] labels = ModelRunner.predict(2,
                        new float[][] { emb },
                        new String[] { modelKey });
                     if (labels != null) {
                        String label = labels[0];
                        // Every label is stored, including "other", but only other labels are
                        // logged.
                        PredictionStore.put(eventName, label);
                        if (!"other".equals(label)) {
                           Logger2.logPrediction(label, stateText, emb);
                        }
                     }
                  }
               } catch (Exception ignored) {}
            } catch (Throwable t) {
               CrashLogger.handle(SuggestedEventsTracker.class, t);
            }
            break;
         }
         */
      }
   }
}
