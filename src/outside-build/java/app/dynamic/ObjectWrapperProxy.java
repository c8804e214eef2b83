/*
 * Caller-side IObjectWrapper for a binder owned elsewhere, using the same descriptor that Stub
 * checks.
 */
package app.dynamic;

import android.os.IBinder;

import proxies.BinderProxy;

public final class ObjectWrapperProxy extends BinderProxy implements IObjectWrapper {
    // 存储真正的接口实例的binder
    public ObjectWrapperProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.dynamic.IObjectWrapper", 2);
    }
}
