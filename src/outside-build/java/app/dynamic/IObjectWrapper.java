/*
 * Binder interface for a wrapped object, with Stub as the base for local implementations. Stub
 * registers under a descriptor string and asInterface looks up that same string. The two must stay
 * identical, or local objects would always be wrapped in a proxy.
 */
package app.dynamic;

import android.os.IBinder;
import android.os.IInterface;

public interface IObjectWrapper extends IInterface {
    abstract class Stub extends stubs.BinderStub implements IObjectWrapper {
        public Stub() {
            // 本地接口标识符
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        public static IObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // 看能否找到IBinder的接口对象
            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            // 如果是本地实现的接口实例，则直接转型返回
            if (queryLocalInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) queryLocalInterface;
            }
            // 否则用代理类ObjectWrapperProxy包装远程binder返回
            return new ObjectWrapperProxy(binder);
        }
    }
}
