package com.ibm.tivoli.dc.extension.ua.pmi;

import com.ibm.tivoli.dc.extension.mbean.IJMXProxy;
import com.ibm.tivoli.dc.extension.ua.UAAttribute;
import com.ibm.tivoli.dc.extension.ua.UAAttributeGroup;
import com.ibm.tivoli.dc.extension.ua.UAMDL;
import com.ibm.tivoli.dc.extension.ua.ra.RABucketsUAAttributeGroup;
import com.ibm.tivoli.dc.extension.ua.ra.RADataRetriever;
import com.ibm.tivoli.dc.extension.ua.ra.RAEdgeUAAttributeGroup;
import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;
import com.ibm.websphere.pmi.stat.WSStatistic;
import com.ibm.websphere.pmi.stat.WSStats;
import com.ibm.ws.pmi.stat.AverageStatisticImpl;
import com.ibm.ws.pmi.stat.BoundedRangeStatisticImpl;
import com.ibm.ws.pmi.stat.CountStatisticImpl;
import com.ibm.ws.pmi.stat.DoubleStatisticImpl;
import com.ibm.ws.pmi.stat.RangeStatisticImpl;
import com.ibm.ws.pmi.stat.StatisticImpl;
import com.ibm.ws.pmi.stat.TimeStatisticImpl;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Convert the PMI statistics to MDL
 */

public class PMItoMDL {
    public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
    public static final String ID = "%Z%%M% %I% %W% %G% %U%";
    public static final String MAINT = "@(#)";
    
    String strProfileName = null;	
    WSStats[] rootStats = null;
    String hostName = null;
    IJMXProxy jmxProxy = null;
    RADataRetriever retriever = null;
    
    public PMItoMDL(){
            
    }
    
    public PMItoMDL(WSStats[] rootStats, String strProfileName, IJMXProxy jmxProxy){
        this.strProfileName = strProfileName;
        this.rootStats = rootStats;
        this.jmxProxy = jmxProxy;
    }
            
    public void setRootStats(WSStats[] rootStats){
        this.rootStats = rootStats;
    }
    
    public void setProfileName(String profileName){
        this.strProfileName = profileName;
    }
    
    public void setJMXProxy(IJMXProxy jmxProxy){
        this.jmxProxy = jmxProxy;
    }
    
    /**
     * The host name is looked up once and cached. On failure "localhost" is cached in its place.
     */
    private String getHostName(){
        if(hostName == null)
            try{
                hostName = InetAddress.getLocalHost().getHostName();
            }catch(Exception e){
                hostName = "localhost";
            }
        return hostName;
    }
    
    /**
     * Writes the MDL text into sb and appends feed row lists to data. Feed order is RA edges, then
     * RA buckets, then one list per PMI stat that has sub-stats.
     */
    public void generateMDLFromPMI(StringBuffer sb, ArrayList data)	{
        Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "generateMDLFromPMI", "generate mdl "+sb);
                
        UAMDL mdl = new UAMDL(this.strProfileName);
        // Attribute groups for the request analysis buckets and edges
        RABucketsUAAttributeGroup rabag = new RABucketsUAAttributeGroup(getHostName(),mdl.getApplName());
        RAEdgeUAAttributeGroup reag = new RAEdgeUAAttributeGroup(getHostName(),mdl.getApplName());
        mdl.addAttriubuteGroup(rabag);
        mdl.addAttriubuteGroup(reag);
        // The retriever is built once with the proxy present at that moment. A later setJMXProxy
        // call does not replace it.
        if(retriever == null)
            retriever = new RADataRetriever(jmxProxy);
        ArrayList radata = retriever.retrieveRawData();
        // radata must hold edge data at index 0 and bucket data at index 1.
        ArrayList edgeData = (ArrayList)radata.get(0);
        ArrayList bucketData = (ArrayList)radata.get(1);
        reag.setData(edgeData);
        rabag.setData(bucketData);
        // Feed order is edges before buckets, while the MDL declares the bucket group before the
        // edge group.
        reag.fillFeedData(data);
        rabag.fillFeedData(data);
        if(rootStats != null){
            for(int i = 0 ; i < rootStats.length; i++){
                generateMDLFromPMI(rootStats[i], mdl, data);
            }
        }
        
        // MDL text is generated only after every group has been added, including those added by
        // the recursion.
        mdl.generateMDL(sb);
        Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "generateMDLFromPMI", "generate mdl "+sb);
    }
    
    /**
     * A stat gets its own group only if it has sub-stats, with one row per direct sub-stat. The
     * parent's feed is filled after all its children's, so data holds descendants before their
     * parent.
     */
    private void generateMDLFromPMI(WSStats stat, UAMDL mdl,ArrayList data){
        Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "generateMDLFromPMI", " generate  stat = "+stat +"  mdl = "+mdl);
        
        String name = stat.getName();
        
        UAAttributeGroup ag = new UAAttributeGroup(name,getHostName(),mdl.getApplName());
        if(stat.getSubStats().length >0){
            generateStatistic(stat, ag);
            mdl.addAttriubuteGroup(ag);
        }
        WSStats[] subStats = stat.getSubStats();
        // A leaf stat adds no group and no feed rows.
        if(subStats.length == 0)
            return;
        for(int i = 0; i<subStats.length; i++){
            generateMDLFromPMI(subStats[i],mdl,data);
        }
        
        ag.fillFeedData(data);
        Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "generateMDLFromPMI", " fill data size = " +data.size());
    }
    
    /**
     * Columns are declared only while handling the first sub-stat (i == 0). Later sub-stats must
     * have the same statistic types in the same order, or their values will not line up with the
     * declared columns.
     */
    private void generateStatistic(WSStats parentStat, UAAttributeGroup ag){
        WSStats[] subStats = parentStat.getSubStats();
        for(int i=0; i<subStats.length; i++){
            WSStatistic[] wsstatics = subStats[i].getStatistics();
             // Slot 0 holds the sub-stat name and slots 1..n hold the statistic values, so
             // statistic j is read from wsstatics[j-1].
             String strs[] = new String[wsstatics.length+1];
             strs[0] = subStats[i].getName();
            ArrayList row = new ArrayList();
            row.add(strs[0]);
            // The row is registered before it is filled. Values added below still reach the group
            // because the group holds the same list.
            ag.addData(row);
                
            // the first column always holds the stat name
                if (i==0){				
                    UAAttribute attr = new UAAttribute("StatName",UAAttribute.DISPLAY);
                    ag.addAttribute(attr);
                }
            for (int j=1; j<strs.length; j++)
            {
                // Statistics that are not StatisticImpl instances throw ClassCastException here.
                StatisticImpl statistic = (StatisticImpl) wsstatics[j-1];
                // CountStatisticImpl: the count is reported
                if (statistic instanceof CountStatisticImpl){
                    strs[j] = ((CountStatisticImpl) statistic).getCount()+"";
                    
                    if (i == 0){
                        String tempName = ((CountStatisticImpl) statistic).getName();
                        // The fallback name uses the 1-based column position, e.g. "Count_2" for
                        // the second statistic.
                        if(tempName == null || tempName.length() == 0)
                            tempName = "Count_"+j;
                        UAAttribute tempAttr = new UAAttribute(tempName,UAAttribute.COUNTER);
                        ag.addAttribute(tempAttr);					
                    }
                    row.add(strs[j]);
                } else if (statistic instanceof TimeStatisticImpl)
                {	
                    // TimeStatisticImpl: the mean is reported, truncated to a long
                    double d = ((TimeStatisticImpl) statistic).getMean();
                    
                    // The mean is truncated toward zero, e.g. 12.9 gives "12" and -3.7 gives "-3".
                    strs[j] = (new Double(d).longValue()) +"";
                    if (i == 0){
                        String tempName = ((TimeStatisticImpl) statistic).getName();
                        if(tempName == null || tempName.length() == 0)
                            tempName = "TimeStatistic_"+j;
                        UAAttribute tempAttr = new UAAttribute(tempName,UAAttribute.COUNTER);
                        ag.addAttribute(tempAttr);						
                    }
                    row.add(strs[j]);
                }else if (statistic instanceof BoundedRangeStatisticImpl){
                    strs[j] = ((BoundedRangeStatisticImpl) statistic).getMean() +"";
                }
                else if (statistic instanceof RangeStatisticImpl)
                {
                    strs[j] = (((RangeStatisticImpl) statistic).getMean() +"");
                } else if (statistic instanceof AverageStatisticImpl){
                    // For an AverageStatisticImpl, the count is reported, not the mean.
                    strs[j] = (((AverageStatisticImpl) statistic).getCount() +"");
                    if (i == 0){
                        String tempName = ((AverageStatisticImpl) statistic).getName();
                        if(tempName == null || tempName.length() == 0)
                            tempName = "Average_"+j;
                        UAAttribute tempAttr = new UAAttribute(tempName,UAAttribute.COUNTER);
                        ag.addAttribute(tempAttr);						
                    }
                    row.add(strs[j]);
                } else if (statistic instanceof DoubleStatisticImpl){
                    strs[j] = (((DoubleStatisticImpl) statistic).getDouble() +"");
                    if (i == 0){
                        String tempName = ((DoubleStatisticImpl) statistic).getName();
                        if(tempName == null || tempName.length() == 0)
                            tempName = "Double"+j;
                        UAAttribute tempAttr = new UAAttribute(tempName,UAAttribute.COUNTER);
                        ag.addAttribute(tempAttr);
                    }
                    row.add(strs[j]);
                }
                
            }
        }
    }
}
