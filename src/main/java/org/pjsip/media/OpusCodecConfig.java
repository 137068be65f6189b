/*
 * Holds Opus encoder settings as a mutable bean whose field initialisers preset every value, so a
 * fresh instance already carries a full configuration. Each setter overwrites one field without
 * range checks, and each getter returns it unchanged.
 */
package org.pjsip.media;

/**
 * PJSIP opus codec configuration class.
 */
public class OpusCodecConfig
{
	/**
	 * Defaults: sampleRate 16000, channelCount 2, bitRate 32000, packetLoss 1, complexity 5.
	 * initialBitrate is a separate field that starts at 16000, so changing bitRate leaves it as it
	 * was.
	 */
	private int sampleRate = 16000;
	private int channelCount = 2;
	private int bitRate = 32000;
	private int packetLoss = 1;
	private int complexity = 5;
	private boolean constantBitRate = true;
	private int initialBitrate = 16000;

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setChannelCount(int channelCount) {
		this.channelCount = channelCount;
	}

	public void setComplexity(int complexity) {
		this.complexity = complexity;
	}

	public void setConstantBitRate(boolean constantBitRate) {
		this.constantBitRate = constantBitRate;
	}

	public void setInitialBitrate(int initialBitrate) {
		this.initialBitrate = initialBitrate;
	}

	public void setPacketLoss(int packetloss) {
		this.packetLoss = packetloss;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}


	public int getBitRate() {
		return bitRate;
	}

	public int getChannelCount() {
		return channelCount;
	}

	public int getComplexity() {
		return complexity;
	}

	/**
	 * The boolean getter uses a get- prefix rather than is-, so property-style lookups must use
	 * this name.
	 */
	public boolean getConstantBitRate() {
		return constantBitRate;
	}

	public int getInitialBitrate() {
		return initialBitrate;
	}

	public int getPacketLoss() {
		return packetLoss;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	@Override
	public String toString() {
		// Prints all seven fields on one line, in declaration order.
		return "OpusCodecConfig{" +
				"sampleRate=" + sampleRate +
				", channelCount=" + channelCount +
				", bitRate=" + bitRate +
				", packetLoss=" + packetLoss +
				", complexity=" + complexity +
				", constantBitRate=" + constantBitRate +
				", initialBitrate=" + initialBitrate +
				'}';
	}
}
