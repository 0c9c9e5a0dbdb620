/*
 * Binds to a local Android service and exchanges request and reply messages with it through a
 * Messenger, blocking until each reply arrives. bind creates a BindingConnection. Its callbacks
 * record the bound flag, wrap the service binder in remoteMessenger and then notify the caller's
 * ConnectionCallback. execute asks an operator to build a message, sends it through sendMessage
 * and hands the reply back to that operator. The waiting is done by SyncMessenger, which lends out
 * pooled reply handlers, each running on its own HandlerThread, so replies are received off the
 * caller's thread. Until onConnected has fired, remoteMessenger is null and every send returns
 * null.
 */
package com.landicorp.android.landibandb3sdk.services;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.landicorp.android.landibandb3sdk.services.bean.LDAbstractOperator;

import java.util.Objects;
import java.util.Stack;

public class ServiceConnector {
    private String tag = getClass().getSimpleName();
    private Context context;
    private Class<?> serviceClass;
    private Messenger remoteMessenger;

    private BindingConnection connection;
    /**
     * Set true only in onServiceConnected and false only in onServiceDisconnected; bind and unbind
     * read it to decide whether unbindService must be called.
     */
    private boolean bound;


    public ServiceConnector(Context context, Class<?> serviceClass) {
        this.context = context;
        this.serviceClass = serviceClass;
    }

    /**
     * Any connection that is still bound is released first, so one connector never holds two
     * bindings at once.
     */
    public void bind(ConnectionCallback callback) {
        if (connection != null && bound) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        connection = new BindingConnection();
        connection.setCallback(callback);
        Intent intent = new Intent(context, serviceClass);
        // A false return means no connection callback will ever arrive, so the caller is told at
        // once instead of waiting indefinitely.
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            callback.onDisconnected();
        }
    }

    public void unbind() {
        if (connection != null && bound) {
            try {
                context.unbindService(connection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Blocks the calling thread until the service replies, and returns null when there is no
     * service messenger, the send throws RemoteException or the wait is interrupted.
     */
    public Message sendMessage(Message msg) {
        return SyncMessenger.sendAndWait(remoteMessenger, msg);
    }

    /**
     * Returns false without sending when isLegal fails. Otherwise it returns true even when the
     * reply is null, and processMessage then receives that null.
     */
    public boolean execute(LDAbstractOperator operator) {
        boolean valid = operator.isLegal();
        if (valid) {
            operator.processMessage(sendMessage(operator.createMessage()));
        }

        return valid;
    }

    public interface ConnectionCallback {
        void onConnected();

        void onDisconnected();
    }

    private static class SyncMessenger {
        /**
         * The pool gains one object, with a thread that is never stopped, each time obtain finds
         * it empty. Its size therefore equals the highest number of sendAndWait calls that ran at
         * once. instanceCount is used only to number thread names and is changed under the pool
         * lock.
         */
        private static Stack<SyncMessenger> pool = new Stack<>();
        private static int instanceCount = 0;
        private Messenger messenger;
        private HandlerThread thread;
        private ReplyHandler handler;

        private static SyncMessenger obtain() {
            synchronized (pool) {
                SyncMessenger syncMessenger;
                if (pool.isEmpty()) {
                    syncMessenger = new SyncMessenger();
                    syncMessenger.thread = new HandlerThread("SyncHandler-" + instanceCount++);
                    syncMessenger.thread.start();
                    // The reply handler is an inner class of this instance, so it is created
                    // through the new object, and its looper comes from the thread started just
                    // above.
                    syncMessenger.handler = Objects.requireNonNull(syncMessenger).new ReplyHandler(syncMessenger.thread.getLooper());
                    syncMessenger.messenger = new Messenger(syncMessenger.handler);
                } else {
                    syncMessenger = pool.pop();
                }

                return syncMessenger;
            }
        }

        private void release() {
            synchronized (pool) {
                pool.push(this);
            }
        }

        private static Message sendAndWait(Messenger msgr, Message content) {
            SyncMessenger syncMessenger = obtain();
            try {
                if (msgr != null && content != null) {
                    content.replyTo = syncMessenger.messenger;
                    // Sending while holding the lock means handleMessage cannot reach notify until
                    // wait has released the lock, so a reply that arrives very quickly is not
                    // missed.
                    synchronized (syncMessenger.handler.lock) {
                        msgr.send(content);
                        syncMessenger.handler.lock.wait();
                    }
                } else {
                    // Nothing is sent here, so the reply is cleared to keep a value left by the
                    // previous borrower of this pooled object from being returned.
                    syncMessenger.handler.reply = null;
                }
            } catch (InterruptedException e) {
                syncMessenger.handler.reply = null;
            } catch (RemoteException e) {
                syncMessenger.handler.reply = null;
            }

            // The reply is read before release, because another caller may take this object from
            // the pool and overwrite the field once it is back.
            Message reply = syncMessenger.handler.reply;
            syncMessenger.release();

            return reply;
        }

        private class ReplyHandler extends Handler {
            private Object lock = new Object();
            private Message reply;

            private ReplyHandler(Looper looper) {
                super(looper);
            }

            @Override
            public void handleMessage(Message msg) {
                // The looper recycles msg after this method returns, so its contents are copied
                // into a fresh Message before the waiting thread is woken.
                reply = Message.obtain();
                reply.copyFrom(msg);

                synchronized (lock) {
                    lock.notify();
                }
            }
        }
    }

    /**
     * Declared as a non-static inner class so its callbacks can write the connector's bound,
     * remoteMessenger and connection fields; setCallback must run before bindService, as bind
     * does.
     */
    class BindingConnection implements ServiceConnection {
        private ConnectionCallback callback;

        public BindingConnection() {
        }

        public void setCallback(ConnectionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bound = true;
            remoteMessenger = new Messenger(iBinder);
            callback.onConnected();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            bound = false;
            callback.onDisconnected();
            // Clearing the field, together with bound being false, makes the next bind skip
            // unbindService for this dropped connection.
            connection = null;
        }
    }
}
