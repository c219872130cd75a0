/*
 * A stand-in for the SDK's repackaged VirtualView template engine (com.vivo.advv, a copy of
 * Alibaba's Tangram VirtualView): only the members the ad views call, the rendering handed on to
 * plain Android views.
 */
package com.vivo.advv.vaf.framework;

import com.vivo.advv.vaf.virtualview.event.EventData;
import com.vivo.advv.vaf.virtualview.event.IEventProcessor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The template's event processors by event type (0 click). An emitted event goes to the type's
 * processors in order until one takes it.
 */
public class EventManager {

    private final Map<Integer, List<IEventProcessor>> processors = new HashMap<>();

    public void register(int type, IEventProcessor processor) {
        List<IEventProcessor> list = processors.get(type);
        if (list == null) {
            list = new ArrayList<>();
            processors.put(type, list);
        }
        list.add(processor);
    }

    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> list = processors.get(type);
        if (list != null) {
            for (IEventProcessor processor : list) {
                if (processor.process(data)) {
                    return true;
                }
            }
        }
        return false;
    }
}
