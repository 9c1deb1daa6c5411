/*
 * Holds a permission-name constant, nested the same way as android.Manifest.permission.
 */
package john.com.mykit;

/**
 * Custom Manifests for MyKit
 *
 */

public final class Manifest {

    public static final class permission {

        public static final String FLASHLIGHT = "android.permission.FLASHLIGHT";

    }

}
