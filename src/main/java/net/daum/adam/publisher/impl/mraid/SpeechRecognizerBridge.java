/*
 * Wraps a recognizer class that may be absent, reaching it only by reflection through its class
 * name string. Each method looks the class up again by that name, finds its method and invokes it
 * on the stored instance. If construction failed the instance is null and every method does
 * nothing, and reflection failures are logged or ignored rather than thrown. startListening also
 * registers a dynamic proxy so recognizer callbacks reach a SpeechListener.
 */
package net.daum.adam.publisher.impl.mraid;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import net.daum.adam.publisher.impl.AdLogger;

public class SpeechRecognizerBridge {
    private Object recognizer = null;

    public SpeechRecognizerBridge(Context context) {
        // Only a null context throws; any reflection failure below leaves recognizer null.
        if (context == null) {
            throw new NullPointerException("Context cannot be null!");
        }

        try {
            Class<?> aClass = Class.forName("com.a.a.a.a");
            Constructor<?> init = aClass.getConstructor(Context.class);
            recognizer = init.newInstance(context);
        } catch (Exception e) {
            // ignore
        }
    }

    public final void startListening(SpeechListener listener) {
        if (recognizer != null) {
            try {
                Class<?> aClass = Class.forName("com.a.a.a.a");

                if (aClass != null) {
                    // [s] setListener & ProxyHandler 구현...
                    Class<?>[] classes = aClass.getDeclaredClasses();
                    Class<?> listenerClass = null;
                    for (Class<?> c : classes) {
                        // Matches the nested listener interface by its full name, ignoring case;
                        // if none matches, no listener is set but listening still starts.
                        if (c.isInterface() && c.getName().equalsIgnoreCase("com.dialoid.speech.recognition.SpeechRecognizer$Listener")) {
                            listenerClass = c;
                            break;
                        }
                    }
                    if (listenerClass != null) {
                        Class<?>[] params = {listenerClass};
                        Method setListener = aClass.getMethod("setListener", params);

                        InvocationHandler handler = new SpeechProxyHandler(listener);
                        // The params array doubles as the proxy's interface list, so the proxy
                        // implements just the listener interface and routes every call to
                        // SpeechProxyHandler.
                        Object listenerObject = Proxy.newProxyInstance(listenerClass.getClassLoader(), params, handler);

                        if (listenerObject != null) {
                            setListener.invoke(recognizer, listenerObject);
                        }
                    }

                    Method startListening = aClass.getMethod("startListening");
                    startListening.invoke(recognizer);
                }
            } catch (Exception e) {
                AdLogger.log(TAG, e.toString(), e);
            }
        }
    }

    public final void setUuid(String uuid) {
        try {
            if (recognizer != null) {
                Class<?> aClass = Class.forName("com.a.a.a.a");
                if (aClass != null) {
                    Method setUUID = aClass.getMethod("setUUID", new Class<?>[]{String.class});
                    // Logs the resolved method's signature before calling it.
                    AdLogger.log(TAG, setUUID.toString());

                    setUUID.invoke(recognizer, uuid);
                }
            }
        } catch (Exception e) {
            AdLogger.log(TAG, e.toString(), e);
        }
    }

    public final void cancel() {
        try {
            if (recognizer != null) {
                Class<?> aClass = Class.forName("com.a.a.a.a");
                if (aClass != null) {
                    Method cancel = aClass.getMethod("cancel");
                    cancel.invoke(recognizer);
                }
            }
        } catch (Exception e) {
            AdLogger.log(TAG, e.toString(), e);
        }
    }

    private final static String TAG = SpeechRecognizerBridge.class.getSimpleName();
}
