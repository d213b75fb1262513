/*
 * Stand-in for WebSphere's AdminClient: hands the JMX calls on to the
 * MBeanServerConnection that its creator gives it.
 */
package com.ibm.websphere.management;

import java.io.IOException;
import java.util.Set;

import javax.management.Attribute;
import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.QueryExp;

/**
 * In WebSphere AdminClient is an interface obtained from AdminClientFactory, not a class built by
 * a constructor.
 */
public class AdminClient {

	private final MBeanServerConnection connection;

	public AdminClient(MBeanServerConnection connection) {
		this.connection = connection;
	}

	public Set queryNames(ObjectName name, QueryExp query) throws IOException {
		return connection.queryNames(name, query);
	}

	public void setAttribute(ObjectName name, Attribute attribute) throws JMException, IOException {
		connection.setAttribute(name, attribute);
	}

	public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
			throws JMException, IOException {
		return connection.invoke(name, operation, params, signature);
	}
}
