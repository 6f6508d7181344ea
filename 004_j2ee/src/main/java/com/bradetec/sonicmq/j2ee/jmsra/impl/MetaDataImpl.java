/*
 * Fixed metadata for a managed connection. Product name, version and user name are stored at
 * construction and returned as given, null included.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import javax.resource.ResourceException;
import javax.resource.spi.ManagedConnectionMetaData;

public class MetaDataImpl implements ManagedConnectionMetaData
{
    private String m_productName;
    private String m_productVersion;
    private String m_userName;

    public MetaDataImpl(String productName, String productVersion, String username)
    {
        super();
        m_productName = productName;
        m_productVersion = productVersion;
        m_userName = username;
    }

    @Override
    public String getEISProductName() throws ResourceException
    {
        return m_productName;
    }

    @Override
    public String getEISProductVersion() throws ResourceException
    {
        return m_productVersion;
    }

    @Override
    public int getMaxConnections() throws ResourceException
    {
        // In the JCA metadata contract, zero means there is no limit or the limit is unknown.
        return 0;
    }

    @Override
    public String getUserName() throws ResourceException
    {
        return m_userName;
    }

}
