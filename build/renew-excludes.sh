#!/usr/bin/env bash
# Renews pom.xml's compile-set excludes: runs ../shared/compile-set on the real class path and the
# generated R, and puts its exclude lines between the compile-set markers.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -q -B generate-sources dependency:build-classpath -Dmdep.outputFile=target/cp.txt >/dev/null
# the R$*.java twins of the generated R stay out (pom.xml excludes them): set them aside meanwhile
twins=src/main/java/com/seltalin/picture
mkdir -p target/r-twins && mv "$twins"/R\$*.java target/r-twins/
trap 'mv target/r-twins/R\$*.java "$twins"/' EXIT
../shared/compile-set --cp "$(cat target/cp.txt):target/aar/aar-classes.jar" --src target/generated-sources/r
python3 - <<'PY'
import re
p = open('pom.xml').read()
ex = '\n'.join('            ' + l.strip() for l in open('target/compile-set/excludes.xml').read().strip().split('\n') if l.strip())
p = re.sub(r'(<!-- compile-set:begin -->\n).*?(\s*<!-- compile-set:end -->)', lambda m: m.group(1) + ex + m.group(2), p, flags=re.S)
open('pom.xml', 'w').write(p)
PY
