/*
 * Defines the RequestEdgeStats attribute group for the Universal Agent and formats per-request
 * rows as feed lines. generateMDL emits the header and six attribute definitions, with RequestName
 * as the key. fillFeedData renders whatever list setData stored, or nothing while that list is
 * still null. Row values must be in the declared attribute order.
 */
package com.ibm.tivoli.dc.extension.ua.ra;

import com.ibm.tivoli.dc.extension.ua.UAAttributeGroup;

import java.util.ArrayList;

/**
 * Universal Agent attribute group for RA aggregation edge data.
 */
public class RAEdgeUAAttributeGroup extends UAAttributeGroup
{
    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";
    public final static String ID = "%Z%%M% %I% %W% %G% %U%";
    public final static String MAINT = "@(#)";

    private String hostName = null;
    private String strApplName = null;
    private String delimiter = "|";
    private String strName = "RequestEdgeStats";
    /**
     * Public, so it can also be assigned directly instead of through setData; each element must be
     * an ArrayList of column values.
     */
    public ArrayList data = null;

    public RAEdgeUAAttributeGroup(String hostname, String applName)
    {
        super("", hostname, applName);
        strApplName = applName;
        hostName = hostname;

    }

    public void generateMDL(StringBuffer sb)
    {
        sb.append("//NAME " + strName + "   " + method + " " + ttl + " \n");
        sb.append("//Source sock " + hostName + " \n");
        sb.append("//Attributes '" + delimiter + "' \n");
        // RequestName is the key and allows 255 characters; RequestType allows 100, unlike the
        // 30-character Type column of the bucket group.
        sb.append("RequestName        \t D 255 KEY \n");
        sb.append("RequestType        \t D 100 \n");
        sb.append("Count\t\t\t\t C 999999999 \n");
        sb.append("TotalElapsed\t\t C 999999999 \n");
        sb.append("MaxElapsed           C 999999999 \n");
        sb.append("AvgResponse          C 999999999 \n");

    }

    public void setData(ArrayList l)
    {
        data = l;
    }

    public void fillFeedData(ArrayList al)
    {
        if (data == null)
            return;
        ArrayList lines = new ArrayList();
        for (int i = 0; i < data.size(); i++)
        {
            ArrayList v = (ArrayList) data.get(i);
            StringBuffer sb = new StringBuffer();
            sb.append("<ApplName=" + strApplName + "><AttrGroup=" + strName + ">");
            for (int j = 0; j < v.size(); j++)
            {
                sb.append(v.get(j));
                // The delimiter goes only between values, so a row of six values yields five
                // separators and no trailing one.
                if (j != (v.size() - 1))
                    sb.append(delimiter);
            }
            sb.append("\n");

            lines.add(sb.toString());
        }
        // Each call adds exactly one element to al: the whole list of lines for this group.
        al.add(lines);
    }

}
