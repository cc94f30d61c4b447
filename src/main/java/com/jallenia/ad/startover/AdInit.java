/*
 * Holds one process-wide boolean, fastUninstall, in a static field that is read and written
 * through the single INSTANCE; it starts false.
 */
package com.jallenia.ad.startover;

public final class AdInit {
	@org.jetbrains.annotations.NotNull
	public static final com.jallenia.ad.startover.AdInit INSTANCE = new AdInit();
	private static boolean fastUninstall;

	private AdInit() {
	}

	public final boolean getFastUninstall() {
		return fastUninstall;
	}

	public final void setFastUninstall(boolean fastUninstall) {
		AdInit.fastUninstall = fastUninstall;
	}
}
