package androidx.databinding;

/**
 * The application's binding component. No module declares instance binding adapters, so it has no
 * members; bindings pass it through as given.
 */
public interface DataBindingComponent {
}
