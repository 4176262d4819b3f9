#!/usr/bin/env bash
# Runs Debian's aapt over the app's res and every unpacked AAR's res (list written by the gmavenplus step).
# Outputs: target/generated-sources/r (R.java for the app and each library package),
#          target/aapt/resources.ap_ (from target/aapt/AndroidManifest.xml, the merged manifest),
#          target/test-classes/com/android/tools/test_config.properties (read by Robolectric).
set -euo pipefail
BASE=$1; TARGET=$2
GEN=$TARGET/generated-sources/r; OUT=$TARGET/aapt
mkdir -p "$GEN" "$OUT" "$TARGET/test-classes/com/android/tools"

res_args=(-S "$BASE/src/main/res")
pkgs=()
while read -r d; do
  [ -n "$d" ] || continue
  if [ -d "$d/res" ] && [ ! -e "$d/.aapt1" ]; then
    # AAR res is written for aapt2; rewrite the forms aapt (v1) rejects, in our unpacked copy only
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i \
      -e 's#<id name=#<item type="id" name=#g' -e 's#</id>#</item>#g' \
      -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" -path '*/layout*' -name '*.xml' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
    touch "$d/.aapt1"
  fi
  [ -d "$d/res" ] && res_args+=(-S "$d/res")
  if [ -s "$d/R.txt" ]; then
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done < "$TARGET/aar/aars.txt"
extra=$(printf '%s\n' "${pkgs[@]}" | sort -u | paste -sd: -)

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$OUT/AndroidManifest.xml" "${res_args[@]}" -A "$BASE/src/main/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$GEN" --extra-packages "$extra" -F "$OUT/resources.ap_"

cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$OUT/AndroidManifest.xml
android_resource_apk=$OUT/resources.ap_
android_custom_package=com.jalvolio.cwf
PROPS
