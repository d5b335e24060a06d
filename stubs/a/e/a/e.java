// Stand-in for the permission requester's interceptor (obfuscated a.e.a package, not served by any
// registry): told when a system permission request starts and when it has ended.
package a.e.a;

import android.app.Activity;

import java.util.List;

public interface e {
    void a(Activity activity, List<String> permissions);

    void b(Activity activity, List<String> permissions);
}
