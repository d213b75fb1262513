/*
 * Background thread that copies request-aggregation statistics from an aggregator MBean into
 * MBeans attached to a RAToolkitExtend. It polls once a minute until it finds the aggregator,
 * registers as a client and sets CollectLevel. It then loops forever, with each cycle doing the
 * following: take a snapshot, fetch the summary stats, pass them to RADataRetriever, replace all
 * custom edge and bucket MBeans, store the edge names in the RAToolkitExtend, and release the
 * snapshot. Between cycles it sleeps RAToolkitExtend.frequency seconds.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import com.ibm.tivoli.dc.extension.ua.ra.RADataRetriever;
import com.ibm.tivoli.itcam.toolkit.ra.data.IAggregationBucket;
import com.ibm.tivoli.itcam.toolkit.ra.data.IRequestSummaryStats;
import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.management.Attribute;
import javax.management.MBeanServer;
import javax.management.ObjectInstance;
import javax.management.ObjectName;

/**
 *
 * This class is used to fetch the stats from the RA component and
 * update the RAToolkitExtend mbean with the stats.
 * The instance runs as its own thread and fetches the stats at
 * regular intervals of time.
 */

class UpdateRAStats extends Thread 
{
  /**
   * Set to false only when the aggregator is found with lowercase keys; this flag drives both the
   * names registered and the patterns queried for removal, so the two agree.
   */
  private boolean uppercaseObjectname = true;
  private ObjectName raWrapperObjName = null; // The Wrapper mbean name - used for registration with the RA plugin
  private MBeanServer mbeanServer = null;
  private RAToolkitExtend ratoolkit = null;
  /**
   * Client id from registerClient, passed to every takeSnapshot call.
   */
  private Integer cid = null;
  
  private static String RAWRAPPER_MBEAN_QUERY_STRING = null; // the name of the RA wrapper mbean
  
  private int lastupdatecount;
  
  public UpdateRAStats(RAToolkitExtend ratoolkit) 
  {
	    this.ratoolkit = ratoolkit;
	    // Read once here, so the RAToolkitExtend must already hold its server when this thread is
	    // built.
	    mbeanServer = ratoolkit.getMBeanServer();
	    lastupdatecount = 0;
  }
  
  
  private void updateOverview(String stats)
  {
	  // Calls one to three raise the counter from 0 to 3 and return; the fourth sees 3, resets it
	  // to 0 and appends, so one ControllerCommand average in four is kept.
	  if (lastupdatecount < 3){
		  lastupdatecount++;
		  return;
	  }
	  lastupdatecount = 0;
	  ArrayList overview = ratoolkit.getOverviewArrayList();
	  // The oldest entry is removed only when the size is above 13, so the list grows to 14 and
	  // stays there: at 14, one entry is dropped and one added.
	  if (overview.size() > 13)
	     overview.remove(0);
     overview.add(stats);
     
  }
  
  private void updateOverviewTask(String stats)
  {
	  // Same 14-entry window as updateOverview but without throttling, so every TaskCommand
	  // average is appended.
	  ArrayList overview = ratoolkit.getTaskOverviewArrayList();
	  if (overview.size() > 13)
	     overview.remove(0);
     overview.add(stats);
     
  }
  
  public void run()
  {
	  // Wait until the RA wrapper mbean has been found.
	  while (raWrapperObjName == null) 
	  {
		  try 
		  {
			  // The first search comes a minute after start; exceptions are swallowed and the loop
			  // retries until setRAObjectName assigns raWrapperObjName.
			  sleep(60000); 
			  setRAObjectName();
		  }
		  catch (Exception e) 
		  {
		
		  }
		  
	  }
	  
      // Never exits; anything escaping getStatsfromRA is printed and the next cycle still runs
      // after the sleep in finally.
      for(;;)
      {
    	  try
    	  {
        	  getStatsfromRA();
    	  }
		  catch (Exception e) 
		  {
		      e.printStackTrace();
		  }
		  finally
		  {
			  try 
			  {
			      sleep(RAToolkitExtend.frequency * 1000); 
			  }
			  catch (Exception e){}
			  		
		  }
		  
	  }
	  
  } 
  
  private void getStatsfromRA()
  { 
      final String METHOD = "getStatsfromRA";
      
      Integer sid = null;
	  
	  try 
	  {
		  // int.class.toString() yields "int", the signature these operations are invoked with;
		  // once a snapshot id is obtained, finally releases it.
		  sid = (Integer) mbeanServer.invoke(raWrapperObjName, "takeSnapshot", 
					                         new Object[] {cid}, new String[] {int.class.toString()});

		  IRequestSummaryStats[] stats = (IRequestSummaryStats[]) 
		  mbeanServer.invoke(raWrapperObjName, "getRequestSummaryData", 
				                                      new Object[] {sid}, new String[] {int.class.toString()});
		  
		  // An empty result keeps the previous MBeans and stats in place; the finally block still
		  // releases the snapshot.
		  if (stats.length == 0) {
			  return;
		  }
		
		  RADataRetriever.updateStats(stats);
		  // Unregister previous Stats
		  unregisterOldMBeans();
		      
		  // Obtain the IRequestSummaryStats - Register and add to the RAToolkitExtend bean object
		  ArrayList result = new ArrayList();
		  // Buckets come only from the first stats entry and are linked to every edge.
		  IAggregationBucket []buckets = stats[0].getAggregationBuckets(); 
		  List bucketList = new ArrayList();
		  
		  ObjectInstance bucketObj = null;
		  RAToolkitExtendBucket sbean = null;
		  
		  for (int j=0; j<buckets.length; j++){
			  sbean = new RAToolkitExtendBucket();
		      sbean.setName(buckets[j].getBucketName());
		      sbean.setCount(String.valueOf(buckets[j].getCount()));
	          sbean.setTotalElapsed(String.valueOf(buckets[j].getTotalElapsed()));
	          sbean.setMaxElapsed(String.valueOf(buckets[j].getMaxElapsed()));
	          // A zero count gives "0" instead of a division by zero; for example, a total of 250
	          // with a count of 5 gives 50.
	          sbean.setAvgResponse((buckets[j].getCount() == 0)? "0":String.valueOf(buckets[j].getTotalElapsed()/buckets[j].getCount()));
	          // The empty domain places the bean in the server's default domain; a bucket name not
	          // valid in an ObjectName, or a repeated one, throws and ends the cycle.
	          ObjectName q = (uppercaseObjectname) ?
	        		  	     new ObjectName(new StringBuffer().append(":Type=ITCAM.CustomBucket,name=").append(sbean.getName()).toString()) :
	        		  	     new ObjectName(new StringBuffer().append(":type=ITCAM.CustomBucket,name=").append(sbean.getName()).toString());
	          bucketObj = mbeanServer.registerMBean(sbean, q);
	          bucketList.add(bucketObj.getObjectName());  
		  }
		  
		  for (int i = 0; i < stats.length; i++)
		  {
			  Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MAX,
					                                getClass().getName(),
					                                new StringBuffer().append(" parse stats  ").append(i).toString());
			  int c = stats[i].getCount();
			  RAToolkitExtendEdge bean = new RAToolkitExtendEdge();
			  bean.setName(stats[i].getMajorName() + "." +stats[i].getMinorName());
			  bean.setRequestType(stats[i].getRequestName());
			  bean.setCount(String.valueOf(c));
			  bean.setTotalElapsed(String.valueOf(stats[i].getTotalElapsed()));
			  bean.setMaxElapsed(String.valueOf(stats[i].getMaxElapsed()));
			  bean.setAvgResponse((c == 0)? "0":String.valueOf(stats[i].getTotalElapsed()/c));
			  if (stats[i].getMajorName().equals("ControllerCommand"))
				  updateOverview(bean.getAvgResponse());
			  if (stats[i].getMajorName().equals("TaskCommand"))
				  updateOverviewTask(bean.getAvgResponse());
		   	  // Edges are named by their index in the stats array, so the names repeat every
		   	  // cycle.
		   	  ObjectName q = (uppercaseObjectname) ?
		  			         new ObjectName(new StringBuffer().append(":Type=ITCAM.CustomEdge,Name=Edge").append(i).toString()) :
		  				     new ObjectName(new StringBuffer().append(":type=ITCAM.CustomEdge,name=Edge").append(i).toString());
		      
		  	  ObjectInstance edgeobj = mbeanServer.registerMBean(bean, q);
		  	  result.add(edgeobj.getObjectName());
		  	  //Add to subStats
		  	  bean.setBuckets(bucketList);
		  }
		  ratoolkit.setStats(result);
		  
	  } 
	  catch (Exception e) 
	  {
		  // A failure partway leaves the beans registered so far in place and skips setStats; the
		  // next successful cycle unregisters them.
		  e.printStackTrace();
		  Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR,
				                                getClass().getName(),
                                                new StringBuffer().append("Error getting Request Summary Stats ").append(e).toString());
	  }
	  finally
	  {
		  try
		  {
			  // sid stays null if takeSnapshot failed, so there is nothing to release; any error
			  // from the release is ignored.
			  if (sid != null)
			  {
				  mbeanServer.invoke(raWrapperObjName, "releaseSnapshot", 
						  			 new Object[] {sid}, new String[] {int.class.toString()});
			  }
		  }
		  catch (Throwable ignore){}
	  }
	  
  }
  
  /**
   * Removes every MBean, in any domain, whose type key in the current case is CustomEdge, then
   * every CustomBucket one; the trailing wildcard allows other keys, and the first failure stops
   * further removals.
   */
  private void unregisterOldMBeans() throws Exception
  {
	  Set edges = null;
	  if (uppercaseObjectname)
	     edges = mbeanServer.queryNames(new ObjectName("*:Type=ITCAM.CustomEdge,*"), null);
	  else
	     edges = mbeanServer.queryNames(new ObjectName("*:type=ITCAM.CustomEdge,*"), null);
	  Iterator iter = edges.iterator();
	  while (iter.hasNext())
	  {
	     ObjectName edge = (ObjectName)iter.next();
	     mbeanServer.unregisterMBean(edge);
      }
	  
	  Set buckets = null;
	  if (uppercaseObjectname)
	     buckets = mbeanServer.queryNames(new ObjectName("*:Type=ITCAM.CustomBucket,*"), null);
	  else
	     buckets = mbeanServer.queryNames(new ObjectName("*:type=ITCAM.CustomBucket,*"), null);
	  iter = buckets.iterator();
	  while (iter.hasNext())
	  {
	     ObjectName bucket = (ObjectName)iter.next();
	     mbeanServer.unregisterMBean(bucket);
	  }
	  
  }
  
  private void setRAObjectName() throws Exception
  {
	  final String METHOD = "setRAObjectName";
      // Tries the lowercase-key name first; only finding it there switches uppercaseObjectname
      // off. If neither form is found, raWrapperObjName stays null and run keeps polling.
      ObjectInstance obj = getRAObjectInstance("*:type=ITCAMToolkit,name=RequestAggregatorMain,*");
      if (obj == null) 
      {
    	  obj = getRAObjectInstance("*:Type=ITCAMToolkit,Name=RequestAggregatorMain,*");     
      }
      else
      {
    	  uppercaseObjectname = false;
      }
    	  
     
      if (obj != null)
      {
    	  Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.DEBUG_MAX,
                                                getClass().getName(),
                                                " mbean found");
    	  
          raWrapperObjName = obj.getObjectName();
          // Null arguments and signature call registerClient with no parameters; the returned id
          // is what later snapshots use.
          cid = (Integer) mbeanServer.invoke(raWrapperObjName, "registerClient", null, null);
          System.out.println(new StringBuffer().append("cid is ").append(cid).toString());

          // Sets the aggregator's CollectLevel attribute to 2 before any stats are fetched.
          Attribute collectLevel = new Attribute("CollectLevel", new Integer(2));
          mbeanServer.setAttribute(raWrapperObjName, collectLevel); 
    	  
    	
      }
	  
  }
  
  /**
   * Returns the first match in the set's iteration order, or null when nothing matches.
   */
  private ObjectInstance getRAObjectInstance(String query) throws Exception
  {
	  final String METHOD = "getRAObjectName";
		
      Set beans = mbeanServer.queryMBeans(new ObjectName(query), null);
      Iterator it = beans.iterator();
      Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.INFO,
                                            getClass().getName(),
                                            new StringBuffer().append(" beans found ").append(beans.size()).toString());
      
      ObjectInstance obj = null;
      if (it.hasNext()) {
          obj = (ObjectInstance) it.next();
      }
      return obj;
	  
  }
  
  private void listAllMBeans() throws Exception
  {
	  final String METHOD = "listAllMBeans";
		
      // Logs every registered MBean with its name and Name key values, either of which is null
      // when absent.
      Set beans = mbeanServer.queryMBeans(new ObjectName("*:*"), null);
      Iterator it = beans.iterator();
      
      ObjectInstance obj = null;
      while (it.hasNext()) {
    	  obj = (ObjectInstance) it.next();
    	  Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.INFO,
                  getClass().getName(),
                   new StringBuffer().append(" bean found ").append(obj.getObjectName().toString())
                  .append("name ").append(obj.getObjectName().getKeyProperty("name"))
                  .append("Name " ).append(obj.getObjectName().getKeyProperty("Name")).toString());
    	  
    	  
       }
  }
}
