// Stand-in for androidx.databinding.DataBindingComponent of the androidx data-binding runtime
// (not served by a registry). The app declares no binding adapters, so the component is empty.
package androidx.databinding;

public interface DataBindingComponent {
}
