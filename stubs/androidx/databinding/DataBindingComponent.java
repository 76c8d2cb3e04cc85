// Stands in for androidx.databinding.DataBindingComponent, the interface the data-binding compiler
// generates in each app (empty when the app declares no BindingAdapter components). The runtime
// jar refers to it but does not ship it.
package androidx.databinding;

public interface DataBindingComponent {
}
