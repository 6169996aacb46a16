/*
 * Exercises the watch-face store, weather and firmware-report calls of ApiRequests under
 * Robolectric against the server that BackendRule runs for each test. Each ApiRequests call
 * receives its callback as `it` from the ok or call wrapper, and the assertions read the value
 * that wrapper returns. The store test signs in first, while the weather lookups run before
 * signIn. Firmware reports take no callback, so the test polls the server's recorded state
 * instead.
 */
package com.dravolor.app.api

import base.json.model.JsonData
import com.dravolor.app.BackendRule
import com.dravolor.app.entity.DialBean
import com.dravolor.app.entity.DialCollectionBean
import com.dravolor.app.entity.DialFileInfoBean
import com.dravolor.app.waitFor
import com.dornerex.base.entity.WeatherBeanNew
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

@RunWith(RobolectricTestRunner::class)
class StoreWeatherApiTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun collectionsDialsProductsDownloadAndDialsById() {
        signIn()
        assertEquals(listOf("col-classic", "col-sport"), ok<DialCollectionBean> { ApiRequests.getDialCollections(it) }.content.map { it.id })
        // With 2 as the second argument, content holds two names while totalElements reports 3, so
        // this result is one page of a larger set.
        val major1 = ok<DialBean> { ApiRequests.getDials(1, 2, "1", "W1", it) }
        assertEquals(3, major1.totalElements)
        assertEquals(listOf("Analog Blue", "Marble"), major1.content.map { it.name })
        // Changing the third argument to "2" yields a different set, just "Zen", and the second
        // argument of 20 leaves room for all of it.
        assertEquals(listOf("Zen"), ok<DialBean> { ApiRequests.getDials(1, 20, "2", "W1", it) }.content.map { it.name })

        // Of the three requested ids, dial-04 is dropped by the group or shape criteria, so only
        // dial-01 and dial-03 come back.
        val round = JsonData().apply { put("shape", "round") }
        val products = ok<DialBean> {
            ApiRequests.getStoreProducts(arrayOf("dial-01", "dial-03", "dial-04"), null, arrayOf("1"), round, null, 1, 20, it)
        }
        assertEquals(listOf("dial-01", "dial-03"), products.content.map { it.id })

        // A known variant resolves to a file named after its dial with a .bin suffix. Only the
        // URL's ending is checked, so the host part is not pinned.
        val file = ok<DialFileInfoBean> { ApiRequests.getDialDownload("var-dial-02", it) }
        assertEquals("Analog Blue.bin", file.name)
        assertTrue(file.url.endsWith("/store/files/variants/var-dial-02.bin"))
        // An unknown variant surfaces through call as HTTP 404 rather than as a result.
        assertEquals(404, call<DialFileInfoBean> { ApiRequests.getDialDownload("var-dial-99", it) }.code)

        // The result is a raw JSON array string, parsed here. The unknown dial-99 is skipped, and
        // the order follows the request, dial-04 before dial-01.
        val byId = ok<String> { ApiRequests.getDialsById("dial-04,dial-99,dial-01", it) }
        assertEquals(listOf("Pulse", "Marble"), JsonParser.parseString(byId).asJsonArray.map { it.asJsonObject["name"].asString })
    }

    @Test
    fun dailyWeatherAndFirmwareReports() {
        // The location is given as "lat:lon" text. With 3 as the first argument, daily holds three
        // consecutive dates.
        val here = ok<WeatherBeanNew> { ApiRequests.getDailyWeather(3, "en", "31.23:121.47", it) }
        assertEquals(31.23, here.location.lat, 0.0)
        val today = LocalDate.parse(here.daily[0].date)
        // The expected dates are derived from the first entry, so the check does not depend on the
        // test clock's date.
        assertEquals((0L..2).map { today.plusDays(it).toString() }, here.daily.map { it.date })
        assertTrue(here.daily.all { it.low < it.high })
        // A city name works as the location too, with "zh" as the language.
        assertEquals("Paris", ok<WeatherBeanNew> { ApiRequests.getDailyWeather(1, "zh", "Paris", it) }.location.name)
        // A first argument of 16 is refused with 400.
        assertEquals(400, call<WeatherBeanNew> { ApiRequests.getDailyWeather(16, "en", "Paris", it) }.code)
        // None of these calls, including the refused one, showed a toast.
        assertEquals(0, ShadowToast.shownToastCount())

        signIn()
        // reportOtaFirmware has no callback, so completion is observed by polling the firmware the
        // server stored for both watches.
        ApiRequests.reportOtaFirmware("watch-1", "2.0.1")
        ApiRequests.reportOtaFirmware("watch-2", "3.1.0")
        waitFor { backend.server.firmwareOf("watch-1") == "2.0.1" && backend.server.firmwareOf("watch-2") == "3.1.0" }
    }
}
