/*
 * Holds permission names as string constants for code that refers to them.
 */
package kannur.com.film;

public final class Manifest {

    public static final class permission {
        public static final String MAPS_RECEIVE="kannur.com.film.permission.MAPS_RECEIVE";
        public static final String C2D_MESSAGE = "com.example.gcm.permission.C2D_MESSAGE";
    }
}
