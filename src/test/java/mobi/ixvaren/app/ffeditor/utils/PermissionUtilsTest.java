package mobi.ixvaren.app.ffeditor.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import org.junit.Test;

/** The permission result check VideoActivity runs its pending action on. */
public class PermissionUtilsTest {
    @Test
    public void onlyANonEmptyAllGrantedResultCounts() {
        int ok = PackageManager.PERMISSION_GRANTED;
        int no = PackageManager.PERMISSION_DENIED;
        assertTrue(PermissionUtils.allGranted(null, new int[] {ok, ok}));
        assertFalse(PermissionUtils.allGranted(null, new int[] {ok, no}));
        // a cancelled request comes back with no results
        assertFalse(PermissionUtils.allGranted(null, new int[0]));
    }
}
