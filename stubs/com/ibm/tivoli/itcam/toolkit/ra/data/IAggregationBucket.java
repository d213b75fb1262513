/*
 * Stand-in for ITCAM's IAggregationBucket: the figures of one nested bucket
 * (a kind of sub-request) of a request summary.
 */
package com.ibm.tivoli.itcam.toolkit.ra.data;

public interface IAggregationBucket {

	public String getBucketName();

	public int getCount();

	public long getTotalElapsed();

	public long getMaxElapsed();
}
