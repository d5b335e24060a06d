#!/usr/bin/env bash
# Build step (generate-sources): merges the classes of the unpacked AARs into one jar for the class path,
# and has Debian's aapt write R for the app and its libraries, plus the resource package and config
# that Robolectric reads.
set -euo pipefail
cd "$(dirname "$0")/.."
aar=target/aar
gen=${R_OUT:-target/generated-sources/r}
cfg=${CFG_OUT:-target/generated-test-resources/robolectric/com/android/tools}
apk=${APK_OUT:-$aar/resources.ap_}
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$gen" "$cfg" "$aar/merged"

# 1. the AARs' classes, in one jar
for f in "$aar"/files/*.aar; do
  d="$aar/$(basename "$f" .aar)"
  [[ -d $d && $d -nt $f ]] || { rm -rf "$d"; mkdir -p "$d"; unzip -qo "$f" -d "$d" 'classes.jar' 'AndroidManifest.xml' 'res/*' 'libs/*' 2>/dev/null || true
    [[ -d $d/res ]] && find "$d/res" \( -path '*/values*/*.xml' -o -path '*/color*/*.xml' \) -exec python3 build/fixres.py {} +; }
done
if [[ -z ${SKIP_JAR:-} ]]; then
rm -rf "$aar/merged"; mkdir -p "$aar/merged"
for j in "$aar"/*/classes.jar "$aar"/*/libs/*.jar; do
  [[ -f $j ]] && (cd "$aar/merged" && unzip -qo "../../../$j")
done
rm -f "$aar/aar-classes.jar"
(cd "$aar/merged" && zip -qr ../aar-classes.jar .)
fi

# 2. R and the resource package: the app's res first, then each library's
res=(-S src/main/res) pkgs=(com.seltalin.picture com.solrodex.sticker com.brarefen.common)
for d in "$aar"/*/; do
  [[ $d == */files/ || $d == */merged/ ]] && continue
  [[ -d $d/res && -f $d/AndroidManifest.xml ]] || continue
  res+=(-S "$d/res")
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
extra=$(IFS=:; echo "${pkgs[*]}")
assets=()
[[ -d src/main/assets ]] && assets=(-A src/main/assets)
# aapt v1 refuses a non-ASCII asset name (fonts/手书体.ttf): it is left out of the package
aapt package -f -m --auto-add-overlay --no-version-vectors \
  --ignore-assets '!.svn:!.git:!.ds_store:!*.scc:.*:<dir>_*:!CVS:!thumbs.db:!picasa.ini:!*~:手书体.ttf'  -M src/main/AndroidManifest.xml "${res[@]}" "${assets[@]}" \
  -I "$fw" -J "$gen" --extra-packages "$extra" -F "$apk"

cat > "$cfg/test_config.properties" <<CFG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath "$apk")
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.anzhuohuanji.gyzysfc
CFG
