/*
 * Holds two IP-change parameters: whether to restart the listener (default true) and the restart
 * delay (default 10). The boolean getter uses a get- prefix.
 */
package org.pjsip.transport;

/**
 * PJSIP IP-change parameters class.
 */
public class IpChangeParam
{
	private boolean restartListener = true;
	private int restartListenerDelay = 10;

	public boolean getRestartListener() {
		return restartListener;
	}

	public int getRestartListenerDelay() {
		return restartListenerDelay;
	}

	public void setRestartListener(boolean restartListener) {
		this.restartListener = restartListener;
	}

	public void setRestartListenerDelay(int restartListenerDelay) {
		this.restartListenerDelay = restartListenerDelay;
	}
}
