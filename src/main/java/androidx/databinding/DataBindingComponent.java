package androidx.databinding;

/**
 * The app's binding component: its layouts use no binding adapters that need an instance, so it has no
 * members. DataBindingUtil and the *BindingImpl classes pass it through.
 */
public interface DataBindingComponent {
}
