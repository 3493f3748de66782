/* Stand-in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest) (stubs/, not the real library) */
package permissions.dispatcher;

/** A pending permission request that a rationale screen continues or drops. */
public interface PermissionRequest {
    /** Asks the system for the permissions again. */
    void proceed();

    /** Gives up on the request. */
    void cancel();
}
