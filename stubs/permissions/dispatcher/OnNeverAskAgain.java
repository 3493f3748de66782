/* Stand-in for PermissionsDispatcher (permissions.dispatcher.OnNeverAskAgain): method marker only;
   no annotation processor runs, the project's hand-written *Permissions helpers do the work (stubs/, not the real library) */
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface OnNeverAskAgain {
    /** The permissions the annotated method is about. */
    String[] value();
}
