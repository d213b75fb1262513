/*
 * Holds one aggregation bucket's statistics, all as strings, and exposes them to JMX through
 * RAToolkitExtendBucketMBean. That interface declares only getters, so the attributes are
 * read-only to clients, while the setters serve the Java code that fills the bean. UpdateRAStats
 * builds one of these per bucket each cycle, sets its fields and then registers it. The lifecycle
 * and registration methods do nothing beyond remembering the server and name given at
 * registration, and the bean never expires.
 */
package com.ibm.tivoli.itcam.toolkit.ra.aggregator;

import com.ibm.tivoli.itcam.toolkit.ai.management.IManagementBean;

import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.ObjectName;

public class RAToolkitExtendBucket implements RAToolkitExtendBucketMBean,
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
  
  /**
   * Each stays null until its setter runs; UpdateRAStats sets avgResponse to "0" when count is
   * zero rather than dividing.
   */
  private String name = null;
  private String count = null;
  private String totalElapsed = null;
  private String maxElapsed = null;
  private String avgResponse = null;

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
  
  public void initialize() {
    return;
  } /* initialize */

  /**
   * Is this MBean a type that can expire? Can expire means that
   * shouldBeExpired and setExpired are meaningful operations.
   */
  public boolean canExpire() {
	  
    // Because this is false, shouldBeExpired and setExpired do nothing here.
    return false;
  } /* canExpire */

  public boolean shouldBeExpired() {
	  
      return false;
  }

  public void setExpired(boolean expired) {
	  
    return;
  } /* setExpired */

  private ObjectName objName = null;
  private MBeanServer mbeanServer = null;

  public ObjectName getObjectName() {
    return objName;
  } /* getObjectName */

  public void setObjectName(ObjectName objectName) {
    objName = objectName;
  } /* setObjectName */
  
  /**
   * Unless the MBean Server allocate a name, just return the
   * configured name.
   */
  public ObjectName preRegister(MBeanServer mbeanServer,
                                ObjectName objectName) throws Exception {
    // Returning the name passed in keeps the one the caller built, so the bean registers under
    // exactly that name and getObjectName reports it.
    this.mbeanServer = mbeanServer;
    objName = objectName;
    return objectName;
  } /* preRegister */

  /**
   * No particular action is needed.
   */
  public void postRegister(Boolean registrationSucceeded) {
    return;
  } /* postRegister */

  /**
   * No particular action is needed.
   */
  public void preDeregister() throws Exception {
    return;
  } /* preDeregister */

  public void postDeregister() {
    return;
  } /* postDeregister */
  
}
