/*
 * A Sonic topic that serializes itself by hand. The public no-argument constructor lets
 * Externalizable create an empty instance, writeExternal stores only the topic name with writeUTF,
 * and readExternal restores that name through setTopicName.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl.sonic;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.jms.JMSException;

import progress.message.jclient.Topic;

public class SonicTopic extends Topic implements Externalizable
{
    public SonicTopic() 
    {
    }
    
    public SonicTopic(String name) throws JMSException
    {
        super(name);
    }

    /**
     * @see java.io.Externalizable#writeExternal(ObjectOutput)
     */
    public void writeExternal(ObjectOutput stream) throws IOException
    {
        try
        {
            stream.writeUTF(getTopicName());
        }
        catch (javax.jms.JMSException e) 
        {
            // A JMSException from getTopicName is rethrown as the cause of an IOException, because
            // writeExternal may throw only IOException.
            throw new IOException(e);
        }
    }
    /**
     * @see java.io.Externalizable#readExternal(ObjectInput)
     */
    public void readExternal(ObjectInput stream) throws IOException
    {
        try
        {
            setTopicName(stream.readUTF());
        }
        catch (javax.jms.JMSException e) 
        {
            throw new IOException(e);
        }        
    }
}
