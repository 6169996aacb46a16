package com.dravolor.app.util

import android.content.Context
import android.location.Location
import android.location.LocationManager
import com.dravolor.app.api.ApiRequests
import com.dornerex.base.entity.WeatherBean
import com.dornerex.base.entity.WeatherBeanNew

/**
 * Gets the phone's last known location, asks the weather server for the days ahead there and
 * turns the answer into the WeatherBean the watch takes. The context is only used once
 * requestWeather runs, so an activity may create this while it is being constructed.
 */
class LocationWrapper private constructor(private val context: Context) {

    interface OnGetWeatherCallback {
        fun onGetLocation(success: Boolean)
        fun onGetWeather(weather: WeatherBean?)
    }

    /**
     * lang 1 asks for Chinese texts, anything else for English. A missing location or a failed
     * request gives onGetWeather(null).
     */
    fun requestWeather(lang: Int, callback: OnGetWeatherCallback) {
        val location = lastKnownLocation()
        callback.onGetLocation(location != null)
        if (location == null) {
            callback.onGetWeather(null)
            return
        }
        val language = if (lang == 1) "zh-Hans" else "en"
        ApiRequests.getDailyWeather(FORECAST_DAYS, language, "${location.latitude}:${location.longitude}",
            object : ApiRequests.ApiCallback<WeatherBeanNew> {
                override fun before() {}

                override fun success(weather: WeatherBeanNew) = callback.onGetWeather(toWeatherBean(weather, lang))

                override fun error(code: Int, msg: String?) = callback.onGetWeather(null)

                override fun onFinish() {}
            })
    }

    private fun lastKnownLocation(): Location? = try {
        val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        manager.getLastKnownLocation(LocationManager.GPS_PROVIDER)
            ?: manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER)
    } catch (e: SecurityException) {
        LogUtils.logBlueTooth("no location permission: ${e.message}")
        null
    }

    companion object {
        const val FORECAST_DAYS = 3

        @JvmStatic
        fun getInstance(context: Context) = LocationWrapper(context)

        @JvmStatic
        fun toWeatherBean(weather: WeatherBeanNew, lang: Int): WeatherBean {
            val bean = WeatherBean()
            bean.city = weather.location?.name
            bean.updateTime = System.currentTimeMillis()
            bean.lang = lang
            weather.daily?.forEach {
                val forecast = WeatherBean.Forecast()
                forecast.date = it.date
                forecast.code = it.codeDay
                forecast.high = it.high
                forecast.low = it.low
                forecast.text = it.textDay
                bean.forecasts.add(forecast)
            }
            return bean
        }
    }
}
