/*
 * Wraps a JMS 2.0 JMSProducer behind the adapter's JCAJMSProducer type by passing every call
 * straight to the provider producer. Each setter and send returns this wrapper, not the provider's
 * return value. As a result a fluent chain such as setPriority(...).setProperty(...).send(...)
 * stays on the adapter from start to finish. Unlike the classic producer wrappers, it is not
 * registered with a managed connection and has no close or lifecycle methods. Failures surface as
 * the provider's unchecked JMSRuntimeException, which nothing here catches.
 */
package com.bradetec.sonicmq.j2ee.jmsra.impl;

import com.bradetec.sonicmq.j2ee.jmsra.JCAJMSProducer;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

import javax.jms.CompletionListener;
import javax.jms.Destination;
import javax.jms.JMSProducer;
import javax.jms.Message;

public class JMSProducerAdapter implements JCAJMSProducer
{
	/**
	 * Final and set once by the constructor; every method dereferences it, so a null producer
	 * fails only on the first call.
	 */
	private final JMSProducer m_producer;

	/**
	 * The constructor for the JMSProducerAdapter
	 * 
	 * @param producer
	 *            The JMSProducer to use in the Adapter
	 */
	public JMSProducerAdapter(JMSProducer producer)
	{
		// The provider producer is stored as given, without a null check.
		m_producer = producer;
	}


	/**
	 * Send a message to a destination
	 * 
	 * @see JCAJMSProducer#send(Destination,Message)
	 */
	public JMSProducer send(Destination destination, Message message)
	{
		// Returning this instead of the provider's result keeps the caller on the wrapper;
		// returning the provider's value would let later chained calls bypass the adapter.
		m_producer.send(destination, message);
		return this;
	}

	
	/**
	 * Construct a TextMessage and send it to a destination
	 * 
	 * @see JCAJMSProducer#send(Destination,String)
	 */
	public JMSProducer send(Destination destination, String body)
	{
		// The provider builds the message from the body; the wrapper adds no conversion of its
		// own.
		m_producer.send(destination, body); 
		return this;
	}

	/**
	 * Construct a MapMessage and send it to a destination
	 * 
	 * @see JCAJMSProducer#send(Destination,Map)
	 */
	public JMSProducer send(Destination destination, Map<String,Object> body)
	{
		m_producer.send(destination, body);
		return this;
	}

	
	/**
	 * Construct a BytesMessage and send it to a destination
	 * 
	 * @see JCAJMSProducer#send(Destination,byte[])
	 */
	public JMSProducer send(Destination destination, byte[] body)
	{
		m_producer.send(destination, body); 
		return this;
	}

	
	/**
	 * Construct a ObjectMessage from a Serializable and
	 * send it to a destination
	 * 
	 * @see JCAJMSProducer#send(Destination,Serializable)
	 */
	public JMSProducer send(Destination destination, Serializable body)
	{
		// String and byte[] are also Serializable, but Java resolves those arguments to their more
		// specific overloads above, so only other Serializable bodies arrive here.
		m_producer.send(destination, body); 
		return this;
	}

	public JMSProducer setDisableMessageID(boolean value) {
		// Delivery and header settings made through these setters stay on the provider producer
		// and apply to every later send until they are changed.
		m_producer.setDisableMessageID(value);
		return this;
	}

	public boolean getDisableMessageID() {
		return m_producer.getDisableMessageID();
	}

	public JMSProducer setDisableMessageTimestamp(boolean value) {
		m_producer.setDisableMessageTimestamp(value);
		return this;
	}

	public boolean getDisableMessageTimestamp() {
		return m_producer.getDisableMessageTimestamp();
	}

	public JMSProducer setDeliveryMode(int deliveryMode) {
		m_producer.setDeliveryMode(deliveryMode);
		return this;
	}

	public int getDeliveryMode() {
		return m_producer.getDeliveryMode();
	}

	public JMSProducer setPriority(int priority) {
		m_producer.setPriority(priority);
		return this;
	}

	public int getPriority() {
		return m_producer.getPriority();
	}

	public JMSProducer setTimeToLive(long timeToLive) {
		m_producer.setTimeToLive(timeToLive);
		return this;
	}

	public long getTimeToLive() {
		return m_producer.getTimeToLive();
	}

	public JMSProducer setDeliveryDelay(long deliveryDelay) {
		m_producer.setDeliveryDelay(deliveryDelay);
		return this;
	}

	public long getDeliveryDelay() {
		return m_producer.getDeliveryDelay();
	}

	public JMSProducer setAsync(CompletionListener completionListener) {
		// A non-null listener makes later sends asynchronous, with outcomes reported to that
		// listener; passing null returns to synchronous sends.
		m_producer.setAsync(completionListener);
		return this;
	}

	public CompletionListener getAsync() {
		return m_producer.getAsync();
	}

	public JMSProducer setProperty(String name, boolean value) {
		// Properties set on the producer are applied to each message sent through it afterwards,
		// whatever the send overload.
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, byte value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, short value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, int value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, long value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, float value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, double value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, String value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer setProperty(String name, Object value) {
		m_producer.setProperty(name, value);
		return this;
	}

	public JMSProducer clearProperties() {
		// Removes only the producer-level properties; delivery settings and headers such as
		// correlation ID, type and reply-to are left unchanged.
		m_producer.clearProperties();
		return this;
	}

	public boolean propertyExists(String name) {
		return m_producer.propertyExists(name);
	}

	public boolean getBooleanProperty(String name) {
		// The typed getters follow the JMS property conversion rules, so a stored value that
		// cannot be converted makes the provider throw MessageFormatRuntimeException.
		return m_producer.getBooleanProperty(name);
	}

	public byte getByteProperty(String name) {
		return m_producer.getByteProperty(name);
	}

	public short getShortProperty(String name) {
		return m_producer.getShortProperty(name);
	}

	public int getIntProperty(String name) {
		return m_producer.getIntProperty(name);
	}

	public long getLongProperty(String name) {
		return m_producer.getLongProperty(name);
	}

	public float getFloatProperty(String name) {
		return m_producer.getFloatProperty(name);
	}

	public double getDoubleProperty(String name) {
		return m_producer.getDoubleProperty(name);
	}

	public String getStringProperty(String name) {
		return m_producer.getStringProperty(name);
	}

	public Object getObjectProperty(String name) {
		return m_producer.getObjectProperty(name);
	}

	public Set<String> getPropertyNames() {
		return m_producer.getPropertyNames();
	}

	public JMSProducer setJMSCorrelationIDAsBytes(byte[] correlationID) {
		m_producer.setJMSCorrelationIDAsBytes(correlationID);
		return this;
	}

	public byte[] getJMSCorrelationIDAsBytes() {
		return m_producer.getJMSCorrelationIDAsBytes();
	}

	public JMSProducer setJMSCorrelationID(String correlationID) {
		m_producer.setJMSCorrelationID(correlationID);
		return this;
	}

	public String getJMSCorrelationID() {
		return m_producer.getJMSCorrelationID();
	}

	public JMSProducer setJMSType(String type) {
		m_producer.setJMSType(type);
		return this;
	}

	public String getJMSType() {
		return m_producer.getJMSType();
	}

	public JMSProducer setJMSReplyTo(Destination replyTo) {
		// The reply-to destination is set on every later message, so receivers can answer without
		// being told separately where to reply.
		m_producer.setJMSReplyTo(replyTo);
		return this;
	}

	public Destination getJMSReplyTo() {
		return m_producer.getJMSReplyTo();
	}
}
