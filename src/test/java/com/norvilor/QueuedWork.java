package com.norvilor;

import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Looper;

import androidx.core.app.JobIntentService;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the work that a JobIntentService hands to the JobScheduler, which Robolectric only schedules, and runs
 * it in the service's onHandleWork as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
public class QueuedWork extends ShadowJobScheduler.ShadowJobSchedulerImpl {
	private static final List<Map.Entry<String, Intent>> work = new ArrayList<>();

	@Implementation
	@Override
	public int enqueue(JobInfo job, JobWorkItem item) {
		work.add(new AbstractMap.SimpleEntry<>(job.getService().getClassName(), item.getIntent()));
		return super.enqueue(job, item);
	}

	public static void clear() {
		work.clear();
	}

	/**
	 * Runs the queued work, and the work that it queues, until none is left; false when some is still left after 20
	 * items. Work that throws is printed, as the system logs a crashed job (FCM's token service: FCM is not rebuilt).
	 */
	public static boolean run() throws Exception {
		for (int i = 0; i < 20 && !work.isEmpty(); i++) {
			Map.Entry<String, Intent> next = work.remove(0);
			Class<? extends JobIntentService> type = Class.forName(next.getKey()).asSubclass(JobIntentService.class);
			Method handle = type.getDeclaredMethod("onHandleWork", Intent.class);
			handle.setAccessible(true);
			try {
				handle.invoke(Robolectric.buildService(type).create().get(), next.getValue());
			} catch (InvocationTargetException e) {
				System.out.println(type.getSimpleName() + " failed: " + e.getCause());
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return work.isEmpty();
	}
}
