package rmkj.app.dailyshanxi;

/**
 * Holds the custom permission the push service uses to deliver messages.
 */
public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="rmkj.app.dailyshanxi.permission.JPUSH_MESSAGE";
    }
}
