#!/bin/bash
# Build step (called by the pom in generate-sources): unpacks each AAR's classes and resources, then
# makes R for this app, the union SDK and every AAR package, and the resource apk that Robolectric reads.
set -e
cd "$(dirname "$0")/.."
build=${1:-target}
out=$build/aapt
rm -rf "$out/libs" && mkdir -p "$out/jars" "$out/libs" "$out/r"
packages=com.lannevel.union.sdk
res=()
for f in "$build"/aars/*.aar; do
  name=$(basename "$f" .aar)
  unzip -oq "$f" classes.jar -d "$out/jars/$name" 2>/dev/null || true
  unzip -oq "$f" 'res/*' AndroidManifest.xml -d "$out/libs/$name" 2>/dev/null || true
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$out/libs/$name/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && packages="$packages:$pkg"
  if [ -d "$out/libs/$name/res" ]; then
    # Debian's aapt reads ids only in their long form.
    find "$out/libs/$name/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name="\([^"]*\)"\s*\/>/<item type="id" name="\1"\/>/g' {} +
    res+=(-S "$out/libs/$name/res")
  fi
done
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$packages" \
  -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J "$out/r" -F "$out/resources.ap_"
