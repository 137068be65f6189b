/*
 * Holds QoS settings as plain ints (flags, DSCP value, socket priority and WMM priority), with
 * accessors that store them unchecked.
 */
package org.pjsip.transport;

/**
 * PJSIP QoS configuration class.
 */
public class QosParams
{
	private int flags;
	private int dscpVal;
	private int soPriority;
	/**
	 * The explicit 0 equals the Java default of the other fields, and it is the value of
	 * PJ_QOS_WMM_PRIO_BULK_EFFORT in QosWmmPrioType.
	 */
	private int qosWmmPrio = 0;

	public int getDscpVal() {
		return dscpVal;
	}

	public int getFlags() {
		return flags;
	}

	public int getQosWmmPrio() {
		return qosWmmPrio;
	}

	public int getSoPriority() {
		return soPriority;
	}

	public void setDscpVal(int dscpVal) {
		this.dscpVal = dscpVal;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setQosWmmPrio(int qosWmmPrio) {
		this.qosWmmPrio = qosWmmPrio;
	}

	public void setSoPriority(int soPriority) {
		this.soPriority = soPriority;
	}

	@Override
	public String toString() {
		// Lists dscpVal before flags, not in field order.
		return "QosParams{" +
				"dscpVal=" + dscpVal +
				", flags=" + flags +
				", soPriority=" + soPriority +
				", qosWmmPrio=" + qosWmmPrio +
				'}';
	}
}
