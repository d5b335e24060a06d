// Stand-in for the permission requester's result callback (obfuscated a.e.a.j of a permission library
// that no registry serves). b: the permissions granted and whether all asked were granted; a: the
// permissions denied (all-granted is then false).
package a.e.a;

import java.util.List;

public interface j {
    void b(List<String> permissions, boolean allGranted);

    void a(List<String> permissions, boolean allGranted);
}
