/*
 * Runs a camera screen that shows a live preview, checks frames on a background thread and saves a
 * photo to the path passed in the intent. onCreate fills in the views and splits the description
 * into label and title. On a first open it also stores a pending session entry in
 * SharedPreferences, then validates the output path and camera permission. It then starts the
 * "take anyway" countdown, queues a LoadTask on the single-thread camera executor and defers
 * binding to the camera provider future. The flags verified, ready and locked decide which of the
 * shutter and take-anyway buttons are enabled. reportSession sends one JSON report and clears the
 * pending entry; onDestroy reports a cancel, then releases the camera, executor, orientation
 * listener and classifier.
 */
package telsanix.activity.foto;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Size;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.camera.view.PreviewView;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import androidx.appcompat.app.AppCompatActivity;
import androidx.camera.camera2.interop.Camera2Interop;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraInfoUnavailableException;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.Preview;
import androidx.camera.core.UseCase;
import androidx.camera.core.resolutionselector.ResolutionSelector;
import androidx.camera.core.resolutionselector.ResolutionStrategy;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;

import com.google.common.util.concurrent.ListenableFuture;

import unnamed.LoadTask;
import unnamed.InsetsListener;
import unnamed.ReleaseTask;
import unnamed.InspectionResult;
import unnamed.ShotQualityInspector;
import unnamed.PhotoPromptRepo;
import unnamed.DispatchListener;
import unnamed.PanelLayoutListener;
import unnamed.MessageTextUtils;
import unnamed.InspectClickListener;
import unnamed.ShotOrientationListener;
import unnamed.PhotoInspectArgs;
import unnamed.CrashReporter;
import unnamed.ClipClassifier;
import unnamed.CameraCallback;
import unnamed.TaggedRunnable;

import telsanix.driver.OsmandApplication;
import telsanix.driver.R;

/**
 * Экран съёмки фото с проверкой кадра перед снимком.
 * Путь для снимка приходит через {@link #EXTRA_OUTPUT}.
 */
public class PhotoInspectActivity extends AppCompatActivity {
	/**
	 * Intent extra keys; onCreate finishes with RESULT_CANCELED when the output path is null or
	 * empty, while a missing description becomes "".
	 */
	public static final String EXTRA_OUTPUT = "output_path";
	public static final String EXTRA_DESCRIPTION = "description";
	public static final String EXTRA_PROMPT_ID = "prompt_id";

	public static final int DEFAULT_STATE = 0;

	private static final String TAG = "foto_inspect";
	/**
	 * Restore default for anywayDeadlineMs; it matches the 0 value that means the countdown has
	 * not been started.
	 */
	private static final long UNSET_FLAG = 0;
	/**
	 * Bundle keys; because the deadline is an absolute SystemClock.elapsedRealtime value,
	 * restoring it lets a recreated screen continue the countdown instead of restarting it.
	 */
	private static final String STATE_ANYWAY_DEADLINE = "anyway_deadline";
	private static final String STATE_FRONT_CAMERA = "front_camera";

	/** Цвета точки статуса. */
	private static final int DOT_MATCHED = 0xFF4CE07A;
	/**
	 * ARGB tints picked by setStatus: state 2 gives DOT_MATCHED, state 1 DOT_FAILED, any other
	 * state DOT_IDLE.
	 */
	private static final int DOT_FAILED = 0xFFFF5252;
	private static final int DOT_IDLE = 0xCCFFFFFF;

	public PreviewView previewView;
	public MatchFrameView matchFrame;
	public AppCompatTextView textTitle;
	public AppCompatTextView textLabel;
	public View statusDot;
	public AppCompatTextView textStatus;
	public AppCompatButton shutterButton;
	public AppCompatButton takeAnywayButton;
	public AppCompatTextView hintText;
	public View infoPanel;
	public View actionsPanel;
	public View switchCameraButton;

	/**
	 * Single-thread executor shared by the LoadTask queued in onCreate and the frame analyzer set
	 * in bindCamera, so their work never overlaps.
	 */
	public ExecutorService cameraExecutor;
	/**
	 * Volatile because it is read from the executor and main threads; onDestroy clears it before
	 * handing the old instance to a release thread.
	 */
	public volatile ClipClassifier detector;
	public final Handler mainHandler = new Handler(Looper.getMainLooper());

	public ImageCapture imageCapture;

	public ProcessCameraProvider cameraProvider;

	public ImageAnalysis imageAnalysis;

	public ShotOrientationListener orientationListener;

	public Camera boundCamera;

	public ShotQualityInspector qualityInspector;

	public String outputPath;
	public String description = "";
	public volatile String promptId;

	/**
	 * Cleared in onDestroy; volatile so background threads see the change.
	 */
	public volatile boolean running;
	/**
	 * Shutter is enabled only while not locked and either verified or ready; take-anyway is hidden
	 * once ready and, after the countdown, enabled only while neither verified nor locked.
	 */
	public boolean verified;
	public boolean reported;
	public boolean ready;
	public boolean locked;
	public boolean takenAnyway;
	public boolean useFrontCamera;

	public int matchStreak;
	public int missStreak;
	public InspectionResult flashResult;
	/**
	 * -1 means no score yet; round3 reports it as -1.0.
	 */
	public float closenessScore = -1.0F;

	// --- данные для JSON-отчёта сессии ---
	public final long sessionStartMillis = System.currentTimeMillis();
	public float peakScore;
	public String topLabel = "";
	public int frameCount;
	public long inferTotalMillis;
	public long matchStartMillis;
	public long matchEndMillis;
	public volatile float zoomRatio = 1.8F;
	/** Фокусное расстояние в диоптриях; -1 — неизвестно. */
	public volatile float focusDistance = -1.0F;
	public volatile int iso;
	public volatile long exposureNanos;
	public long lastTextUpdateMillis;
	public long noMatchSinceMillis;

	/**
	 * Rounds to three decimals via an int round, e.g. 0.12345 becomes 123.45, then 123, then
	 * 0.123.
	 */
	public static double round3(float v) {
		return Math.round(v * 1000f) / 1000.0;
	}

	/** Момент, когда станет доступна кнопка «сделать всё равно». 0 — отсчёт ещё не запущен. */
	public long anywayDeadlineMs;
	/**
	 * Posted on mainHandler by startAnywayCountdown and removed in onDestroy.
	 */
	public final TaggedRunnable deadlineTicker = new TaggedRunnable(14, this);

	/** Запускает (один раз) или продолжает обратный отсчёт «сделать всё равно». */
	public final void startAnywayCountdown(int durationSec) {
		// Only sets the deadline when none exists, so a restored or earlier deadline is kept; e.g.
		// 20 seconds at elapsedRealtime 100000 gives 120000.
		if (anywayDeadlineMs == 0) {
			anywayDeadlineMs = durationSec * 1000L + SystemClock.elapsedRealtime();
		}
		// Removing before posting keeps at most one pending ticker, even when the countdown is
		// started again.
		mainHandler.removeCallbacks(deadlineTicker);
		mainHandler.post(deadlineTicker);
	}

	public final void updateShutterState() {
		boolean enabled = !locked && (verified || ready);
		shutterButton.setEnabled(enabled);
		shutterButton.setAlpha(enabled ? 1f : 0.35f);
	}

	/** Показывает/прячет кнопку «сделать всё равно» с текущим отсчётом. */
	public final void updateTakeAnywayButton() {
		// Nothing changes until a countdown exists, so with the feature disabled the button keeps
		// its layout state.
		if (isFinishing() || anywayDeadlineMs == 0) {
			return;
		}
		if (ready) {
			takeAnywayButton.setVisibility(View.GONE);
			return;
		}
		// Clamped at 0 and rounded up, so 4200 ms shows 5 and 100 ms still shows 1; only a passed
		// deadline reaches the enabled branch.
		long remainingMs = Math.max(0, anywayDeadlineMs - SystemClock.elapsedRealtime());
		int remainingSec = (int) Math.ceil(remainingMs / 1000d);
		takeAnywayButton.setVisibility(View.VISIBLE);
		if (remainingSec > 0) {
			takeAnywayButton.setText(getString(R.string.foto_inspect_take_anyway_in, remainingSec));
			takeAnywayButton.setEnabled(false);
			takeAnywayButton.setAlpha(0.5f);
		} else {
			takeAnywayButton.setText(R.string.foto_inspect_take_anyway);
			boolean enabled = !verified && !locked;
			takeAnywayButton.setEnabled(enabled);
			takeAnywayButton.setAlpha(enabled ? 1f : 0.5f);
		}
	}

	/**
	 * Setup order matters: the saved deadline is restored before startAnywayCountdown runs, and
	 * the executor is created only after both early finish paths.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_inspect);

		previewView = findViewById(R.id.previewView);
		matchFrame = findViewById(R.id.matchFrame);
		textTitle = findViewById(R.id.textTitle);
		textLabel = findViewById(R.id.textLabel);
		statusDot = findViewById(R.id.statusDot);
		textStatus = findViewById(R.id.textStatus);
		shutterButton = findViewById(R.id.buttonShutter);
		takeAnywayButton = findViewById(R.id.buttonTakeAnyway);
		hintText = findViewById(R.id.textHint);
		infoPanel = findViewById(R.id.panelInfo);
		actionsPanel = findViewById(R.id.panelActions);

		final View root = findViewById(R.id.root);
		// True for any landscape configuration; PanelLayoutListener uses it to lay out the panels.
		final boolean isNotchedInLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		final View closeButton = findViewById(R.id.buttonClose);

		final InsetsListener insetsListener = new InsetsListener(4);
		ViewCompat.setOnApplyWindowInsetsListener(root, insetsListener);
		ViewCompat.requestApplyInsets(root);

		// Раскладка панелей пересчитывается при каждом изменении их размеров.
		final PanelLayoutListener layoutListener = new PanelLayoutListener(this, isNotchedInLandscape);
		// Panels are null-checked because a layout may lack them; root is used directly.
		if (infoPanel != null) {
			infoPanel.addOnLayoutChangeListener(layoutListener);
		}
		if (actionsPanel != null) {
			actionsPanel.addOnLayoutChangeListener(layoutListener);
		}
		root.addOnLayoutChangeListener(layoutListener);

		final Window window = getWindow();
		final View decorView = getWindow().getDecorView();
		// False for both bars requests light system bar icons over the dark camera screen.
		final WindowInsetsControllerCompat wic = new WindowInsetsControllerCompat(window, decorView);
		wic.setAppearanceLightStatusBars(false);
		wic.setAppearanceLightNavigationBars(false);

		shutterButton.setText(MessageTextUtils.prependIcon(this,
				getString(R.string.foto_inspect_shutter),
				R.drawable.ic_ws_camera,
				ContextCompat.getColor(this, R.color.brand_on_action)));
		// Starts the frame and dot in the idle state.
		setStatus(0);

		if (savedInstanceState != null) {
			anywayDeadlineMs = savedInstanceState.getLong(STATE_ANYWAY_DEADLINE, UNSET_FLAG);
			useFrontCamera = savedInstanceState.getBoolean(STATE_FRONT_CAMERA, false);
		}
		final Intent intent = getIntent();
		outputPath = intent.getStringExtra(EXTRA_OUTPUT);
		description = intent.getStringExtra(EXTRA_DESCRIPTION);
		if (description == null) {
			description = "";
		}
		final String requestedPromptId = intent.getStringExtra(EXTRA_PROMPT_ID);

		// Описание вида «метка: заголовок» делится на две строки.
		final String desc = description == null ? "" : description.trim();
		final int labelEnd = desc.indexOf(':');
		String title = desc;
		if (labelEnd > 0 && labelEnd < desc.length() - 1) {
			if (textLabel != null) {
				textLabel.setText(desc.substring(0, labelEnd).trim());
			}
			title = desc.substring(labelEnd + 1).trim();
		}
		textTitle.setText(title);

		CrashReporter.init(getApplicationContext());
		CrashReporter.writeLine("open description='" + description + "' prompt=" + requestedPromptId
				+ " out=" + outputPath);
		// Runs only on first creation, so recreation after rotation neither re-checks crashes nor
		// rewrites the pending entry.
		if (savedInstanceState == null) {
			CrashReporter.checkPendingCrash(getApplicationContext());

			// Незавершённая сессия сохраняется в SharedPreferences до отправки отчёта.
			Object idFoto = null;
			try {
				// Any failure reading the setting leaves idFoto null, stored as JSONObject.NULL.
				idFoto = ((OsmandApplication) getApplication()).getSetting("id_foto");
			} catch (Exception ignore) {
				// без id_foto
			}
			final String openedDescription = description;
			try {
				SharedPreferences prefs = CrashReporter.getStatePrefs();
				if (prefs != null) {
					JSONObject pending = new JSONObject();
					pending.put("id_foto", idFoto == null ? JSONObject.NULL : idFoto);
					pending.put("desc", openedDescription);
					pending.put("stage", "open");
					pending.put("pid", android.os.Process.myPid());
					pending.put("opened", System.currentTimeMillis());
					pending.put("stage_at", System.currentTimeMillis());
					// commit() writes synchronously, so the pending entry is on disk before the
					// camera starts; reportSession removes it after sending.
					prefs.edit().putString("pending", pending.toString()).commit();
				}
			} catch (Throwable ignore) {
				// Отсутствие SharedPreferences — не повод падать.
			}
			CrashReporter.logField("open", "desc", description);
		}

		// The open record above is written even when the screen closes here.
		if (outputPath == null || outputPath.isEmpty()) {
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
				!= PackageManager.PERMISSION_GRANTED) {
			Toast.makeText(this, R.string.foto_inspect_no_camera_permission, Toast.LENGTH_LONG).show();
			setResult(Activity.RESULT_CANCELED);
			finish();
			return;
		}

		// Each button shares one listener class, told apart by codes 0 to 3.
		findViewById(R.id.buttonClose).setOnClickListener(new InspectClickListener(this, 0));
		shutterButton.setOnClickListener(new InspectClickListener(this, 1));

		switchCameraButton = findViewById(R.id.buttonSwitchCamera);
		if (switchCameraButton != null) {
			switchCameraButton.setOnClickListener(new InspectClickListener(this, 2));
		}
		takeAnywayButton.setOnClickListener(new InspectClickListener(this, 3));

		// If the config reports the feature disabled, no countdown starts; any exception falls
		// back to a 20-second countdown.
		try {
			Context appContext = getApplicationContext();
			PhotoPromptRepo bank = PhotoPromptRepo.open(appContext, ClipClassifier.readPhotofixConfig(appContext));
			if (bank.anywayEnabled) {
				startAnywayCountdown(bank.anywayDelaySec);
			}
		} catch (Exception ignore) {
			startAnywayCountdown(20);
		}

		// onDestroy null-checks this executor because both early finish paths return before it is
		// created.
		cameraExecutor = Executors.newSingleThreadExecutor();
		cameraExecutor.execute(new LoadTask(this, 21, requestedPromptId));

		// Инициализация провайдера камеры (один раз на процесс).
		final ListenableFuture<ProcessCameraProvider> bindCameraFuture = ProcessCameraProvider.getInstance(this);
		// The listener runs on the main thread once the provider future completes, passing the
		// future to the LoadTask.
		bindCameraFuture.addListener(new LoadTask(this, 20, bindCameraFuture), ContextCompat.getMainExecutor(this));
	}

	/**
	 * Expects cameraProvider to be set, since it calls unbindAll and bindToLifecycle on it;
	 * rotation falls back to 0 when the preview is not yet attached to a display.
	 */
	public final void bindCamera() {
		final int rotation = previewView.getDisplay() != null ? previewView.getDisplay().getRotation() : 0;

		final Preview preview = new Preview.Builder().setTargetRotation(rotation).build();
		preview.setSurfaceProvider(previewView.getSurfaceProvider());

		imageCapture = new ImageCapture.Builder()
				.setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
				.setTargetRotation(rotation).build();

		// Анализ кадров 640x480 на отдельном потоке.
		final ResolutionSelector resolution = new ResolutionSelector.Builder()
				.setResolutionStrategy(new ResolutionStrategy(new Size(640, 480),
						ResolutionStrategy.FALLBACK_RULE_CLOSEST_HIGHER_THEN_LOWER)).build();
		// RGBA output with keep-only-latest backpressure drops older frames while the analyzer is
		// busy.
		final ImageAnalysis.Builder analysisBuilder = new ImageAnalysis.Builder()
				.setResolutionSelector(resolution)
				.setOutputImageFormat(ImageAnalysis.OUTPUT_IMAGE_FORMAT_RGBA_8888)
				.setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
				.setTargetRotation(rotation);
		// The Camera2 session callback is attached to the analysis use case only.
		final CameraCallback captureCallback = new CameraCallback(3, this);
		new Camera2Interop.Extender<>(analysisBuilder).setSessionCaptureCallback(captureCallback);
		final ImageAnalysis analysis = analysisBuilder.build();
		// The analyzer shares the executor with the LoadTask, so frames are not analysed until
		// that task returns.
		final ExecutorService executor = cameraExecutor;
		final DispatchListener frameAnalyzer = new DispatchListener(1, this);
		analysis.setAnalyzer(executor, frameAnalyzer);
		imageAnalysis = analysis;

		final CameraSelector backSelector = CameraSelector.DEFAULT_BACK_CAMERA;
		boolean back = hasCamera(backSelector);
		final CameraSelector frontSelector = CameraSelector.DEFAULT_FRONT_CAMERA;
		boolean front = hasCamera(frontSelector);
		// A requested front lens falls back to back when absent; back switches to front only when
		// back is missing and front exists; with neither, the choice stays.
		if (useFrontCamera && !front) {
			useFrontCamera = false;
		} else if (!useFrontCamera && !back && front) {
			useFrontCamera = true;
		}
		if (switchCameraButton != null) {
			// Switching is offered only when both lenses exist.
			switchCameraButton.setVisibility(back && front ? View.VISIBLE : View.GONE);
		}

		// Unbinding first lets a rebind, such as after a lens switch, replace the previous use
		// cases.
		cameraProvider.unbindAll();
		final CameraSelector selector = useFrontCamera ? frontSelector : backSelector;
		final UseCase[] useCases = {preview, imageCapture, imageAnalysis};
		final Camera camera = cameraProvider.bindToLifecycle(this, selector, useCases);
		boundCamera = camera;

		// Created once and enabled on every bind, if the device can detect orientation.
		if (orientationListener == null) {
			orientationListener = new ShotOrientationListener(this, this);
		}
		if (orientationListener.canDetectOrientation()) {
			orientationListener.enable();
		}
	}

	/**
	 * Ignored while finishing or before binding; the result arrives on the main thread in
	 * PhotoInspectArgs together with the verified flag, score and label.
	 */
	public final void capturePhoto(boolean countAsVerified, float score, String label) {
		if (isFinishing() || imageCapture == null) {
			return;
		}
		final InspectionResult flash = flashResult;
		CrashReporter.writeLine("capture verified=" + countAsVerified + " score=" + score
				+ " flash=" + (flash != null ? flash.verdict : "none"));
		final ImageCapture.OutputFileOptions output = new ImageCapture.OutputFileOptions.Builder(new File(outputPath)).build();
		imageCapture.takePicture(output, ContextCompat.getMainExecutor(this), new PhotoInspectArgs(this, countAsVerified, score, label));
	}

	/**
	 * 16 dp at density 2.625 gives Math.round(42.0) = 42 px.
	 */
	public final int dpToPx(int dp) {
		return Math.round(dp * getResources().getDisplayMetrics().density);
	}

	/**
	 * A missing provider or any exception counts as no camera, so bindCamera treats that lens as
	 * unavailable.
	 */
	public final boolean hasCamera(CameraSelector selector) {
		try {
			final ProcessCameraProvider provider = cameraProvider;
			if (provider == null) {
				return false;
			}
			return provider.hasCamera(selector);
		} catch (CameraInfoUnavailableException e) {
			return false;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * JSON-отчёт сессии; отправляется один раз. После успешной отправки
	 * незавершённая сессия удаляется из SharedPreferences.
	 */
	public final void reportSession(String event) {
		// The flag is set before any work, so a failed send is not retried and the pending entry
		// then stays in SharedPreferences.
		if (reported) {
			return;
		}
		reported = true;
		try {
			final OsmandApplication app = (OsmandApplication) getApplication();
			final ClipClassifier active = detector;
			final long elapsedMs = System.currentTimeMillis() - sessionStartMillis;

			final JSONObject json = new JSONObject();
			json.put("ev", event);
			json.put("id_foto", app.getSetting("id_foto"));
			json.put("desc", description);
			json.put("prompt", promptId);
			json.put("model", active != null ? "ok" : "unavailable");
			json.put("cfg_ver", active != null ? active.promptBank.version : JSONObject.NULL);
			// The threshold is reported only when both a classifier and a prompt id exist.
			json.put("thr", active != null && promptId != null
					? Float.valueOf(active.thresholdOf(promptId)) : JSONObject.NULL);
			json.put("verified", verified ? 1 : 0);
			json.put("anyway", takenAnyway ? 1 : 0);
			json.put("score", round3(closenessScore));
			json.put("pmax", round3(peakScore));
			json.put("top", topLabel);
			json.put("frames", frameCount);
			final int frames = frameCount;
			// Average per frame, e.g. 1200 ms over 40 frames gives 30; with no frames it reports
			// 0.
			json.put("infer_ms", frames > 0 ? inferTotalMillis / frames : 0L);
			// Reported only when both timestamps are positive, otherwise -1.
			json.put("match_ms", matchEndMillis > 0 && matchStartMillis > 0
					? matchEndMillis - matchStartMillis : -1L);
			json.put("session_ms", elapsedMs);
			final float focus = focusDistance;
			json.put("focus_m", focus > 0
					? Double.valueOf(round3(1f / focus)) : focus == 0 ? "inf" : JSONObject.NULL);
			json.put("iso", iso);
			// Shutter speed as a fraction: 8333333 ns gives 1e9/8333333 ≈ 120, so "1/120"; a
			// non-positive exposure gives null.
			json.put("exp", exposureNanos > 0 ? "1/" + Math.round(1e9 / exposureNanos) : JSONObject.NULL);
			json.put("orient", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "land" : "port");
			json.put("lens", useFrontCamera ? "front" : "back");
			json.put("dev", Build.MANUFACTURER + " " + Build.MODEL);
			json.put("sdk", Build.VERSION.SDK_INT);

			final InspectionResult flash = flashResult;
			if (flash != null) {
				final JSONObject js = new JSONObject();
				js.put("verdict", flash.verdict);
				js.put("gain", round3(flash.meanGain));
				js.put("median", round3(flash.medianGain));
				js.put("low", round3(flash.flatFraction));
				js.put("high", round3(flash.litFraction));
				js.put("bimodal", round3(flash.screenScore));
				js.put("hotspot", round3(flash.peakRatio));
				js.put("sat_new", round3(flash.brightDelta));
				// NaN measurements are written as JSON null rather than a number.
				js.put("ev", Float.isNaN(flash.exposureValue) ? JSONObject.NULL : Double.valueOf(round3(flash.exposureValue)));
				js.put("lux", Float.isNaN(flash.luminance) ? JSONObject.NULL : Integer.valueOf(Math.round(flash.luminance)));
				js.put("dist_m", Float.isNaN(flash.distanceEstimate) ? JSONObject.NULL : Double.valueOf(round3(flash.distanceEstimate)));
				final float focusDiopters = flash.focusDistance;
				// Unlike the top-level focus_m, a zero value here becomes null, not "inf".
				js.put("focus_m", focusDiopters > 0
						? Double.valueOf(round3(1f / focusDiopters)) : JSONObject.NULL);
				js.put("focus_close", flash.focusTooClose ? 1 : 0);
				js.put("close_expected", flash.closeExpected ? 1 : 0);
				js.put("ms", flash.durationMillis);
				json.put("flash", js);
			} else {
				json.put("flash", JSONObject.NULL);
			}

			// One log line, the tag plus the JSON, goes both to CrashReporter and to the
			// application's sendLog.
			final String line = TAG + ":" + json;
			CrashReporter.writeLine(line);
			app.sendLog(line);
			try {
				SharedPreferences prefs = CrashReporter.getStatePrefs();
				// Without prefs there is nothing to clear; the report has already been sent.
				if (prefs == null) {
					return;
				}
				prefs.edit().remove("pending").commit();
			} catch (Throwable ignore) {
				// Отсутствие SharedPreferences — не повод падать.
			}
		} catch (Exception e) {
			// Отчёт не отправлен; незавершённая сессия остаётся в SharedPreferences.
		}
	}

	/**
	 * Sets the frame state and tints a mutated copy of the dot background, so the shared drawable
	 * state is not changed.
	 */
	public final void setStatus(int state) {
		matchFrame.setState(state);
		if (statusDot != null) {
			Drawable dot = statusDot.getBackground();
			if (dot != null) {
				dot.mutate().setTint(state == 2 ? DOT_MATCHED
						: state == 1 ? DOT_FAILED : DOT_IDLE);
			}
		}
	}

	/**
	 * The ticker is removed first so it cannot touch a destroyed screen; a cancel report is
	 * skipped during configuration changes so rotation does not end the session.
	 */
	@Override
	public final void onDestroy() {
		super.onDestroy();
		mainHandler.removeCallbacks(deadlineTicker);
		running = false;
		if (!reported && !isChangingConfigurations()) {
			reportSession("cancel");
		}
		ShotQualityInspector localInspector = qualityInspector;
		if (localInspector != null) {
			localInspector.reset();
		}
		ProcessCameraProvider provider = cameraProvider;
		if (provider != null) {
			try {
				provider.unbindAll();
			} catch (Exception ignore) {
				// камера уже освобождена
			}
		}
		if (cameraExecutor != null) {
			cameraExecutor.shutdown();
		}
		if (orientationListener != null) {
			orientationListener.disable();
		}
		// The field is cleared before release so other threads reading it see null; release runs
		// on a new thread and is told whether this is a configuration change.
		ClipClassifier classifier = detector;
		detector = null;
		if (classifier != null) {
			// модель освобождается в отдельном потоке
			boolean changingConfigurations = isChangingConfigurations();
			new Thread(new ReleaseTask(1, this, classifier, changingConfigurations)).start();
		}
	}

	/**
	 * Saves only the countdown deadline and lens choice; the other flags start fresh after
	 * recreation.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(STATE_ANYWAY_DEADLINE, anywayDeadlineMs);
		outState.putBoolean(STATE_FRONT_CAMERA, useFrontCamera);
	}

}
