// Stand-in for TakePhoto (com.jph.takephoto.permission.TakePhotoInvocationHandler, named b where the app uses it): wraps a
// TakePhoto so each call first asks the listener; a call that must wait for permissions is held, not run.
// b.a(listener) = of(listener), a(takePhoto) = bind(takePhoto).
package com.jph.takephoto.permission;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class b implements InvocationHandler {

    private final a listener;
    private com.jph.takephoto.app.a delegate;

    private b(a listener) {
        this.listener = listener;
    }

    public static b a(a listener) {
        return new b(listener);
    }

    public Object a(com.jph.takephoto.app.a delegate) {
        this.delegate = delegate;
        return Proxy.newProxyInstance(com.jph.takephoto.app.a.class.getClassLoader(),
                new Class<?>[]{com.jph.takephoto.app.a.class}, this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        PermissionManager.TPermissionType type = listener.a(new com.jph.takephoto.model.a(proxy, method, args));
        if (type == PermissionManager.TPermissionType.WAIT) return null;
        try {
            return method.invoke(delegate, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
