/*
 * Logs the seconds between successive mark calls through the libGDX logger; the first call logs
 * only an init line and records the time.
 */
package com.pridavo.debug;

import com.badlogic.gdx.Gdx;

public class StopWatch {
	private static long last_time = 0;
	private static boolean first = true;
	
	public static void mark(String message) {
		long time = System.currentTimeMillis();
		
		if (first) {
			Gdx.app.log("CowCannon", "[StopWatch] Init [" + message + "]");
			first = false;
		} else {
			Gdx.app.log("CowCannon", "[StopWatch] Elapsed Time: " + (time - last_time) / 1000.0 + "[" + message + "]");
		}
		
		last_time = time;
	}
}
