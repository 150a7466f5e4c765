/*
 * Invocation handler behind the dynamic listener proxy. It picks the call by method name alone,
 * forwarding onInactive and onFinalResult to the SpeechListener and ignoring every other name.
 */
package net.daum.adam.publisher.impl.mraid;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

final class SpeechProxyHandler implements InvocationHandler {
    public SpeechProxyHandler(SpeechListener listener) {
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object proxy, Method method, Object[] args) {
        if (method.getName().equals("onInactive")) {
            listener.onInactive();
        } else if (method.getName().equals("onEnergyChanged")) {
        } else if (method.getName().equals("onEPD")) {
        } else if (method.getName().equals("onReady")) {
        } else if (method.getName().equals("onPartialResult")) {
        } else if (method.getName().equals("onFinalResult")) {
            // The first argument is taken as the String array of final results.
            String[] result = (String[]) args[0];
            listener.onFinalResult(result);
        } else if (method.getName().equals("onError")) {
            int errorCode = (Integer) args[0];
        }

        return proxy;
    }

    final SpeechListener listener;
}
