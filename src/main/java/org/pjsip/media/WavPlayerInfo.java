/*
 * Carries details of a WAV player as ints: a format id, payload bits per sample, length in bytes
 * and in samples, and a PJSUA result code. Each value is stored and returned unchanged.
 */
package org.pjsip.media;

/**
 * WAV player info class.
 */
public class WavPlayerInfo
{
	private int formatId;
	private int payloadBitsPerSample;
	/**
	 * sizeBytes and sizeSamples are set independently; nothing here derives one from the other or
	 * from payloadBitsPerSample.
	 */
	private int sizeBytes;
	private int sizeSamples;
	/**
	 * The result code sits beside the data fields, and nothing here ties its value to whether
	 * those fields were filled.
	 */
	private int pjsuaResultCode;

	public int getFormatId() {
		return formatId;
	}

	public int getPayloadBitsPerSample() {
		return payloadBitsPerSample;
	}

	public int getPjsuaResultCode() {
		return pjsuaResultCode;
	}

	public int getSizeBytes() {
		return sizeBytes;
	}

	public int getSizeSamples() {
		return sizeSamples;
	}

	public void setFormatId(int formatId) {
		this.formatId = formatId;
	}

	public void setPayloadBitsPerSample(int payloadBitsPerSample) {
		this.payloadBitsPerSample = payloadBitsPerSample;
	}

	public void setPjsuaResultCode(int pjsuaResultCode) {
		this.pjsuaResultCode = pjsuaResultCode;
	}

	public void setSizeBytes(int sizeBytes) {
		this.sizeBytes = sizeBytes;
	}

	public void setSizeSamples(int sizeSamples) {
		this.sizeSamples = sizeSamples;
	}

	@Override
	public String toString() {
		return "WavPlayerInfo{" +
				"formatId=" + formatId +
				", payloadBitsPerSample=" + payloadBitsPerSample +
				", sizeBytes=" + sizeBytes +
				", sizeSamples=" + sizeSamples +
				", pjsuaResultCode=" + pjsuaResultCode +
				'}';
	}
}
