# Build step: rewrites a library's values XML into the form that Debian's aapt (v1) reads:
# aapt2's <id name=".."/> becomes <item type="id" .../>, and an attribute listed twice in one
# declare-styleable is kept once, and a framework attribute is not given a format again;
# android:lStar, which the framework that aapt links against (API 29) lacks, is left out. Usage: fixres.py FILE...
import re, sys
for path in sys.argv[1:]:
    s = open(path, encoding='utf-8').read()
    t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    t = re.sub(r'\s*<attr name="android:lStar"\s*/>|\s+android:lStar="[^"]*"', '', t)
    t = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', t)
    def dedupe(m):
        seen, out = set(), []
        for line in m.group(0).split('\n'):
            a = re.search(r'<attr name="([^"]+)"\s*/>', line)
            if a:
                if a.group(1) in seen:
                    continue
                seen.add(a.group(1))
            out.append(line)
        return '\n'.join(out)
    t = re.sub(r'<declare-styleable[^>]*>.*?</declare-styleable>', dedupe, t, flags=re.S)
    if t != s:
        open(path, 'w', encoding='utf-8').write(t)
