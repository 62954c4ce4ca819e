/*
 * Serves as the public entry point of the push client: it builds a configuration, installs a
 * single PushClientCore under a lock, and then exposes token, topic, test-push and availability
 * operations as Task objects. init must run first. It validates its input, creates the core,
 * registers an activity tracker and starts the core's workers on the core's own scope. Every
 * operation follows the same path: create a task and provider pair, launch a coroutine on the
 * shared PushClientCore.scope with the IO dispatcher, call the current core instance, and route
 * either its result or any Throwable into the provider.
 */
package ru.rustore.sdk.pushclient

import android.app.Application
import android.content.Context
import com.vk.push.common.AppInfo
import com.vk.push.common.clientid.ClientIdCallback
import com.vk.push.core.ipc.RuStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import ru.rustore.sdk.core.config.RuStoreInternalConfig
import ru.rustore.sdk.core.exception.RuStoreException
import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.pushclient.a.ClientConfig
import ru.rustore.sdk.pushclient.a.PushClientCore
import ru.rustore.sdk.pushclient.common.addQaInfo
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger
import ru.rustore.sdk.pushclient.common.logger.Logger
import ru.rustore.sdk.pushclient.messaging.model.TestNotificationPayload
import ru.rustore.sdk.pushclient.s.TestNotificationRequest
import ru.rustore.sdk.pushclient.t.ActivityTracker

object RuStorePushClient {

    /**
     * Volatile so a caller on another thread sees the value written at the end of init; this flag
     * is kept apart from PushClientCore.instance.
     */
    @Volatile
    private var isInitialized = false

    /** @exclude */
    @JvmOverloads
    fun init(
        application: Application,
        projectId: String,
        logger: Logger = DefaultLogger("RuStorePushClient"),
        qaParams: Map<String, Any?>? = null,
        appInfos: List<AppInfo>? = null,
        force: Boolean = false,
        clientIdCallback: ClientIdCallback? = null,
    ) {
        // A repeat call without force only logs a warning; with force = true execution continues,
        // and the existing core is replaced further down.
        if (isInitialized && !force) {
            logger.warn("RuStorePushClient already initialized")
            return
        }

        // A whitespace-only id such as "  " also fails here, before any configuration is built, so
        // isInitialized stays false.
        if (projectId.isBlank()) {
            throw IllegalStateException("projectId can't be empty")
        }

        // The same qaParams feed both the internal config, which supplies sdkType, and addQaInfo
        // on the client config.
        val internalConfig = RuStoreInternalConfig.create(sdkQaConfig = qaParams)
        initVkpnsClient(
            application = application,
            projectId = projectId,
            logger = logger,
            appInfos = appInfos,
            force = force,
            clientIdCallback = clientIdCallback,
            sdkType = internalConfig.sdkType.value,
            qaParams = qaParams,
        )
        // Reached only if initVkpnsClient returns normally; an exception thrown during core setup
        // leaves the flag false.
        isInitialized = true
    }

    /**
     * @return задача с [FeatureAvailabilityResult.Available], если устройство совместимо с сервисами RuStore push SDK,
     * иначе с [FeatureAvailabilityResult.Unavailable]
     */
    fun checkPushAvailability(): Task<FeatureAvailabilityResult> {
        // The outer task is the one handed to the caller, and only success results are ever set on
        // it.
        val (checkAvailabilityTask, checkAvailabilityProvider) = Task.create<FeatureAvailabilityResult>()
        // The inner task carries the raw outcome of the core check.
        val (pushCheckTask, pushCheckProvider) = Task.create<Unit>()

        // The core is fetched inside the coroutine, so a failure from getInstance also ends up on
        // the inner task rather than reaching the caller.
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                PushClientCore.getInstance().checkPushAvailability()
                pushCheckProvider.setTaskSuccessResult(Unit)
            } catch (e: Throwable) {
                // The Throwable is forwarded unchanged; the failure listener below wraps it, so an
                // IllegalStateException becomes Unavailable(RuStoreException(e)), while a
                // RuStoreException is passed through as is.
                pushCheckProvider.setTaskErrorResult(e)
            }
        }

        // A failed check is reported as an "unavailable" result, not as a task error
        pushCheckTask.addOnSuccessListener {
            checkAvailabilityProvider.setTaskSuccessResult(FeatureAvailabilityResult.Available)
        }.addOnFailureListener { e ->
            checkAvailabilityProvider.setTaskSuccessResult(
                FeatureAvailabilityResult.Unavailable(e as? RuStoreException ?: RuStoreException(e))
            )
        }

        // The task is returned before the check completes, so its result is delivered only through
        // listeners.
        return checkAvailabilityTask
    }

    /**
     * @return задача с [FeatureAvailabilityResult.Available], если устройство совместимо с сервисами RuStore push SDK,
     * иначе с [FeatureAvailabilityResult.Unavailable]
     */
    @Deprecated(
        "Don't use context",
        ReplaceWith("checkPushAvailability()")
    )
    /**
     * The context argument is ignored.
     */
    fun checkPushAvailability(context: Context): Task<FeatureAvailabilityResult> {
        return checkPushAvailability()
    }

    /**
     * @return `unique push token` if success
     */
    fun getToken(): Task<String> {
        // The task completes with whatever token string the core returns.
        val (task, provider) = Task.create<String>()
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                // The catch covers Throwable, including a CancellationException raised here when a
                // forced re-init cancels the children of the shared scope; that is reported as a
                // task error.
                provider.setTaskSuccessResult(PushClientCore.getInstance().getToken())
            } catch (e: Throwable) {
                provider.setTaskErrorResult(e)
            }
        }
        return task
    }

    /**
     * @return Unit if success
     */
    fun deleteToken(): Task<Unit> {
        val (task, provider) = Task.create<Unit>()
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                PushClientCore.getInstance().deleteToken()
                provider.setTaskSuccessResult(Unit)
            } catch (e: Throwable) {
                provider.setTaskErrorResult(e)
            }
        }
        return task
    }

    /**
     * Отправляет тестовый пуш
     *
     * @param testNotificationPayload - тестовый пуш
     * @return Unit если успешно
     */
    fun sendTestNotification(
        testNotificationPayload: TestNotificationPayload,
    ): Task<Unit> {
        // The payload is mapped, with imgUrl renamed to imageUrl, on the caller's thread before
        // the coroutine is launched.
        val request = TestNotificationRequest(
            title = testNotificationPayload.title,
            body = testNotificationPayload.body,
            imageUrl = testNotificationPayload.imgUrl,
            data = testNotificationPayload.data,
        )
        val (task, provider) = Task.create<Unit>()
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                PushClientCore.getInstance().sendTestNotification(request)
                provider.setTaskSuccessResult(Unit)
            } catch (e: Throwable) {
                provider.setTaskErrorResult(e)
            }
        }
        return task
    }

    /**
     * Проверяет инициализирован ли RuStorePushClient
     *
     * @return true если SDK проинициализирован
     * @return false если нет
     */
    fun isInitialized(): Boolean {
        // Reports only this object's flag, not whether PushClientCore.instance is set.
        return isInitialized
    }

    /**
     * Метод позволяет подписаться на определенный топик
     *
     * @param topic - строка, название топика, на который нужно подписаться
     * @return Unit если успешно
     */
    fun subscribeToTopic(topic: String): Task<Unit> {
        // The topic string is passed to the core unchanged; this method does not check it.
        val (task, provider) = Task.create<Unit>()
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                PushClientCore.getInstance().subscribeToTopic(topic)
                provider.setTaskSuccessResult(Unit)
            } catch (e: Throwable) {
                provider.setTaskErrorResult(e)
            }
        }
        return task
    }

    /**
     * Метод позволяет отписаться от определенного топика
     *
     * @param topic - строка, название топика, от которого нужно отписаться
     * @return Unit если успешно
     */
    fun unsubscribeFromTopic(topic: String): Task<Unit> {
        val (task, provider) = Task.create<Unit>()
        PushClientCore.scope.launch(Dispatchers.IO) {
            try {
                PushClientCore.getInstance().unsubscribeFromTopic(topic)
                provider.setTaskSuccessResult(Unit)
            } catch (e: Throwable) {
                provider.setTaskErrorResult(e)
            }
        }
        return task
    }

    /** @exclude */
    private fun initVkpnsClient(
        application: Application,
        projectId: String,
        logger: Logger,
        appInfos: List<AppInfo>?,
        force: Boolean,
        clientIdCallback: ClientIdCallback?,
        sdkType: String,
        qaParams: Map<String, Any?>? = null
    ) {

        // No workers, push listeners, transport or web-view auth provider are supplied here, and a
        // null appInfos list becomes an empty one.
        val config = ClientConfig(
            applicationContext = application,
            projectId = projectId,
            clientIdCallback = clientIdCallback,
            logger = logger,
            workers = emptyList(),
            pushListeners = emptyList(),
            pushTransport = null,
            vkWebViewAuthProvider = null,
            vkRuStoreAppInfo = RuStore.appInfo,
            appInfos = appInfos.orEmpty(),
            force = force,
            sdkType = sdkType,
        ).addQaInfo(qaParams)

        // Locking on PushClientCore keeps concurrent init calls from both seeing an empty instance
        // and creating two cores.
        synchronized(PushClientCore) {
            // force is read from the config here, so this second check applies to the core
            // instance rather than to isInitialized.
            if (PushClientCore.instance != null && !config.force) {
                config.logger.warn("Client SDK has been already initialized")
            } else {
                // Forced re-initialization stops the work of the previous instance
                if (PushClientCore.instance != null) {
                    val previousCore = PushClientCore.getInstance()
                    // Cancelling the old core's clientScope stops the workers that were launched
                    // on it.
                    previousCore.clientScope.cancel()
                    previousCore.clientScope.coroutineContext.cancelChildren()
                    // Cancelling the children of the shared scope also stops any facade operations
                    // still in flight.
                    PushClientCore.scope.coroutineContext.cancelChildren()
                }
                // The instance is assigned before the signal, so code waiting on the signal finds
                // the new core.
                PushClientCore.instance = PushClientCore(config)
                PushClientCore.initializationSignal.signalInitialized()
                val core = PushClientCore.getInstance()
                core.logger.info(
                    "Client SDK is initialized. Version: ${core.clientServiceHolder.value.sdkVersion}"
                )
                val serviceLocator = core.serviceLocator.value
                // An ActivityTracker built from the core's service locator is registered for
                // activity lifecycle events; the six remaining arguments are passed as null.
                serviceLocator.appContextHolder.lifecycleCallbacks.registerActivityLifecycleCallback(
                    ActivityTracker(serviceLocator), null, null, null, null, null, null
                )
                // The job is stored on the core and runs on its clientScope, which is the scope
                // that a later forced init cancels.
                core.workersJob = core.clientScope.launch {
                    core.startClientWorkers()
                }
            }
        }
    }
}
