/*
 * Stand-in for ITCAM's request aggregator data: the figures of one request
 * (major name, minor name, request name) with a bucket for each nested kind
 * of work it did.
 */
package com.ibm.tivoli.itcam.toolkit.ra.data;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestSummaryStats extends AggregationBucket implements IRequestSummaryStats {

	private final String majorName;
	private final String minorName;
	private final Map buckets = new LinkedHashMap();

	public RequestSummaryStats(String majorName, String minorName, String requestName) {
		super(requestName);
		this.majorName = majorName;
		this.minorName = minorName;
	}

	public AggregationBucket getBucket(String name) {
		AggregationBucket bucket = (AggregationBucket) buckets.get(name);
		if (bucket == null) {
			bucket = new AggregationBucket(name);
			buckets.put(name, bucket);
		}
		return bucket;
	}

	public String getMajorName() {
		return majorName;
	}

	public String getMinorName() {
		return minorName;
	}

	public String getRequestName() {
		return getBucketName();
	}

	public IAggregationBucket[] getAggregationBuckets() {
		return (IAggregationBucket[]) buckets.values().toArray(new IAggregationBucket[buckets.size()]);
	}
}
