/*
 * Stand-in for ITCAM's IRequestSummaryStats: the request aggregator's figures
 * for one kind of request, with its aggregation buckets.
 */
package com.ibm.tivoli.itcam.toolkit.ra.data;

public interface IRequestSummaryStats {

	public String getMajorName();

	public String getMinorName();

	public String getRequestName();

	public int getCount();

	public long getTotalElapsed();

	public long getMaxElapsed();

	public IAggregationBucket[] getAggregationBuckets();
}
