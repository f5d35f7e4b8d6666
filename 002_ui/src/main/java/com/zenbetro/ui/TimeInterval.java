package com.zenbetro.ui;

/**
 * A time interval of length units; unit codes run from 0 (milliseconds) up to 10 (years),
 * 4 being a day.
 */
public class TimeInterval {
	private int length;
	private int unit;

	/**
	 * Neither value is checked; unit is expected in the range 0 to 10.
	 */
	public TimeInterval(int length, int unit) {
		this.length = length;
		this.unit = unit;
	}

	public int getUnit() {
		return unit;
	}
}
