/*
 * Binder interface with no methods of its own, used to type the listener passed alongside a key.
 */
package ads.client;

import android.os.IInterface;

public interface KeyedListener extends IInterface { }
