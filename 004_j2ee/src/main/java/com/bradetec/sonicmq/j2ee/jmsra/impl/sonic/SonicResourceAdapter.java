/*
 * Resource adapter entry point. Start keeps the bootstrap context so getWorkManager can later
 * return its WorkManager. Each endpoint activation creates and starts a SonicActivation, stored
 * under its spec until deactivation removes and stops it. Specs must be SonicActivationSpec
 * instances, or the casts fail.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import com.bradetec.sonicmq.j2ee.jmsra.impl.RAUtils;

import java.io.Serializable;
import java.util.HashMap;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.resource.spi.work.WorkManager;
import javax.transaction.xa.XAResource;

public class SonicResourceAdapter
	implements ResourceAdapter, Serializable
{
    private BootstrapContext m_ctx;
    /**
     * Keyed by the ActivationSpec, so deactivation must pass a spec equal to the one used at
     * activation. Activating again with an equal spec replaces the entry without stopping the
     * earlier activation.
     */
    private HashMap m_activations = new HashMap();

    public SonicResourceAdapter()
    {
    }

    public void start( BootstrapContext ctx )
    		throws ResourceAdapterInternalException
    {
	m_ctx = ctx;
	RAUtils.printDebug( "SonicResourceAdapter.start() called" +
		" with BootstrapContext: " + ctx );
    }

    public void stop()
    {
        RAUtils.printDebug( "SonicResourceAdapter.stop() called" );
    }

    public void endpointActivation( MessageEndpointFactory endpointFactory,
			ActivationSpec spec )
    throws ResourceException
    {
	RAUtils.printDebug( "SonicResourceAdapter.endpointActivation() for "
		+ ((SonicActivationSpec )spec).getDestinationType()
		+ " " + ((SonicActivationSpec )spec).getDestination() + " called." );

	SonicActivation a = new SonicActivation( this, endpointFactory, ( SonicActivationSpec )spec );
	m_activations.put( spec, a );
	// The activation is stored before start, so it stays findable for deactivation even if start
	// throws.
	a.start();
    }

    public void endpointDeactivation( MessageEndpointFactory endpointFactory, ActivationSpec spec )
    {
	RAUtils.printDebug( "SonicResourceAdapter.endpointDeactivation() for "
		+ ((SonicActivationSpec )spec).getDestinationType()
		+ " " + ((SonicActivationSpec )spec).getDestination() + " called." );

	SonicActivation a = ( SonicActivation )m_activations.remove( spec );
	// Null when the spec was never activated or is already removed, so repeated deactivation does
	// nothing.
	if ( a != null )
	{
	    a.stop();
	}
    }

    public XAResource[] getXAResources (ActivationSpec []specs)
		    throws ResourceException
    {
	RAUtils.printDebug( "SonicResourceAdapter.getXAResource() called." );
	return null;
    }

    /**
     * Return the WorkManager instance that is returned through BootstrapContext.
     */
    public WorkManager getWorkManager()
    {
	// Throws NullPointerException if called before start has stored the context.
	return m_ctx.getWorkManager();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
	final int prime = 31;
	int result = 1;
	// With no fields folded in, the hash is always 31 (31 * 1).
	result = prime * result;
	return result;
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
	if (this == obj)
		return true;
	if (obj == null)
		return false;
	if (getClass() != obj.getClass())
		return false;
	// Any two instances of this exact class are equal, matching the constant hash code.
	return true;
    }
}
