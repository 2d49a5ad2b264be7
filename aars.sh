#!/usr/bin/env bash
# Puts the classes of the AARs in target/aars into target/classes, then makes R for the app and each
# library, and the resources apk that Robolectric loads, with Debian's aapt 1 (which can't read some
# newer AAR resources: those are rewritten first).
set -euo pipefail
cd "$(dirname "$0")/target"
mkdir -p classes generated-sources/r
res=() packages=()
for aar in aars/*.aar; do
  dir=${aar%.aar}
  rm -rf "$dir" && mkdir -p "$dir" && (cd "$dir" && jar xf "../$(basename "$aar")")
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    if [ -f "$jar" ]; then (cd classes && jar xf "../$jar"); fi
  done
  if [ -d "$dir/res" ]; then
    find "$dir/res" -name '*.xml' -exec sed -i -E \
      -e 's|<id name="([^"]*)"\s*/>|<item type="id" name="\1"/>|g' \
      -e 's|@android:color/system_[a-z0-9_]*|#FF808080|g' \
      -e 's|@android:dimen/system_app_widget_[a-z_]*|16dp|g' \
      -e 's/android:(clipToOutline|lStar)="[^"]*"//g' \
      -e '/<(item|attr) name="android:/d' {} +
    res+=(-S "$dir/res")
  fi
  if [ -f "$dir/R.txt" ]; then
    packages+=("$(grep -oE 'package="[^"]+"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  fi
done
rm -f classes/META-INF/MANIFEST.MF classes/module-info.class
aapt package -f -m --auto-add-overlay --no-version-vectors -M ../src/main/AndroidManifest.xml \
  -S ../src/main/res "${res[@]}" -I /usr/share/android-framework-res/framework-res.apk \
  -J generated-sources/r -F resources.ap_ --extra-packages "$(IFS=:; echo "${packages[*]}")"
javac -nowarn -d classes $(find generated-sources/r -name R.java)
