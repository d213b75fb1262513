/*
 * Stand-in for the ITCAM data collector's IManagementBean: the lifecycle the
 * data collector drives on each management bean it registers.
 */
package com.ibm.tivoli.itcam.toolkit.ai.management;

import javax.management.ObjectName;

public interface IManagementBean {

	public void initialize();

	public boolean canExpire();

	public boolean shouldBeExpired();

	public void setExpired(boolean expired);

	public ObjectName getObjectName();

	public void setObjectName(ObjectName objectName);
}
