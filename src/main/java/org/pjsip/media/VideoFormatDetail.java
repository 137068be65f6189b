/*
 * Holds a video format's width, height, frame rate and bit rates as plain ints, with accessors
 * that store and return them unchecked.
 */
package org.pjsip.media;

/**
 * Video format detailed info class.
 */
public class VideoFormatDetail
{
	private int w;
	private int h;
	/**
	 * The frame rate is kept as the fraction fpsNum/fpsDenum, e.g. 30000/1001 ≈ 29.97. Nothing
	 * here divides, so a zero denominator is simply stored.
	 */
	private int fpsNum;
	private int fpsDenum;
	private int avgBps;
	private int maxBps;

	public int getAvgBps() {
		return avgBps;
	}

	public int getFpsDenum() {
		return fpsDenum;
	}

	public int getFpsNum() {
		return fpsNum;
	}

	public int getH() {
		return h;
	}

	public int getMaxBps() {
		return maxBps;
	}

	public int getW() {
		return w;
	}

	public void setAvgBps(int avgBps) {
		this.avgBps = avgBps;
	}

	public void setFpsDenum(int fpsDenum) {
		this.fpsDenum = fpsDenum;
	}

	public void setFpsNum(int fpsNum) {
		this.fpsNum = fpsNum;
	}

	public void setH(int h) {
		this.h = h;
	}

	public void setMaxBps(int maxBps) {
		this.maxBps = maxBps;
	}

	public void setW(int w) {
		this.w = w;
	}

	@Override
	public String toString() {
		return "VideoFormatDetail{" +
				"w=" + w +
				", h=" + h +
				", fpsNum=" + fpsNum +
				", fpsDenum=" + fpsDenum +
				", avgBps=" + avgBps +
				", maxBps=" + maxBps +
				'}';
	}
}
