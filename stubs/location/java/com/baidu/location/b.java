// Stand-in for the location SDK (com.baidu.location) as the app calls it; not the SDK's code.
// It reports a fixed location taken from a setting instead of locating the device:
// system property "location.stub", else the manifest meta-data LOCATION_STUB, in the form
// "lon,lat,radius,address". With no setting every request is answered with no location.
package com.baidu.location;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Location client: a(String) coordinate type, c() address output on, a(a) service mode, a(i) adds a
 * listener, a() start, b() stop, d() requests one fix, delivered on the main looper.
 */
public class b {
	private final Context context;
	private final List<i> listeners = new ArrayList<i>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private String coorType = "gcj02";
	private boolean withAddress = false;
	private a mode = a.Immediat;
	private boolean started = false;

	public b(Context context) {
		this.context = context;
	}

	public void a(String coorType) {
		this.coorType = coorType;
	}

	public void c() {
		withAddress = true;
	}

	public void a(a mode) {
		this.mode = mode;
	}

	public void a(i listener) {
		listeners.add(listener);
	}

	public void a() {
		started = true;
	}

	public void b() {
		started = false;
	}

	public void d() {
		if (!started) {
			return;
		}
		final String reply = locate();
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (i listener : new ArrayList<i>(listeners)) {
					listener.a(reply);
				}
			}
		});
	}

	/** The reply JSON for the configured location, or "{}" when none is set or it is malformed. */
	private String locate() {
		String setting = System.getProperty("location.stub");
		if (setting == null) {
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						context.getPackageName(), PackageManager.GET_META_DATA);
				Bundle meta = info.metaData;
				setting = meta == null ? null : meta.getString("LOCATION_STUB");
			} catch (Exception e) {
				setting = null;
			}
		}
		if (setting == null) {
			return "{}";
		}
		String[] parts = setting.split(",", 4);
		try {
			JSONObject point = new JSONObject();
			point.put("x", Double.parseDouble(parts[0].trim()));
			point.put("y", Double.parseDouble(parts[1].trim()));
			JSONObject content = new JSONObject();
			content.put("point", point);
			content.put("radius", parts.length > 2 ? Double.parseDouble(parts[2].trim()) : 0d);
			content.put("coorType", coorType);
			content.put("mode", mode.name());
			if (withAddress) {
				JSONObject addr = new JSONObject();
				addr.put("detail", parts.length > 3 ? parts[3].trim() : "");
				content.put("addr", addr);
			}
			JSONObject reply = new JSONObject();
			reply.put("content", content);
			return reply.toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
