/*
 * Calls methods by name through reflection. invokeMethod works on an instance and takes its
 * parameter types from the runtime classes of the arguments; invokeStaticMethod works on a class
 * named by string, with one declared parameter type.
 */
package com.quavonex.hongbao.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static Object invokeMethod(Object target, String methodName, Object... params) throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Class<?>[] paramTypes = null;
        if (params != null) {
            paramTypes = new Class<?>[params.length];
            for (int i = 0; i < paramTypes.length; i++) {
                if (params[i] == null) {
                    paramTypes[i] = null;
                    continue;
                }
                // Runtime classes must match the declared parameter types exactly, so a method
                // declared with int, Object or an interface is not found for an Integer or a
                // concrete argument. getDeclaredMethod also sees only methods declared on the
                // target's own class, not inherited ones.
                paramTypes[i] = params[i].getClass();
            }
        }

        Method method = target.getClass().getDeclaredMethod(methodName, paramTypes);
        method.setAccessible(true);
        return method.invoke(target, params);
    }

    public static String logTag = "QMOSDK::ReflectionUtils";

    public static Object invokeStaticMethod(String className, String methodName, Class<?> paramType, Object param) {
        Object result = null;
        try {
            Class<?> clazz = Class.forName(className);
            Method method = clazz.getDeclaredMethod(methodName, paramType);
            result = method.invoke(null, param);
        } catch (Exception e) {
            Log.e(logTag, "invokeStaticMethod,className:" + className + "\n" + e.getMessage());
            e.printStackTrace();
        }
        return result;
    }

}
