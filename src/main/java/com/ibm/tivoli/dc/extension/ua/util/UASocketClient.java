/*
 * Sends text to a Universal Agent over a plain TCP socket. The caller sets the target host and
 * remote port, calls connect, then send as often as needed, and finally close; send returns false
 * until connect has succeeded. Problems are not thrown but recorded in errorMess, which
 * getErrorMess exposes: the empty-string setters replace it, while failures in connect, send and
 * close append the exception message.
 */
package com.ibm.tivoli.dc.extension.ua.util;

import com.ibm.tivoli.itcam.toolkit.ra.util.Constants;
import com.ibm.tivoli.logging.jflt.LogLevel;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

public class UASocketClient {

    public final static String COPYRIGHT = "Licensed Materials - Property of Example Corp.\n\n5724-L62\n\n(C) Copyright Example Corp. 2005, 2007 All Rights Reserved.\n\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n";

    public final static String ID = "%Z%%M% %I% %W% %G% %U%";

    public final static String MAINT = "@(#)";

	String initPromoptMess = "Conncting ....";
	String proPromoptMess;
	String endPromoptMess = "End connecting.";
	String errorMess = "";
	String hostName = "";
	String localName = "";
	String sourceName = "";
    String applName = "";
	int remotePort = 0;
	int localPort = 0;
    int interval = 0;

	/**
	 * Local address the socket binds to; set by the constructor through getLocalName and left null
	 * if the lookup fails, in which case the socket binds to any local address.
	 */
	InetAddress hostAddress;
	OutputStream os;
	Socket sock;

    public UASocketClient() {

    	// Resolves the local host address once, before any connection is made.
    	this.getLocalName();

    }
    
    public void setApplName(String appl){
        // Only the most recent empty value is reported, since each of these setters overwrites
        // errorMess; the empty value is still stored.
        if(appl.equals(""))
            errorMess = "ApplName is empty";
        this.applName = appl;
    }
    
    public void setHostName(String host){
    	if(host.equals(""))
    		errorMess = "HostName is empty";
    	this.hostName = host;
    }
    
    public void setLocalName(String host){
    	if(host.equals(""))
    		errorMess = "LocalName is empty";
    	this.localName = host;
    }
    
    public void setSourceName(String source){
    	if(source.equals(""))
    		errorMess = "SourceName is empty";
    	this.sourceName = source;
    }
    
    public void setRemotePort(int port){
    	this.remotePort = port;
    }
    
    public void setLocalPort(int port){
    	this.localPort = port;
    }
    
    public void setInterval(int inter){
        this.interval = inter;
    }
    
    public void getLocalName(){
    	try{    		
    		this.hostAddress = InetAddress.getLocalHost();   	
    		
    	}catch(Exception e){
    		this.errorMess = "Getting localost name is wrong."; 
    	}
    }
    
    public String getErrorMess()
    {
    	return this.errorMess;
    }
    
    public boolean connect()
    {
    	try{
            // Port 0 lets the system choose the local port; the output stream is kept for send and
            // close.
            sock = new Socket(this.hostName, this.remotePort, hostAddress, 0);
    	
    	os = sock.getOutputStream();
    	
    	
    	return true;
    	
    	}catch(Exception e){
    		Constants.ADMINCONSOLE_TRC_LOGGER.log(LogLevel.ERROR, this, "connect", e);
    		this.errorMess +=e.getMessage();
    		return false;
    	}
    }
    
 
    public boolean  send(String mess){
    	
    	try{
    		if(os == null)
    			return false;
    		
    		// Bytes are encoded with the platform default charset and no separator or newline is
    		// added, so each message must carry its own line ends.
    		os.write(mess.getBytes());
    		return true;
    		
    	}catch(Exception e){
    		this.errorMess +=e.getMessage();
    	return false;
    	}
    	
    }

    public boolean isActive(){
        // Socket.isConnected stays true after the socket is closed, so this reports whether a
        // connection was ever made.
        if(sock.isConnected())
            return true;
        return false;
    }
    
    public boolean close(){
    	
    	try{
    		// The stream is flushed and closed before the socket; if any step throws, the later
    		// steps are skipped and false is returned.
    		os.flush();
    		os.close();
            sock.close();
    		return true;
    			
    	
    	}catch(Exception e){
    		this.errorMess +=e.getMessage();
    	return false;
    	}

    }

}
