/*
 * Describes the SRTP state of a stream: an active flag, separate crypto policies for the receive
 * and transmit directions, and local and peer SRTP usage codes kept as raw ints. The nested
 * SrtpCrypto holds one policy's key, name and flags. SrtpInfo only keeps references to two such
 * objects, passed in through setters, and its toString embeds their own toString output.
 */
package org.pjsip.media;

/**
 * PJSIP SRTP stream info class.
 */
public class SrtpInfo
{
	private boolean active;
	/**
	 * Both policies stay null until their setters run, and string concatenation then prints "null"
	 * for them.
	 */
	private SrtpCrypto rxPolicy;
	private SrtpCrypto txPolicy;
	private int srtpUse;
	private int peerSrtpUse;

	public boolean isActive() {
		return active;
	}

	public int getPeerSrtpUse() {
		return peerSrtpUse;
	}

	public SrtpCrypto getRxPolicy() {
		return rxPolicy;
	}

	public int getSrtpUse() {
		return srtpUse;
	}

	public SrtpCrypto getTxPolicy() {
		return txPolicy;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setPeerSrtpUse(int peerSrtpUse) {
		this.peerSrtpUse = peerSrtpUse;
	}

	public void setRxPolicy(SrtpCrypto rxPolicy) {
		this.rxPolicy = rxPolicy;
	}

	public void setSrtpUse(int srtpUse) {
		this.srtpUse = srtpUse;
	}

	public void setTxPolicy(SrtpCrypto txPolicy) {
		this.txPolicy = txPolicy;
	}

	@Override
	public String toString() {
		// The label printed for active is groupActive, so anything that matches keys in this
		// output must use that name.
		return "SrtpInfo{" +
				"groupActive=" + active +
				", rxPolicy=" + rxPolicy +
				", txPolicy=" + txPolicy +
				", srtpUse=" + srtpUse +
				", peerSrtpUse=" + peerSrtpUse +
				'}';
	}

	/**
	 * PJSIP SRTP crypto policy info class.
	 */
	public static class SrtpCrypto
	{
		/**
		 * key and name are plain strings and flags is a raw int; this class gives no meaning to
		 * its bits.
		 */
		private String key;
		private String name;
		private int flags;

		public int getFlags() {
			return flags;
		}

		public String getKey() {
			return key;
		}

		public String getName() {
			return name;
		}

		public void setFlags(int flags) {
			this.flags = flags;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public void setName(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return "SrtpCrypto{" +
					"key='" + key + '\'' +
					", name='" + name + '\'' +
					", flags=" + flags +
					'}';
		}
	}
}
