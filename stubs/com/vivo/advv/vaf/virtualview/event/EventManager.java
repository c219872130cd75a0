/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

/** Template events by type (0 = click) to their processors. */
public class EventManager {

    private final List<List<IEventProcessor>> processors = new ArrayList<>();

    public void register(int type, IEventProcessor processor) {
        while (processors.size() <= type) {
            processors.add(new ArrayList<IEventProcessor>());
        }
        processors.get(type).add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        boolean handled = false;
        if (type < processors.size()) {
            for (IEventProcessor processor : processors.get(type)) {
                handled |= processor.process(data);
            }
        }
        return handled;
    }
}
