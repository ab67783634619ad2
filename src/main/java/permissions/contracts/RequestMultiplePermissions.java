/*
 * Requests several runtime permissions and reports the outcome as a map from permission name to a
 * granted flag. createIntent builds the request intent that carries the names.
 * getSynchronousResult is consulted first and skips the request when every permission is already
 * granted. parseResult turns the returned name and grant-result arrays into the map.
 */
package permissions.contracts;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RequestMultiplePermissions extends ActivityResultContract<String[], Map<String, Boolean>> {
    static Intent buildRequestIntent(String[] permissions) {
        // parseResult reads the names back from this same extra key in the returned intent.
        return new Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS").putExtra("androidx.activity.result.contract.extra.PERMISSIONS", permissions);
    }

    @Override
    public Intent createIntent(Context context, String[] permissions) {
        return buildRequestIntent(permissions);
    }

    // Returns a result right away when every permission is already granted, otherwise null
    @Override
    public ActivityResultContract.SynchronousResult<Map<String, Boolean>> getSynchronousResult(Context context, String[] permissions) {
        // A null or empty array yields an empty map at once, so no request is launched.
        if (permissions != null) {
            if (permissions.length == 0)
                return new ActivityResultContract.SynchronousResult<Map<String, Boolean>>(Collections.emptyMap());
            ArrayMap<String, Boolean> grantStates = new ArrayMap<>();
            boolean allGranted = true;
            for (String permission : permissions) {
                boolean granted;
                // A check result of 0, PERMISSION_GRANTED, counts as granted; any other value
                // counts as denied.
                if (ContextCompat.checkSelfPermission(context, permission) == 0)
                    granted = true;
                else
                    granted = false;
                grantStates.put(permission, Boolean.valueOf(granted));
                if (!granted)
                    allGranted = false;
            }
            if (allGranted)
                return new ActivityResultContract.SynchronousResult<Map<String, Boolean>>(grantStates);
            return null;
        }
        return new ActivityResultContract.SynchronousResult<Map<String, Boolean>>(Collections.emptyMap());
    }

    @Override
    public Map<String, Boolean> parseResult(int resultCode, Intent intent) {
        // -1 is RESULT_OK; any other code, such as a cancelled request, gives an empty map.
        if (resultCode != -1)
            return Collections.emptyMap();
        if (intent == null)
            return Collections.emptyMap();
        String[] permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (grantResults != null) {
            if (permissions == null)
                return Collections.emptyMap();
            HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
            int length = permissions.length;
            // The names array drives the loop, and each name is paired with the grant result at
            // the same index. For example, names [A, B] with results [0, -1] give {A=true,
            // B=false}.
            for (int i = 0; i < length; i++) {
                String permission = permissions[i];
                boolean granted;
                if (grantResults[i] == 0) {
                    granted = true;
                } else {
                    granted = false;
                }
                hashMap.put(permission, Boolean.valueOf(granted));
            }
            return hashMap;
        }
        return Collections.emptyMap();
    }
}
