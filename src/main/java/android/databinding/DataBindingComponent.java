package android.databinding;

/**
 * The binding component handed to every binding class. No binding adapter here is an instance
 * method, so it has no getters.
 */
public interface DataBindingComponent {
}
