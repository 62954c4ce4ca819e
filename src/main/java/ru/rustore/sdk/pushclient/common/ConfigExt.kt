/*
 * Applies optional QA overrides from a loosely typed map to a ClientConfig, returning a copy
 * rather than changing the receiver. addQaInfo pulls a default provider and a stand name, then
 * passes the config through setDefaultProvider and setStand in turn. Each step returns the config
 * unchanged when its value is absent.
 */
package ru.rustore.sdk.pushclient.common

import com.vk.push.common.AppInfo
import com.vk.push.common.HostInfoProvider
import ru.rustore.sdk.pushclient.config.ClientConfig

private const val INTERNAL_CONFIG_PARAM_DEFAULT_PROVIDER = "defaultProvider"
private const val INTERNAL_CONFIG_PARAM_STAND = "stand"

private const val STAND_PROD = "prod"
private const val VKPNS_BACKEND_SCHEME_TEST = "https"
private const val VKPNS_BACKEND_URL_TEST = "push.%s.backend.example"
private const val VKPNS_BACKEND_TOPIC_URL_TEST = "topic.%s.backend.example"

internal fun ClientConfig.addQaInfo(qaParameters: Map<String, Any>?): ClientConfig {
    qaParameters ?: return this

    // Safe casts treat a value of the wrong type the same as a missing key.
    val defaultProvider = qaParameters[INTERNAL_CONFIG_PARAM_DEFAULT_PROVIDER] as? AppInfo
    val stand = qaParameters[INTERNAL_CONFIG_PARAM_STAND] as? String

    return setDefaultProvider(defaultProvider)
        .setStand(stand)
}

private fun ClientConfig.setDefaultProvider(defaultProvider: AppInfo?): ClientConfig {
    if (defaultProvider != null) {
        logger.info("Init RuStorePushClient with defaultProvider = $defaultProvider")
        // The single provider also replaces the whole defaultProviders list.
        return copy(
            defaultProvider = defaultProvider,
            defaultProviders = listOf(defaultProvider)
        )
    }
    return this
}

private fun ClientConfig.setStand(stand: String?): ClientConfig {
    // Example: stand "dev" gives hosts push.dev.backend.example and topic.dev.backend.example over
    // https, while "prod" keeps the configured hosts.
    if (stand == STAND_PROD || stand == null) {
        return this
    }
    logger.info("Init RuStorePushClient with stand = $stand")
    return copy(
        pushHostInfo = object : HostInfoProvider {
            override val host: String = String.format(VKPNS_BACKEND_URL_TEST, stand)
            override val scheme: String = VKPNS_BACKEND_SCHEME_TEST
        },
        topicHostInfo = object : HostInfoProvider {
            override val host: String = String.format(VKPNS_BACKEND_TOPIC_URL_TEST, stand)
            override val scheme: String = VKPNS_BACKEND_SCHEME_TEST
        },
    )
}
