package rmkj.app.dailyshanxi;

/**
 * Holds the custom permissions: the push service's, and the one that keeps the app's own
 * receivers private before API 33.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="rmkj.app.dailyshanxi.permission.JPUSH_MESSAGE";
        public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION="rmkj.app.dailyshanxi.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
    }
}
