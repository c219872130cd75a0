/*
 * Receives messages on the main thread and hands each one to every registered listener, walking
 * the listener list from its last element to its first. One shared instance comes from a holder
 * class. Because the constructor binds to the main looper, handleMessage runs there whichever
 * thread sends the message. If no listener is registered, the message is only logged and then
 * dropped.
 */
package app.messaging;

import app.crypto.util.StringDecoder;
import app.crypto.util.StringDecryptor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.Vector;

/**
 * 消息派发器（{@link Handler}）。<br>
 * <br>
 * 在主线程上把消息派发给所有已注册的消息监听器。
 */
public class MessageDispatcher extends Handler {

    // 日志Tag。
    public static final String TAG = MessageDispatcher.class.getSimpleName();
    // 监听者。
    public Vector<MessageListener> listeners = new Vector<>();

    /**
     * 返回消息派发器实例。
     *
     * @return {@link MessageDispatcher}。
     */
    public static MessageDispatcher getInstance() {
        // The instance is created when InstanceHolder is first initialized, which happens on this
        // first call; JVM class initialization runs that creation once.
        return InstanceHolder.getInstance();
    }

    /**
     * 构造方法。
     */
    public MessageDispatcher() {
        // Binding to the main looper makes every dispatched message reach listeners on the main
        // thread.
        super(Looper.getMainLooper());
        Log.e(TAG, StringDecoder.decode(new byte[]{}, 96));
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int count = getListenerCount();
        // With zero listeners the message goes nowhere beyond the log line.
        if (count > 0) {
            notifyListeners(msg);
        } else {
            Log.e(TAG, StringDecryptor.decryptToString(new byte[]{}, 0));
        }
    }

    /**
     * 当前时刻注册的消息监听器的数量。
     *
     * @return 数量。
     */
    public synchronized int getListenerCount() {
        return listeners.size();
    }

    // 倒序派发消息给所有的消息监听器。
    public final void notifyListeners(Message message) {
        // Works on a snapshot, so a listener that registers or unregisters during this pass
        // changes only later passes. Vector.toArray is synchronized, so the copy is consistent.
        Object[] objects = listeners.toArray();
        // Example: listeners at indexes 0, 1 and 2 are called in the order 2, 1, 0. An exception
        // thrown by one listener skips those at lower indexes.
        for (int i = objects.length - 1; i >= 0; i--) {
            MessageListener listener = (MessageListener) objects[i];
            listener.handleMsg(message);
        }
    }

    /**
     * 消息监听者接口。
     */
    public interface MessageListener {
        /**
         * 处理消息。
         *
         * @param msg {@link Message}。
         */
        void handleMsg(Message msg);
    }

    // 单例持有类。
    public static class InstanceHolder {

        /**
         * Built during holder class initialization, not when the outer class loads.
         */
        public static final MessageDispatcher instance = new MessageDispatcher();

        public static MessageDispatcher getInstance() {
            return instance;
        }
    }
}
