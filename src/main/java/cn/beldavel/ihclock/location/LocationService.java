/*
 * Runs a single-shot Baidu locate cycle through static state and keeps the latest location. State
 * is 0 before startService, 1 idle, 2 locating, 3 waiting to retry and 4 after shutdown.
 * startLocation moves 1 to 2 through locate, and the Baidu callback (clientReceived) or the
 * timeout runnable ends the attempt. A timed-out attempt retries after retryDelayMillis until
 * failCount reaches maxFailures. A successful fix takes over the previous upload and weather data,
 * then posts message 5 or asks WeatherService, whose callback posts 5.
 */
package cn.beldavel.ihclock.location;

import android.content.Context;
import android.os.Handler;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.config.CachedWeather;
import cn.beldavel.android.weather.WeatherService;
import cn.beldavel.android.weather.WeatherListener;
import cn.beldavel.android.log.Logger;
import cn.beldavel.ihold.api.UserApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 手表定位服务
 * 打开关闭队列，主要避免多次同时定位
 */
public final class LocationService {

	/**
	 * Stored under id 1 and replaced on each successful fix; read by the handler, upload and
	 * weather callbacks.
	 */
	public static QnLocation currentLocation = null;
	/**
	 * Fix that BaiduLocationListener parsed for the current attempt; locate clears it so a
	 * previous attempt's fix is not reported.
	 */
	static QnLocation pendingLocation ;
	/**
	 * 定位最大失败次数
	 */
	static int maxFailures = 3;
	/**
	 * Wait before the next locate after a timeout that has not reached maxFailures.
	 */
	static int retryDelayMillis = 10000;
	/**
	 * 定位超时时间
	 */
	private static int locateTimeoutMillis = 10000;
	/**
	 * 定位操作失败次数
	 */
	static int failCount = 0;
	/**
	 * Counts Baidu callbacks in the current attempt; locate resets it.
	 */
	static int callbackCount = 0; 
	/**
	 * 状态
	 */
	static int state = 0;

	/**
	 * 百度定位
	 */
	private static com.baidu.location.b locationClient = null;
	/**
	 * 定位超时定时器
	 */
	static Handler handler = null;
	/**
	 * 天气
	 */
	private static WeatherService weatherClient = null;
	
	/**保持时间
	 * 
	 */
	static Runnable refreshRunnable = new RefreshRunnable();
	/**
	 * 超时
	 */
	private static Runnable timeoutRunnable = new TimeoutRunnable();
	
	/**
	 * 定位
	 */
	private static Runnable locateRunnable = new LocateRunnable();
	/**
	 * 监听列表，刷新状态
	 */
	static List<LocationListener> listeners;

	
	/**
	 * 手表的终止服务方法
	 */
	public static void shutdown(){
		// Needs startService to have run first, since locationClient is null before it.
		locationClient.b();
		stopLocation();
		// stopLocation runs first because it only acts in states 2 or 3; state 4 then makes
		// startLocation, locate and clientReceived do nothing.
		state = 4;
	}
	/**
	 * 手表的启动服务方法
	 * @param context Context上下文
	 */
	public static void startService(Context context) {
		
		loadLastLocation();
		
		// 初始化handler
		handler = new LocationHandler();
		// 初始化监听列表
		listeners = new ArrayList<LocationListener>();
		// 创建百度定位
		locationClient = new com.baidu.location.b(context);
		locationClient.a("gcj02");
		locationClient.c();
		// 单次定位模式
		locationClient.a(com.baidu.location.a.Immediat);
		// 百度服务监听回调
		BaiduLocationListener listener = new BaiduLocationListener();
		
		locationClient.a(listener);
		locationClient.a();
		
		// 创建天气定位
		weatherClient = new WeatherService();
		WeatherListener weatherCallback = new WeatherCallback();
		weatherClient.setListener(weatherCallback);
		// 记录服务已经启动
		state = 1;
		// Starts the repeating refresh that message 9 in LocationHandler keeps going.
		handler.postDelayed(refreshRunnable, 30*1000);
	}

	/**
	 * 删除监听器
	 * @param 删除LocationListener
	 */
	public static void removeListener(LocationListener listener) {
		// listeners is created by startService, so both listener methods need it to have run.
		listeners.remove(listener);
	}

	/**
	 * 获取地址
	 */
	private static void loadLastLocation() {
		// Loads row 1, the same id onLocationSuccess assigns, so each save overwrites one stored
		// location.
		currentLocation = (QnLocation) QnLocation.load(QnLocation.class, 1L);
	}

	
	private static void onLocationSuccess(QnLocation l){
		Logger.logInfo("QnLocationService.success()"+Thread.currentThread().getName()+" " + l.lon+","+l.lat + " " + l.location);
		l.setId((long) 1);
		l.radioType = CachedWeather.weather;
		l.cellId = CachedWeather.temp;
		l.cellTowerCount = CachedWeather.temp2;
		l.wifiTowerCount = CachedWeather.temp3;
		// Carries over the last upload time and weather so the 24-hour upload check and the 6-hour
		// weather check continue across fixes.
		if (currentLocation != null) {
			l.uploadTime = currentLocation.uploadTime;
			l.weather = currentLocation.weather;
			l.weatherTime = currentLocation.weatherTime;
			l.temp = currentLocation.temp;
			l.temp2 = currentLocation.temp2;
		}
		currentLocation = l;
		// 返回OK，更新当前
		if (UserApi.currentUser != null){
			// 更新地址
			UserApi.currentUser.geoLocation = l.location;
		}
		// 如果使用天气API
		if (currentLocation.weatherTime != null && (new Date().getTime() - currentLocation.weatherTime.getTime() <= 6*60*60*1000)) {
			// Weather fetched within 6 hours (21,600,000 ms) is reused: fetched 2 hours ago,
			// message 5 goes out at once; otherwise WeatherService reloads it and WeatherCallback
			// sends 5.
			handler.sendEmptyMessage(5);
		} else
			weatherClient.loadWeather(currentLocation.location);
	}
	
	/**
	 * 添加监听
	 * @param listener
	 */
	public static void addListener(LocationListener listener) {
		listeners.add(listener);
	}
	
	/**
	 * 开始手表定位
	 * @return
	 */
	public static boolean startLocation() {
		Logger.logInfo("QnLocationService.start()");
		// Returns false unless idle, so a second call mid-locate or during a retry wait starts
		// nothing.
		if (state != 1)
			return false;
		// 如果离线 显示失败消息 
		if (UserApi.getOnlineStatus() == 0) {
			// Offline: message 6 reports the no-network failure and no locate is tried.
			handler.sendEmptyMessage(6);
		} else {
			// A manual start resets the failure count and cancels pending retry and timeout
			// runnables before locating.
			failCount = 0;
			handler.removeCallbacks(locateRunnable);
			handler.removeCallbacks(timeoutRunnable);
			handler.removeCallbacks(fallbackTimeoutRunnable);
			return locate();
		}
		return false;
	}

	/**
	 * 百度定位回调结束后的处理
	 */
	static void clientReceived() {
		// Callbacks after a stop or timeout are ignored.
		if (state == 2) {
			callbackCount++;
			// A callback without a fix goes to onTimeOut at once, using up one retry.
			if (pendingLocation != null) {
				stopLocation();
				onLocationSuccess(pendingLocation);
				Logger.logInfo("QnLocationService.clientReceived() - success1");
			} else
				onTimeOut();
		}
	}

	/**
	 * 百度定位
	 * @return
	 */
	static boolean locate() {
		Logger.logInfo("QnLocationService.location()");
		// Sets state 2 before sending message 1, clears the previous fix, then arms the timeout
		// for locateTimeoutMillis (10 s).
		if (state == 1 || state == 3) {
			state = 2;
			handler.sendEmptyMessage(1);
			// 清空上次的定位信息
			pendingLocation = null;
			callbackCount = 0;
			locationClient.d();
			handler.postDelayed(timeoutRunnable, locateTimeoutMillis);
			Logger.logInfo("QnLocationService.location() - begin");
			return true;
		}
		// 未能进行定位
		
		return false;
	}
	
	/**
	 * 结束手表定位任务
	 * @return
	 */
	static boolean stopLocation() {
		Logger.logInfo("QnLocationService.stop()");
		// Returns to idle and cancels pending locate and timeout runnables; returns false when
		// nothing was in progress.
		if (state == 2 || state == 3) {
			state = 1;
			handler.removeCallbacks(locateRunnable);
			handler.removeCallbacks(timeoutRunnable);
			handler.removeCallbacks(fallbackTimeoutRunnable);
			Logger.logInfo("QnLocationService.stop() - ok");
			return true;
		}
		return false;
	}
	
	/**
	 * 定位超时处理
	 */
	static void onTimeOut() {
		Logger.logInfo("QnLocationService.timeOut()");
		if (state == 2) {
			handler.removeCallbacks(locateRunnable);
			handler.removeCallbacks(timeoutRunnable);
			handler.removeCallbacks(fallbackTimeoutRunnable);
			// A fix stored before the timeout fires is still accepted.
			if (pendingLocation != null) {
				stopLocation();
				onLocationSuccess(pendingLocation);
				Logger.logInfo("QnLocationService.timeOut() - success");
			} else {
				failCount++;
				// With maxFailures 3, failures 1 and 2 send message 3 and retry after 10 s; the
				// third sends message 4 and stops.
				if (failCount >= maxFailures) {
					stopLocation();
					Logger.logInfo("QnLocationService.failure()" + "TimeOut");
					handler.sendEmptyMessage(4);
					Logger.logInfo("QnLocationService.timeOut() - failure");
				} else {
					handler.sendEmptyMessage(3);
					// State 3 makes startLocation return false until locateRunnable runs locate.
					state = 3;
					handler.postDelayed(locateRunnable, retryDelayMillis);
					Logger.logInfo("QnLocationService.timeOut() - " + failCount);
				}
			}
		}
	}
	
	/**
	 * Runs onTimeOut like timeoutRunnable and is cancelled alongside it.
	 */
	private static Runnable fallbackTimeoutRunnable = new TimeoutCheckRunnable();

}
