#!/usr/bin/env bash
# Generate-sources step of the app module:
#  1. copies src/main/java into app/target/generated-sources/main, less the files named in build/excluded.txt
#     (files that do not compile yet);
#  2. links the resources with Debian's aapt (R classes for the app and every AAR, and the resource APK);
#  3. tells Robolectric where the resource APK and the manifest are.
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
target="$root/app/target"
src="$target/generated-sources/main"
rdir="$target/generated-sources/r"
rm -rf "$src" "$rdir" && mkdir -p "$src" "$rdir" "$target/test-classes"
cp -r "$root/src/main/java/." "$src/"
grep -vE '^\s*(#|$)' "$root/build/excluded.txt" | while read -r f; do rm -f "$src/$f"; done

aars="$root/aars/target/aars"
args=() pkgs="com.soldetec.business:com.xyz.sdk.e.hezan:com.xyz.sdk.e.core"
for d in "$aars"/*/; do
  [ -d "$d/res" ] && args+=(-S "$d/res")
  p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  [ -n "$p" ] && pkgs="$pkgs:$p"
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  --extra-packages "$pkgs" -I /usr/share/android-framework-res/framework-res.apk -J "$rdir" -F "$target/app.ap_"

mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_custom_package=com.soldetec.wanduoduo
PROPS
