// Stand-in for React Native's DeviceEventManagerModule: the native side of JS's DeviceEventEmitter.
// There is no JS here, so the emitter keeps the events it is given, in order, as JS would receive
// them.
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }

    /** The emitter one React context hands out; what it was given is readable through getEvents. */
    public static class EventEmitter implements RCTDeviceEventEmitter {
        private final List<Object[]> events = new ArrayList<>();

        @Override
        public synchronized void emit(String eventName, Object data) {
            events.add(new Object[]{eventName, data});
        }

        /** Each entry is {eventName, data}, oldest first. */
        public synchronized List<Object[]> getEvents() {
            return Collections.unmodifiableList(new ArrayList<>(events));
        }
    }
}
