// Stand-in for TakePhoto (com.jph.takephoto.model.InvokeParam, named a where the app uses it): a TakePhoto call held while
// permissions are asked for; b() = getMethod.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class a {

    public final Object proxy;
    public final Method method;
    public final Object[] args;

    public a(Object proxy, Method method, Object[] args) {
        this.proxy = proxy;
        this.method = method;
        this.args = args;
    }

    public Method b() {
        return method;
    }
}
