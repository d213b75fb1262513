/*
 * Adapts a remote AdminClient connection to IJMXProxy so that callers can query, set and invoke
 * MBeans without handling checked exceptions. Each method traces entry and exit at DEBUG_MAX,
 * forwards the call to the wrapped client, and on any exception logs it and returns null or
 * nothing. Callers therefore cannot tell a failed call from a call that legitimately returned
 * null.
 */
package com.ibm.tivoli.dc.extension.mbean;

import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;
import com.ibm.websphere.management.AdminClient;

import java.util.Set;

import javax.management.Attribute;
import javax.management.ObjectName;
import javax.management.QueryExp;

public class AdminClientJMXProxy
implements IJMXProxy {

	public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar Systems\n\n" +
		"5724-L62\n\n" +
		"(C) Copyright Exemplar Systems 2005, 2007 All Rights Reserved.\n\n" +
		"US Government Users Restricted Rights - Use, duplication or\n" +
		"disclosure restricted by GSA ADP Schedule Contract with Exemplar Systems.\n";

	public static final String ID = "%Z%%M% %I% %W% %G% %U%";

	public static final String MAINT = "@(#)";

    /**
     * Set only by the constructor; if it is null, every call throws inside its try and ends in the
     * catch.
     */
    AdminClient ac = null;

    public AdminClientJMXProxy( AdminClient ac ) {
        this.ac = ac;
    }
    
    public Set queryNames( ObjectName on, QueryExp exp )
    {
        try {
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "queryNames", new Object[] { on, exp });
            // The client's result is cast to Set after the exit trace; a ClassCastException would
            // also land in the catch and yield null.
            Object out =  ac.queryNames( on, exp );
            Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "queryNames", new Object[] { on, exp });
            return (Set)out;
        } catch ( Exception e ) {
            Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "queryNames", e);
        }
        
        // Reached only after an exception has been logged.
        return null;
    }
    
    public void setAttribute( ObjectName on, Attribute a )
    {
        try {
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "setAttributes", new Object[] { on, a });
            ac.setAttribute( on, a );
            Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "setAttributes", new Object[] { on, a });
        } catch ( Exception e ) {
            // The failure is only logged, so the caller gets no sign that the attribute was left
            // unchanged.
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.ERROR, this, "setAttribute", e );
        }
    }
    
    public Object invoke( ObjectName on, String method, Object[] params, String[] sigs )
    {
        try {
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.DEBUG_MAX, this, "invoke", new Object[] { on, method });
            // params and sigs pass through unchanged; sigs must give each parameter's type name in
            // order, because JMX picks the operation by name plus signature. Only the object name
            // and operation name are traced.
            Object out =  ac.invoke( on, method, params, sigs );
            Constants.ADMINCONSOLE_TRC_LOGGER.exit(LogLevel.DEBUG_MAX, this, "invoke", new Object[] { on, method });
            return out;
        } catch ( Exception e ) {
            Constants.ADMINCONSOLE_TRC_LOGGER.entry(LogLevel.ERROR, this, "invoke", e );
        }
        
        return null;
    }
    
}
