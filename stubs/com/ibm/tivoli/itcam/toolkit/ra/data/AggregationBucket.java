/*
 * Stand-in for ITCAM's request aggregator data: the count, total and maximum
 * elapsed time of the requests aggregated under one name.
 */
package com.ibm.tivoli.itcam.toolkit.ra.data;

public class AggregationBucket implements IAggregationBucket {

	private final String name;
	private int count = 0;
	private long totalElapsed = 0;
	private long maxElapsed = 0;

	public AggregationBucket(String name) {
		this.name = name;
	}

	public void add(long elapsed) {
		count++;
		totalElapsed += elapsed;
		if (elapsed > maxElapsed)
			maxElapsed = elapsed;
	}

	public String getBucketName() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public long getTotalElapsed() {
		return totalElapsed;
	}

	public long getMaxElapsed() {
		return maxElapsed;
	}
}
