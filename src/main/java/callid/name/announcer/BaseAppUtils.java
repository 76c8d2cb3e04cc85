/*
 * An empty final class that declares no fields or methods.
 */
package callid.name.announcer;

public final class BaseAppUtils {
}
