package androidx.databinding;

/**
 * Holds the binding adapters of the app's layouts; fragment_main has none, so it is empty.
 */
public interface DataBindingComponent {
}
