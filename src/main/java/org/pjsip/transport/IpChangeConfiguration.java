/*
 * Holds how accounts respond to an IP change: transport shutdown (default true), call hangup
 * (default false) and re-invite flags.
 */
package org.pjsip.transport;

/**
 * PJSIP IP-change configuration class.
 */
public class IpChangeConfiguration
{
	private boolean shutdownTransport = true;
	private boolean hangupCalls;
	/**
	 * Defaults to 50 and is stored as a raw int; the setter replaces the whole value.
	 */
	private int reinviteFlags = 50;

	public int getReinviteFlags() {
		return reinviteFlags;
	}

	public boolean isHangupCalls() {
		return hangupCalls;
	}

	public boolean isShutdownTransport() {
		return shutdownTransport;
	}

	public void setHangupCalls(boolean hangupCalls) {
		this.hangupCalls = hangupCalls;
	}

	public void setReinviteFlags(int reinviteFlags) {
		this.reinviteFlags = reinviteFlags;
	}

	public void setShutdownTransport(boolean shutdownTransport) {
		this.shutdownTransport = shutdownTransport;
	}
}
