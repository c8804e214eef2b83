/*
 * Binder interface with no methods of its own, passed to the settings manager through setListener.
 */
package ads.client;

import android.os.IInterface;

public interface SettingsListener extends IInterface { }
