// Stand-in for RongCloud's bundled EventBus 2 (host: IM server SDK): delivers a posted event to the
// registered objects' public one-argument methods named onEvent*; onEventMainThread runs on the main thread.
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {
    private static final EventBus defaultInstance = new EventBus();
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();

    public static EventBus getDefault() {
        return defaultInstance;
    }

    public void register(Object subscriber) {
        // Registering the same object twice is silently ignored in this stub, unlike EventBus 2,
        // which throws an EventBusException.
        if (!subscribers.contains(subscriber)) subscribers.add(subscriber);
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(final Object event) {
        for (final Object subscriber : subscribers) {
            for (final Method method : subscriber.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (!method.getName().startsWith("onEvent") || params.length != 1 || !params[0].isInstance(event)) continue;
                Runnable call = new Runnable() {
                    @Override
                    public void run() {
                        try {
                            method.invoke(subscriber, event);
                        } catch (InvocationTargetException e) {
                            Log.e("EventBus", "subscriber " + subscriber.getClass().getName() + " threw", e.getCause());
                        } catch (IllegalAccessException e) {
                            Log.e("EventBus", "cannot call " + method, e);
                        }
                    }
                };
                if (method.getName().equals("onEventMainThread") && Looper.myLooper() != Looper.getMainLooper()) {
                    new Handler(Looper.getMainLooper()).post(call);
                } else {
                    // onEventBackgroundThread and onEventAsync run here on the posting thread,
                    // unlike EventBus 2, which hands them to a background executor.
                    call.run();
                }
            }
        }
    }
}
