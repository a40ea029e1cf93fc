// Stand-in for Forge's event bus: hands each event to the registered objects' methods marked to subscribe that take it.
package standin;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** subscribe: the version's SubscribeEvent. */
public class EventBus {
    private final Class<? extends Annotation> subscribe;
    private final List<Object> listeners = new CopyOnWriteArrayList<Object>();

    public EventBus(Class<? extends Annotation> subscribe) {
        this.subscribe = subscribe;
    }

    public void register(Object listener) {
        listeners.add(listener);
    }

    /**
     * Handlers have no priorities and events cannot be cancelled: each matching method runs in the
     * order its object was registered. Forge, by contrast, orders handlers by EventPriority and
     * can skip cancelled events.
     */
    public void post(Object event) {
        for (Object listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(subscribe) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e instanceof InvocationTargetException ? e.getCause() : e);
                    }
                }
            }
        }
    }
}
