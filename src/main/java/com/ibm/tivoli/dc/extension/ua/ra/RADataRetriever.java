package com.ibm.tivoli.dc.extension.ua.ra;

import com.ibm.tivoli.dc.extension.mbean.IJMXProxy;
import com.ibm.tivoli.itcam.toolkit.ra.data.IAggregationBucket;
import com.ibm.tivoli.itcam.toolkit.ra.data.IRequestSummaryStats;

import java.util.ArrayList;

import javax.management.ObjectName;

public class RADataRetriever
{
    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
    public final static String ID = "%Z%%M% %I% %W% %G% %U%";
    public final static String MAINT = "@(#)";
    private IJMXProxy jmxProxy = null;
    private ObjectName raWrapperObjName = null;
    private Integer cid = null;

    public RADataRetriever(IJMXProxy jmxProxy)
    {
        this.jmxProxy = jmxProxy;
    }

    /**
     * Shared by every instance. It is replaced as a whole by updateStats and read through the
     * synchronized getter.
     */
    public static IRequestSummaryStats[] stats = null;

    public synchronized static void updateStats(IRequestSummaryStats[] s)
    {
        stats = s;
    }

    public synchronized static IRequestSummaryStats[] getRAStats()
    {
        return stats;
    }

    /**
     * Always returns a two-element list, [edge rows, bucket rows], and never null. An exception
     * partway through keeps the rows already added.
     */
    @SuppressWarnings("unchecked")
    public ArrayList retrieveRawData()
    {
    	
        /*
         * The output will have data as ArrayList with two elements one is edge stats as ArrayList
         * , each element is ArrayList with
         * 
         * row 0 -- RequestName row 1 -- RequestType row 2 -- Count row 3 -- TotalElapsed row 4 --
         * MaxElapsed row 5 -- Avg
         * 
         * second is the detail bucket stats each element is ArrayList with
         * 
         * row 0 -- RequestName row 1 -- RequestType row 2 -- Count row 3 -- TotalElapsed row 4 --
         * MaxElapsed row 5 -- Avg
         */
        ArrayList al = new ArrayList();
        ArrayList alEdge = new ArrayList();
        ArrayList alBucket = new ArrayList();
        al.add(alEdge);
        al.add(alBucket);

        /* any kind of error will simply return an empty list */

        try
        {
        	// Reads the shared array once, so the whole loop works on one array reference even if
        	// updateStats runs meanwhile.
        	IRequestSummaryStats[] stats = getRAStats();
            if (stats == null)
            {
                
                return al;
            }

            if (stats.length == 0)
            {
                return al;
            }
           
            for (int i = 0; i < stats.length; i++)
              {
            	
            	int c = stats[i].getCount();
        		
            	ArrayList alRow = new ArrayList();
            	// Column one joins major and minor names with a dot, for example "Svc" and "op"
            	// give "Svc.op". Column two holds getRequestName and lands in the RequestType
            	// column.
            	alRow.add(stats[i].getMajorName() + "." + stats[i].getMinorName());
            	alRow.add(stats[i].getRequestName());
            	alRow.add(new Integer(c));
            	alRow.add(new Long(stats[i].getTotalElapsed()));
            	alRow.add(new Long(stats[i].getMaxElapsed()));
            	// Integer division, so a total of 1000 over a count of 3 gives 333. A count of
            	// zero gives 0 instead of an ArithmeticException.
            	alRow.add(new Long(c == 0 ? 0 : stats[i].getTotalElapsed() / c));
            	
                alEdge.add(alRow);
                
                IAggregationBucket[] buckets = stats[i].getAggregationBuckets();
                
                // Bucket rows from all stats go into one flat list and do not record which edge
                // row they belong to.
                for (int j = 0; j < buckets.length; j++){
                	ArrayList alBuckRow = new ArrayList();
                	alBuckRow.add(buckets[j].getBucketName());
                	// Every bucket row is tagged "Nested" in the type column.
                	alBuckRow.add("Nested");
                	alBuckRow.add(new Integer(buckets[j].getCount()));
                	alBuckRow.add(new Long(buckets[j].getTotalElapsed()));
                	alBuckRow.add(new Long(buckets[j].getMaxElapsed()));
                	alBuckRow.add(new Long(buckets[j].getCount() == 0 ? 0 : buckets[j].getTotalElapsed() / buckets[j].getCount()));
                	
                	alBucket.add(alBuckRow);
                }
            }
            

        }
        /* any exception simply return an empty list */
        catch (Exception e)
        {
            
        }

        return al;
    }
}
