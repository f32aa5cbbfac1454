/*
 * Counts the CPU entries under /sys/devices/system/cpu/ through a file filter and caches that
 * count for later calls.
 */
package com.ucweb.common.util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;

public final class CpuUtil {

	private static boolean cpuCountCached = false;
	/** 缓存到它就别变了 */
	private static int cpuCount = 1;

	private static boolean gcScheduled = false;
	private static Runnable gcRunner = new GcRunnable();

	private static boolean autoGcEnabled = true;
	private static HashMap<String, SimpleDateFormat> dateFormatCache = new HashMap<>();

	public static int getCpuCount() {
		if (cpuCountCached) {
			return cpuCount;
		}
		try {
			// Get directory containing CPU info
			File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			File[] files = dir.listFiles(new CpuFileFilter());
			if (files != null) {
				cpuCount = files.length;// 得到个数
			}
		} catch (Throwable e) {
			// By default Assert.fail throws here, so the error escapes and nothing is cached.
			Assert.fail(e.toString());
		}
		// A null listing or zero matches still yields 1. For example, a missing directory keeps
		// the initial value of 1.
		cpuCount = cpuCount > 0 ? cpuCount : 1; // 最少有一个处理器
		cpuCountCached = true;
		return cpuCount;
	}
}
