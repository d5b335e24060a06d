// Stand-in for androidx.viewbinding (artifact androidx.databinding:viewbinding, left out of the build
// with the rest of androidx.databinding): the child lookup that colorpickerview's view bindings call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public class ViewBindings {

    /**
     * The first view with this id inside rootView's children, or null; rootView itself is not a match.
     */
    public static <T extends View> T findChildViewById(View rootView, int id) {
        if (!(rootView instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) rootView;
        for (int i = 0; i < group.getChildCount(); i++) {
            T view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
