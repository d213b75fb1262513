/*
 * Stand-in for WebSphere's PMI BoundedRangeStatisticImpl: a range statistic
 * with bounds.
 */
package com.ibm.ws.pmi.stat;

public class BoundedRangeStatisticImpl extends RangeStatisticImpl {

	public BoundedRangeStatisticImpl(String name, double mean) {
		super(name, mean);
	}
}
