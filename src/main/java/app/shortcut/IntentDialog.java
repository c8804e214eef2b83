/*
 * Builds and shows a dialog asking for a name, package name and intent action, optionally
 * prefilled from an earlier IntentInfo. The positive button is created without a handler. Once the
 * dialog shows, DialogShowListener attaches IntentInputClickListener, which validates the fields,
 * builds the Intent and reports an IntentInfo to the caller's OnIntentPickedListener. The negative
 * button cancels through the shared CancelClickListener. Layout inflation uses the activity passed
 * in, while the title and button text come from the context given at construction.
 */
package app.shortcut;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evrelix.telreno.R;

import kotlin.jvm.internal.Intrinsics;

public final class IntentDialog {
    public final Context context;

    public interface OnIntentPickedListener {
        void onIntentPicked(IntentInfo intentInfo);
    }

    /**
     * Value object for one picked intent: the Intent plus the package, action and name it was
     * built from. Equality and hash cover all four fields, intent first.
     */
    public static final class IntentInfo {
        public final String action;
        public final Intent intent;
        public final String name;
        public final String packageName;

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (!(object instanceof IntentInfo)) {
                return false;
            }
            IntentInfo intentInfo = (IntentInfo) object;
            if (!Intrinsics.areEqual(this.intent, intentInfo.intent)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.packageName, intentInfo.packageName)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.action, intentInfo.action)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, intentInfo.name)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the four hashes left to right with multiplier 31: ((h(intent)*31 +
            // h(packageName))*31 + h(action))*31 + h(name).
            return (((((this.intent.hashCode() * 31) + this.packageName.hashCode()) * 31) + this.action.hashCode()) * 31) + this.name.hashCode();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("IntentInfo(intent=");
            sb.append(this.intent);
            sb.append(", packageName=");
            sb.append(this.packageName);
            sb.append(", action=");
            sb.append(this.action);
            sb.append(", name=");
            sb.append(this.name);
            sb.append(')');
            return sb.toString();
        }

        /**
         * The strings must be non-null; IntentInputClickListener passes the entered package name,
         * the trimmed action and the entered name.
         */
        public IntentInfo(Intent intent2, String str, String str2, String str3) {
            Intrinsics.checkNotNullParameter(str, "packageName");
            Intrinsics.checkNotNullParameter(str2, "action");
            Intrinsics.checkNotNullParameter(str3, "name");
            this.intent = intent2;
            this.packageName = str;
            this.action = str2;
            this.name = str3;
        }
    }

    public IntentDialog(Context context2) {
        this.context = context2;
    }

    public final void showIntentDialog(Activity activity, OnIntentPickedListener onIntentPickedListener, IntentInfo intentInfo) {
        // Inflated without a parent because the AlertDialog adds the view itself through setView.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_intent, null);
        EditText editText = (EditText) inflate.findViewById(R.id.name);
        EditText editText2 = (EditText) inflate.findViewById(R.id.package_name);
        EditText editText3 = (EditText) inflate.findViewById(R.id.intent_action);
        // With null, the fields start empty, as for a new intent.
        if (intentInfo != null) {
            editText.setText(intentInfo.name);
            editText2.setText(intentInfo.packageName);
            editText3.setText(intentInfo.action);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(this.context.getString(R.string.intent));
        builder.setView(inflate);
        // A null listener keeps the button visible but leaves its click handling to
        // DialogShowListener.
        builder.setPositiveButton(this.context.getString(android.R.string.ok), null);
        builder.setNegativeButton(this.context.getString(android.R.string.cancel), CancelClickListener.INSTANCE);
        AlertDialog alertDialog = builder.create();
        alertDialog.setOnShowListener(new DialogShowListener(alertDialog, editText, editText2, editText3, this, onIntentPickedListener));
        alertDialog.show();
    }
}
