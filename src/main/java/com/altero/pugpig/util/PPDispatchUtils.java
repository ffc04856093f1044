/*
 * Calls a method by its name through reflection, either at once or after a delay on the main
 * thread. setAccessible lets private methods be called too.
 */
package com.altero.pugpig.util;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public class PPDispatchUtils {

    public static void performNewSelectorAfterDelay(Object target, String name, Object arg, double seconds) {
        // Seconds become milliseconds, truncated, so 0.25 gives 250 ms.
        new Handler(Looper.getMainLooper()).postDelayed(() -> perform(target, name, arg), (long)(seconds * 1000));
    }

    // Calls target's method of that name (any access, own or inherited) with no argument or with arg.
    public static void perform(Object target, String name, Object arg) {
        // The search starts with the target's class and moves up through each superclass, taking
        // the first declared method with this name and at most one parameter; among overloads, the
        // pick follows getDeclaredMethods order, which is unspecified.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() <= 1) {
                    try {
                        m.setAccessible(true);
                        // A one-parameter method receives arg whatever its type; a mismatched type
                        // makes invoke throw IllegalArgumentException, which is not a
                        // ReflectiveOperationException and so escapes unwrapped.
                        m.invoke(target, m.getParameterCount() == 0 ? new Object[0] : new Object[]{arg});
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
        // This point is reached only when no class in the chain declares a matching method.
        throw new IllegalArgumentException("No method " + name);
    }
}
