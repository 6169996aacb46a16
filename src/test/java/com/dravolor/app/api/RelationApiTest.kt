package com.dravolor.app.api

import com.dravolor.app.BackendRule
import com.dravolor.app.UserSession
import com.dravolor.app.entity.BindDeviceBean
import com.dravolor.app.entity.ChangeNameBean
import com.dornerex.base.entity.SportInitInfo
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RelationApiTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun bindListQueryDetailAndRenameWatches() {
        val me = signIn()
        val left = ok<BindDeviceBean> { ApiRequests.bindDevice(me.id, "watch-1", "Left", it) }
        // The first bind stores its relation id and watch id in the session.
        assertEquals(listOf(left.id, "watch-1"), listOf(UserSession.relationId, UserSession.boundToId))
        val right = ok<BindDeviceBean> { ApiRequests.bindDevice(me.id, "watch-2", "Right", it) }
        // Binding for a user id other than the signed-in one fails with 1004.
        assertEquals(1004, call<BindDeviceBean> { ApiRequests.bindDevice("someone", "watch-3", "Other", it) }.code)

        assertEquals(listOf("watch-1", "watch-2"), ok<List<BindDeviceBean>> { ApiRequests.getBoundDevices(it) }.map { it.toId })
        // Unknown ids are skipped, and the answer follows the order of the ids given.
        val batch = ok<String> { ApiRequests.queryRelationsBatch(arrayOf(right.id, "unknown", left.id), it) }
        assertEquals(listOf("Right", "Left"), JsonParser.parseString(batch).asJsonArray.map { it.asJsonObject["name"].asString })
        val detail = ok<String> { ApiRequests.getRelationDetail(left.id, it) }
        assertEquals("watch-1", JsonParser.parseString(detail).asJsonArray[0].asJsonObject["toId"].asString)

        assertEquals("Desk", ok<ChangeNameBean> { ApiRequests.changeRelationName("Desk", right.id, it) }.name)
        // The new name shows in the list, which keeps bind order.
        assertEquals(listOf("Left", "Desk"), ok<List<BindDeviceBean>> { ApiRequests.getBoundDevices(it) }.map { it.name })
    }

    @Test
    fun sportInfoOneAttributeTimeSeriesAndStats() {
        ok<BindDeviceBean> { ApiRequests.bindDevice(signIn().id, "watch-1", "Left", it) }
        val info = SportInitInfo().apply {
            height = 170; weight = 61.5f; birthday = "1990-04-01"; gender = 1
            // dis_goal 5.4 comes back as 5 in the check below.
            heat_goal = "300"; step_goal = "8000"; dis_goal = "5.4"
        }
        assertEquals("success", ok<String> { ApiRequests.saveSportInitInfo(info, it) })
        // Changes step_goal alone, from 8000 to 10000.
        ok<String> { ApiRequests.postRelationAttribute("step_goal", 10000, it) }
        val back = ok<SportInitInfo> { ApiRequests.getSportInitInfo(it) }
        assertEquals("SportInitInfo{height=170, weight=61.5, birthday=1990-04-01, gender=1, heat_goal=300, step_goal=10000, dis_goal=5}",
            back.toString())

        val t = 1_700_000_000_000L
        // Each key maps millisecond timestamps to values: steps has two points one minute apart,
        // heart has one.
        ok<String> { ApiRequests.postRelationTs(mapOf("steps" to mapOf(t to 100, t + 60_000 to 250), "heart" to mapOf(t to 70)), it) }
        fun stats(interval: Long, aggs: String) = call<String> { ApiRequests.getRelationStats("steps,heart", t, t + 60_000, interval, aggs, it) }
        // Interval 0 gives one row per key over the whole range: steps 100 + 250 = 350 from 2
        // points, heart 70 from 1.
        val whole = JsonParser.parseString(stats(0, "sum,count").value).asJsonArray.map { it.asJsonObject }
        assertEquals(listOf("steps 350.0 2", "heart 70.0 1"), whole.map { "${it["key"].asString} ${it["sum"]} ${it["count"]}" })
        val monthly = JsonParser.parseString(stats(1, "max").value).asJsonArray.map { it.asJsonObject }
        // Both steps points fall in the same row, so the max is 250.
        assertEquals(listOf("steps 250.0", "heart 70.0"), monthly.map { "${it["key"].asString} ${it["max"]}" })
        // This interval with the median aggregate is refused with 400.
        assertEquals(400, stats(60_000, "median").code)
    }
}
