/*
 * Receives the Baidu client's callback string, parses a fix out of its JSON and stores it in
 * LocationService.pendingLocation. The finally block hands control to
 * LocationService.clientReceived on every call, including early returns and parse errors.
 */
package cn.beldavel.ihclock.location;

import cn.beldavel.android.entity.QnLocation;
import cn.beldavel.android.log.Logger;

import java.util.Date;

import org.json.JSONObject;

final class BaiduLocationListener implements com.baidu.location.i {

	@Override
	public final void a(String addr) {
		Logger.logInfo("QnLocationService.BaiduListenner:"
				+ Thread.currentThread().getName() + " "
				+ (addr == null ? "null" : addr));
		try {
			// 如果状态不是在定位时 不需要处理
			if (LocationService.state != 2) {
				return;
			}
			if (addr == null)
				return;
			// Expects content.point.x and y, content.radius and content.addr.detail. A missing key
			// throws and is logged, and pendingLocation stays null, so clientReceived treats the
			// call like a timeout.
			JSONObject json = new JSONObject(addr).optJSONObject("content");
			if (json == null)
				return;
			JSONObject p = json.optJSONObject("point");
			if (p == null)
				return;
			QnLocation l = new QnLocation();
			l.lon = p.getDouble("x");
			l.lat = p.getDouble("y");
			l.accuracy = json.getDouble("radius");
			p = json.getJSONObject("addr");
			l.location = p.getString("detail");
			l.locTime = new Date();
			l.locType = (byte) 4;
			LocationService.pendingLocation = l;
		} catch (Exception ex) {
			Logger.logException(ex);
		} finally {
			LocationService.clientReceived();
		}
	}
	
}
