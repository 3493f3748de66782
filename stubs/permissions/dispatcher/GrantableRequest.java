/* Stand-in for PermissionsDispatcher (permissions.dispatcher.GrantableRequest) (stubs/, not the real library) */
package permissions.dispatcher;

/** A permission request that can also run the guarded action once the permission is granted. */
public interface GrantableRequest extends PermissionRequest {
    /** Runs the action that needed the permissions. */
    void grant();
}
