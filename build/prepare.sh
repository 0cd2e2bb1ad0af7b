#!/usr/bin/env bash
# generate-sources step: copies src/main/java and stubs/ to $B/src, then Debian's aapt writes R for the app
# and its libraries there and the resource apk that Robolectric reads.
set -euo pipefail
B=$1; ROOT=$(pwd)
rm -rf "$B/src" "$B/libres"; mkdir -p "$B/src" "$B/libres" "$B/test-classes/com/android/tools"
cp -r src/main/java/. "$B/src/"
[ -d stubs ] && cp -r stubs/. "$B/src/"
# Library resources, rewritten for this aapt; R for every library package but the two committed ones.
LIBRES=(); PACKAGES=""
for d in target/aar/*/; do
  n=$(basename "$d")
  if [ -d "$d/res" ]; then cp -r "$d/res" "$B/libres/$n"; LIBRES+=(-S "$B/libres/$n"); fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case "$pkg" in com.rennevan.imagepicker|androidx.lifecycle.runtime) ;; *) [ -s "$d/R.txt" ] && PACKAGES="$PACKAGES:$pkg";; esac
done
find "$B/libres" -path '*/values*' -name '*.xml' -exec sed -i -E \
  's#<id name="([^"]*)" */>#<item type="id" name="\1"/>#g; s#(<attr name="android:[^"]*") format="[^"]*"#\1#g; s#<attr format="[^"]*" (name="android:)#<attr \1#g' {} +
find "$B/libres" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
grep -rl 'android:lStar' "$B/libres" | xargs -r sed -i '/android:lStar/d' || true
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${LIBRES[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$B/src" --extra-packages "${PACKAGES#:}" -F "$B/resources.ap_"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$B/resources.ap_
android_merged_assets=$ROOT/src/main/assets
android_custom_package=in.cmt
PROPS
