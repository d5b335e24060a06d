// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent); no binding adapters
// need instances here, so it declares no getters.
package androidx.databinding;

public interface DataBindingComponent {
}
