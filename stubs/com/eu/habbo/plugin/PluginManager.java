// Stand-in for the hotel emulator's plug-in manager (not part of the plug-in): keeps the listeners'
// @EventHandler methods and calls those that take a fired event.
package com.eu.habbo.plugin;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PluginManager {
    private final List<Object[]> handlers = new CopyOnWriteArrayList<>();

    public void registerEvents(HabboPlugin plugin, EventListener listener) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                this.handlers.add(new Object[]{listener, method});
            }
        }
    }

    public <T extends Event> T fireEvent(T event) {
        for (Object[] handler : this.handlers) {
            Method method = (Method) handler[1];
            if (method.getParameterTypes()[0].isAssignableFrom(event.getClass())) {
                try {
                    method.invoke(handler[0], event);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        }
        return event;
    }
}
