package android.databinding;

/**
 * The binding component type of data binding 1.x, which the app's annotation processor would
 * generate. Every binding adapter the bindings use is static, so it has no members.
 */
public interface DataBindingComponent {
}
