// Stand-in for the TakePhoto library's InvokeParam: one TakePhoto call caught by
// TakePhotoInvocationHandler (the TakePhotoImpl it was meant for, the method and its arguments),
// kept while a permission answer is pending so it can be made afterwards.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam {

    private final Object target;
    private final Method method;
    private final Object[] args;

    public InvokeParam(Object target, Method method, Object[] args) {
        this.target = target;
        this.method = method;
        this.args = args;
    }

    public Object getTarget() {
        return target;
    }

    public Method getMethod() {
        return method;
    }

    public Object[] getArgs() {
        return args;
    }
}
