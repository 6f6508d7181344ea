/*
 * Queue subclass that serializes itself through Externalizable. It writes only its queue name, as
 * one UTF string, and restores it with setQueueName.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.jms.JMSException;

import progress.message.jclient.Queue;

/**
 * SonicQueue extends the Sonic Queue class
 * and is used as our own private Queue implementation
 */
public class SonicQueue extends Queue implements Externalizable
{
    /**
     * Constructor
     */
    public SonicQueue()
    {
        // Externalizable deserialization needs a public no-argument constructor; readExternal then
        // sets the name.
        super();
    }

    public SonicQueue(String queue_name) throws JMSException
    {
        super(queue_name);
    }

    public void writeExternal(ObjectOutput stream) throws IOException
    {
        try
        {
            // writeUTF throws an IOException when the name's modified UTF-8 form exceeds 65535
            // bytes.
            stream.writeUTF(getQueueName());
        }
        catch (JMSException jmse)
        {
            // The JMSException is wrapped as its cause because the Externalizable methods may
            // throw only IOException.
            throw new IOException(jmse);
        }
    }

    public void readExternal(ObjectInput stream) throws IOException
    {
        try
        {
            setQueueName(stream.readUTF());
        }
        catch (JMSException jmse)
        {
            throw new IOException(jmse);
        }
    }
}
