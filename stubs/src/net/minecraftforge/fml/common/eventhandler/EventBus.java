// Stand-in for the game (Minecraft Forge 1.8.9): plain replacement so the mod can build and run here.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handler gets every posted event of its parameter's class or a subclass of it. Handlers run
 * by priority, HIGHEST first, and in registration order within one priority; once the event is
 * cancelled, only handlers with receiveCanceled still get it.
 */
public class EventBus {
    private static final class Handler {
        final Object target;
        final Method method;
        final SubscribeEvent annotation;

        Handler(Object target, Method method) {
            this.target = target;
            this.method = method;
            this.annotation = method.getAnnotation(SubscribeEvent.class);
        }
    }

    private final List<Handler> handlers = new ArrayList<Handler>();
    /** Registering an object that is already registered does nothing. */
    private final Map<Object, Boolean> registered = new IdentityHashMap<Object, Boolean>();

    public void register(Object target) {
        if (registered.put(target, Boolean.TRUE) != null) {
            return;
        }
        for (Method method : target.getClass().getMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class)) {
                continue;
            }
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length != 1 || !Event.class.isAssignableFrom(parameters[0])) {
                throw new IllegalArgumentException("Method " + method
                        + " has @SubscribeEvent but does not take exactly one Event");
            }
            method.setAccessible(true);
            handlers.add(new Handler(target, method));
        }
    }

    public boolean post(Event event) {
        List<Handler> listeners = new ArrayList<Handler>();
        for (Handler handler : handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                listeners.add(handler);
            }
        }
        // The sort is stable, so registration order is kept within one priority.
        Collections.sort(listeners, new Comparator<Handler>() {
            @Override
            public int compare(Handler first, Handler second) {
                return first.annotation.priority().compareTo(second.annotation.priority());
            }
        });
        for (Handler handler : listeners) {
            if (event.isCanceled() && !handler.annotation.receiveCanceled()) {
                continue;
            }
            try {
                handler.method.invoke(handler.target, event);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
        return event.isCanceled();
    }
}
