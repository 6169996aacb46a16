package com.dravolor.app

import app.net.ApiClient
import com.dravolor.stubs.AppHost
import com.dravolor.stubs.BackendStandIn
import org.junit.rules.ExternalResource
import java.net.URI

/**
 * Starts the back-end stand-in on the port the app's base URLs name (set by the pom), fresh for
 * each test, on a host acting as Android (AppHost.actAsAndroid). ApiClient's headers are static and
 * outlive a test, so the rule drops the last test's Authorization header first.
 */
class BackendRule : ExternalResource() {
    lateinit var server: BackendStandIn

    override fun before() {
        AppHost.actAsAndroid()
        ApiClient.removeHeader("Authorization")
        server = BackendStandIn(URI.create(ApiClient.META_BASE_URL).port)
        server.start()
    }

    override fun after() = server.stop()
}

/**
 * Runs the main looper, where network and watch answers arrive, until the condition holds
 * (AppHost.waitFor, which fails after ten seconds).
 */
fun waitFor(condition: () -> Boolean) = AppHost.waitFor { condition() }
