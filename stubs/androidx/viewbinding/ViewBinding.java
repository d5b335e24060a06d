// Stand-in for androidx.viewbinding (artifact androidx.databinding:viewbinding, left out of the build
// with the rest of androidx.databinding): the interface that colorpickerview's own view bindings
// implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
