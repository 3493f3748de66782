/* Stand-in for PermissionsDispatcher (permissions.dispatcher.RuntimePermissions): class marker;
   no annotation processor runs, the project's own *Permissions helpers do the work (stubs/, not the real library) */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
