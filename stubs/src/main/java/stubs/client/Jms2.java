// Stand-in for the broker's client library, handing the work to ActiveMQ: JMS 2.0 producers and consumers over plain JMS objects.
package stubs.client;

import java.io.Serializable;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import javax.jms.*;

/** JMSProducer and JMSConsumer over a MessageProducer and a MessageConsumer. */
public final class Jms2 {
    private Jms2() {
    }

    public static class Producer implements JMSProducer {
        private final Session session;
        private final MessageProducer producer;
        private final Map<String, Object> properties = new LinkedHashMap<>();
        private int deliveryMode = DeliveryMode.PERSISTENT, priority = Message.DEFAULT_PRIORITY;
        private long timeToLive, deliveryDelay;
        private boolean disableMessageID, disableMessageTimestamp;
        private String correlationID, type;
        private byte[] correlationIDBytes;
        private Destination replyTo;
        private CompletionListener completionListener;

        Producer(Session session, MessageProducer producer) {
            this.session = session;
            this.producer = producer;
        }

        @Override
        public JMSProducer send(Destination destination, Message message) {
            if (message == null) throw new MessageFormatRuntimeException("null message");
            return Context.call(() -> {
                for (Map.Entry<String, Object> p : properties.entrySet()) message.setObjectProperty(p.getKey(), p.getValue());
                if (correlationIDBytes != null) message.setJMSCorrelationIDAsBytes(correlationIDBytes);
                if (correlationID != null) message.setJMSCorrelationID(correlationID);
                if (type != null) message.setJMSType(type);
                if (replyTo != null) message.setJMSReplyTo(replyTo);
                producer.setDisableMessageID(disableMessageID);
                producer.setDisableMessageTimestamp(disableMessageTimestamp);
                if (deliveryDelay != 0) producer.setDeliveryDelay(deliveryDelay);
                if (completionListener != null) {
                    producer.send(destination, message, deliveryMode, priority, timeToLive, completionListener);
                } else {
                    producer.send(destination, message, deliveryMode, priority, timeToLive);
                }
                return this;
            });
        }

        private TextMessage text(String body) throws JMSException {
            return session.createTextMessage(body);
        }

        private MapMessage map(Map<String, Object> body) throws JMSException {
            MapMessage m = session.createMapMessage();
            if (body != null) for (Map.Entry<String, Object> e : body.entrySet()) m.setObject(e.getKey(), e.getValue());
            return m;
        }

        private BytesMessage bytes(byte[] body) throws JMSException {
            BytesMessage m = session.createBytesMessage();
            if (body != null) m.writeBytes(body);
            return m;
        }

        private ObjectMessage object(Serializable body) throws JMSException {
            return session.createObjectMessage(body);
        }

        @Override
        public JMSProducer send(Destination destination, String body) {
            return send(destination, Context.call(() -> text(body)));
        }

        @Override
        public JMSProducer send(Destination destination, Map<String, Object> body) {
            return send(destination, Context.call(() -> map(body)));
        }

        @Override
        public JMSProducer send(Destination destination, byte[] body) {
            return send(destination, Context.call(() -> bytes(body)));
        }

        @Override
        public JMSProducer send(Destination destination, Serializable body) {
            return send(destination, Context.call(() -> object(body)));
        }

        @Override
        public JMSProducer setDisableMessageID(boolean value) {
            disableMessageID = value;
            return this;
        }

        @Override
        public boolean getDisableMessageID() {
            return disableMessageID;
        }

        @Override
        public JMSProducer setDisableMessageTimestamp(boolean value) {
            disableMessageTimestamp = value;
            return this;
        }

        @Override
        public boolean getDisableMessageTimestamp() {
            return disableMessageTimestamp;
        }

        @Override
        public JMSProducer setDeliveryMode(int deliveryMode) {
            if (deliveryMode != DeliveryMode.PERSISTENT && deliveryMode != DeliveryMode.NON_PERSISTENT) {
                throw new JMSRuntimeException("invalid delivery mode " + deliveryMode);
            }
            this.deliveryMode = deliveryMode;
            return this;
        }

        @Override
        public int getDeliveryMode() {
            return deliveryMode;
        }

        @Override
        public JMSProducer setPriority(int priority) {
            if (priority < 0 || priority > 9) throw new JMSRuntimeException("invalid priority " + priority);
            this.priority = priority;
            return this;
        }

        @Override
        public int getPriority() {
            return priority;
        }

        @Override
        public JMSProducer setTimeToLive(long timeToLive) {
            this.timeToLive = timeToLive;
            return this;
        }

        @Override
        public long getTimeToLive() {
            return timeToLive;
        }

        @Override
        public JMSProducer setDeliveryDelay(long deliveryDelay) {
            this.deliveryDelay = deliveryDelay;
            return this;
        }

        @Override
        public long getDeliveryDelay() {
            return deliveryDelay;
        }

        @Override
        public JMSProducer setAsync(CompletionListener completionListener) {
            this.completionListener = completionListener;
            return this;
        }

        @Override
        public CompletionListener getAsync() {
            return completionListener;
        }

        @Override
        public JMSProducer setProperty(String name, boolean value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, byte value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, short value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, int value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, long value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, float value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, double value) {
            return setProperty(name, (Object) value);
        }

        @Override
        public JMSProducer setProperty(String name, String value) {
            return setProperty(name, (Object) value);
        }

        /**
         * Any object is stored here, whereas JMS has setProperty reject a value that is not a
         * boxed primitive or a String at this call with MessageFormatRuntimeException. In this
         * stub, such a value is met only at send, when the message's own setObjectProperty
         * receives it.
         */
        @Override
        public JMSProducer setProperty(String name, Object value) {
            if (name == null || name.isEmpty()) throw new IllegalArgumentException("property name is empty");
            properties.put(name, value);
            return this;
        }

        @Override
        public JMSProducer clearProperties() {
            properties.clear();
            return this;
        }

        @Override
        public boolean propertyExists(String name) {
            return properties.containsKey(name);
        }

        @Override
        public boolean getBooleanProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Boolean ? (Boolean) v : Boolean.parseBoolean(string(name, v));
        }

        @Override
        public byte getByteProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Byte ? (Byte) v : Byte.parseByte(string(name, v));
        }

        @Override
        public short getShortProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Short || v instanceof Byte ? ((Number) v).shortValue() : Short.parseShort(string(name, v));
        }

        @Override
        public int getIntProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Integer || v instanceof Short || v instanceof Byte ? ((Number) v).intValue()
                    : Integer.parseInt(string(name, v));
        }

        @Override
        public long getLongProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Long || v instanceof Integer || v instanceof Short || v instanceof Byte
                    ? ((Number) v).longValue() : Long.parseLong(string(name, v));
        }

        @Override
        public float getFloatProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Float ? (Float) v : Float.parseFloat(string(name, v));
        }

        @Override
        public double getDoubleProperty(String name) {
            Object v = properties.get(name);
            return v instanceof Double || v instanceof Float ? ((Number) v).doubleValue() : Double.parseDouble(string(name, v));
        }

        @Override
        public String getStringProperty(String name) {
            Object v = properties.get(name);
            return v == null ? null : v.toString();
        }

        @Override
        public Object getObjectProperty(String name) {
            return properties.get(name);
        }

        @Override
        public Set<String> getPropertyNames() {
            return Collections.unmodifiableSet(properties.keySet());
        }

        private static String string(String name, Object v) {
            if (v == null || v instanceof String) return (String) v;
            throw new MessageFormatRuntimeException("property " + name + " cannot be converted");
        }

        @Override
        public JMSProducer setJMSCorrelationIDAsBytes(byte[] correlationID) {
            correlationIDBytes = correlationID;
            return this;
        }

        @Override
        public byte[] getJMSCorrelationIDAsBytes() {
            return correlationIDBytes;
        }

        @Override
        public JMSProducer setJMSCorrelationID(String correlationID) {
            this.correlationID = correlationID;
            return this;
        }

        @Override
        public String getJMSCorrelationID() {
            return correlationID;
        }

        @Override
        public JMSProducer setJMSType(String type) {
            this.type = type;
            return this;
        }

        @Override
        public String getJMSType() {
            return type;
        }

        @Override
        public JMSProducer setJMSReplyTo(Destination replyTo) {
            this.replyTo = replyTo;
            return this;
        }

        @Override
        public Destination getJMSReplyTo() {
            return replyTo;
        }
    }

    public static class Consumer implements JMSConsumer {
        private final MessageConsumer consumer;
        private final java.util.function.Consumer<Message> received;

        Consumer(MessageConsumer consumer, java.util.function.Consumer<Message> received) {
            this.consumer = consumer;
            this.received = received;
        }

        private Message seen(Message m) {
            if (m != null) received.accept(m);
            return m;
        }

        @Override
        public String getMessageSelector() {
            return Context.call(consumer::getMessageSelector);
        }

        /**
         * This returns the wrapper built in setMessageListener, which hands each message to the
         * received callback first, not the listener that was passed in. JMS has getMessageListener
         * return the listener that was set.
         */
        @Override
        public MessageListener getMessageListener() {
            return Context.call(consumer::getMessageListener);
        }

        @Override
        public void setMessageListener(MessageListener listener) {
            Context.call(() -> {
                consumer.setMessageListener(listener == null ? null : m -> listener.onMessage(seen(m)));
                return null;
            });
        }

        @Override
        public Message receive() {
            return seen(Context.call(consumer::receive));
        }

        @Override
        public Message receive(long timeout) {
            return seen(Context.call(() -> consumer.receive(timeout)));
        }

        @Override
        public Message receiveNoWait() {
            return seen(Context.call(consumer::receiveNoWait));
        }

        @Override
        public void close() {
            Context.call(() -> { consumer.close(); return null; });
        }

        private static <T> T body(Message m, Class<T> c) {
            return m == null ? null : Context.call(() -> m.getBody(c));
        }

        @Override
        public <T> T receiveBody(Class<T> c) {
            return body(receive(), c);
        }

        @Override
        public <T> T receiveBody(Class<T> c, long timeout) {
            return body(receive(timeout), c);
        }

        @Override
        public <T> T receiveBodyNoWait(Class<T> c) {
            return body(receiveNoWait(), c);
        }
    }
}
