package com.ibm.tivoli.itcam.toolkit.ra.util;

import com.ibm.tivoli.itcam.toolkit.util.logging.LogUtil;
import com.ibm.tivoli.logging.jflt.IExtendedLogger;

public class Constants {
    public static final String COPYRIGHT = "Licensed Materials - Property of Exemplar\n\n5724-L62\n\n(C) Copyright Exemplar Ltd. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Exemplar Ltd.\n";

    public static final String ID = "%Z%%M% %I% %W% %G% %U%";

    public static final String MAINT = "@(#)";

    /**
     * Created once when the class is initialized, so every user shares this one logger for the
     * given trace name.
     */
    public final static IExtendedLogger ADMINCONSOLE_TRC_LOGGER = LogUtil.getTraceLogger("CYN.trc.ratoolkit");

    /**
     * Begins with a slash and names a version properties file under the itcamdc etc directory.
     */
    public final static String DC_VERIOSN_PROPERTY_FILE_SUBPATH = "/itcamdc/etc/version.properties";

};
