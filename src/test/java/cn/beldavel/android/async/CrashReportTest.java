/*
 * Checks under Robolectric that CrashHandler is the default uncaught exception handler and that
 * its report file holds the messages of both the throwable and its cause. It also checks that
 * resending deletes the file and delivers exactly one report to the stub server.
 */
package cn.beldavel.android.async;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.beldavel.ihclock.AppHost;

/**
 * The crash handler writes a report file; the next start uploads it (MOFB_SCL) and removes it. The handler
 * itself ends the process, so the test calls its report-writing step and the start's resend step.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

	@Before
	public void setUp() throws Exception {
		AppHost.setUp();
	}

	@SuppressWarnings("unchecked")
	private static List<String> serverReports() throws Exception {
		// Reads the stub server's private list of received reports by reflection.
		java.lang.reflect.Field f = AppHost.server.service.getClass().getDeclaredField("crashReports");
		f.setAccessible(true);
		return (List<String>) f.get(AppHost.server.service);
	}

	@Test
	public void crashReportIsWrittenAndUploadedAtTheNextStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		CrashHandler handler = CrashHandler.getInstance();
		assertSame(handler, Thread.getDefaultUncaughtExceptionHandler());
		// saveCrashReport is private and returns the report's file name within the app's files
		// directory.
		Method save = CrashHandler.class.getDeclaredMethod("saveCrashReport", Throwable.class);
		save.setAccessible(true);
		String name = (String) save.invoke(handler, new IllegalStateException("alarm list broke", new ArithmeticException("by zero")));
		File report = new File(app.getFilesDir(), name);
		assertTrue(report.exists());

		// Counting first lets the check pick out only the report this resend adds.
		int before = serverReports().size();
		handler.resendReports();
		// The file is already gone when resendReports returns, before any reply has been handled.
		assertFalse(report.exists());
		// Idles the main looper for up to about 10 seconds until a new report arrives, then takes
		// the first new one.
		String uploaded = AppHost.await(() -> serverReports().size() > before ? serverReports().get(before) : null);
		assertNotNull(uploaded);
		assertTrue(uploaded.contains("alarm list broke"));
		assertTrue(uploaded.contains("by zero"));
		// Exactly one report is uploaded for the one file.
		assertEquals(before + 1, serverReports().size());
	}
}
