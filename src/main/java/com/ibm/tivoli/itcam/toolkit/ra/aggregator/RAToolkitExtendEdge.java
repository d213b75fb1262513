/*
 * Holds the summary for one request, keyed by major and minor name, together with its request type
 * and the object names of the aggregation-bucket MBeans linked to it. RAToolkitExtendEdgeMBean
 * exposes these values read-only. UpdateRAStats fills one of these per stats entry, registers it,
 * and then hands it the shared bucket list. The lifecycle methods do nothing beyond recording the
 * server and name at registration, and the bean never expires.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import com.ibm.tivoli.itcam.toolkit.ai.management.IManagementBean;

import java.util.ArrayList;
import java.util.List;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class RAToolkitExtendEdge implements RAToolkitExtendEdgeMBean,
  IManagementBean,
  MBeanRegistration {

  public static final String COPYRIGHT = 
    "Licensed Materials - Property of Sample Vendor\n" +
    "\n" + 
    "5724-L62\n" + 
    "\n" + 
    "(C) Copyright Sample Vendor Inc. 2005, 2007 All Rights Reserved." + "\n" +
    "\n" +
    "US Government Users Restricted Rights - Use, duplication or" + "\n" + 
    "disclosure restricted by GSA ADP Schedule Contract with Sample Vendor Inc." + "\n";
    
  public static final String ID = "%Z%%M% %I% %W% %G% %U%";
  
  public static final String MAINT = "@(#)";
  
  private String name = null;
  private String count = null;
  private String totalElapsed = null;
  private String maxElapsed = null;
  private String avgResponse = null;
  private String requestType = null;

  /**
   * Every element must be an ObjectName, since getBuckets casts each one; setBuckets replaces this
   * list with the caller's own, which UpdateRAStats shares across all edges.
   */
  private List subStats = new ArrayList();

  public String getName() {return name;}
  public void setName(String value) {name = value;}

  public String getCount() {return count;}
  public void setCount(String value) {count = value;}

  public String getTotalElapsed() {return totalElapsed;}
  public void setTotalElapsed(String value) {totalElapsed = value;}
  
  public String getMaxElapsed() {return maxElapsed;}
  public void setMaxElapsed(String value) {maxElapsed = value;}
  
  public String getAvgResponse() {return avgResponse;}
  public void setAvgResponse(String value) {avgResponse = value;}
  
  public String getRequestType() {return requestType;}
  public void setRequestType(String value) {requestType = value;}
    
  public String[] getBuckets() {
	    
	// Converts each name with toString, so a list with a non-ObjectName element throws
	// ClassCastException, and a null list set through setBuckets throws NullPointerException.
	String[] bucketStr = new String[subStats.size()];   
	for (int i = 0; i < subStats.size(); i++)
	{
	   ObjectName obj = (ObjectName)subStats.get(i);
       bucketStr[i] = obj.toString();
	}
	
    return bucketStr;
  } 
  
  public void setBuckets(List value) 
  {
	  subStats = value;
  }
  
  public void addBucket(Object ss)
  {
	  // Takes any Object, but only ObjectName elements can later be read back through getBuckets.
	  subStats.add(ss);
  }
  
  public void initialize() {
    return;
  } /* initialize */

  /**
   * Is this MBean a type that can expire? Can expire means that
   * shouldBeExpired and setExpired are meaningful operations.
   */
  public boolean canExpire() 
  {
    return false;
  } /* canExpire */

  public boolean shouldBeExpired() 
  {
      return false;

  }

  public void setExpired(boolean expired) {return;}

  public ObjectName getObjectName() 
  {
    return objName;
  } 

  public void setObjectName(ObjectName objectName) 
  {
    objName = objectName;
  } 
  
  /**
   * Unless the MBean Server allocate a name, just return the
   * configured name.
   */
  public ObjectName preRegister(MBeanServer mbeanServer,
                                ObjectName objectName) throws Exception {
    this.mbeanServer = mbeanServer;
    // Keeping the proposed name means the bean registers as Edge followed by its index, as
    // UpdateRAStats built it.
    objName = objectName;
    return objectName;
  }

  /**
   * No particular action is needed.
   */
  public void postRegister(Boolean registrationSucceeded) {return;} 

  /**
   * No particular action is needed.
   */
  public void preDeregister() throws Exception {return;} 

  public void postDeregister() {return;} 

  private ObjectName objName;
  private MBeanServer mbeanServer;

  
}
