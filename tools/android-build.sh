#!/usr/bin/env bash
# Unpacks every AAR that Maven copied to target/aar-files, puts its classes.jar and libs/*.jar onto
# the class path (target/classes), then links the app's resources with every unpacked AAR's res/ in ONE aapt run, so that all R classes
# (the app's, com.telrolin.common's and each library's) hold the same ids, and writes the resource
# APK and test_config.properties that Robolectric loads.
# Debian's aapt (v1) needs three rewrites of the AARs' res/, done on a copy.
set -euo pipefail
base=$1 target=$2 framework=$3
aars=$target/aar res=$target/aar-res gen=$target/generated-sources/r
mkdir -p "$aars" "$target/classes"
for file in "$target"/aar-files/*.aar; do
  name=$(basename "$file" .aar)
  [ "$aars/$name" -nt "$file" ] && continue
  rm -rf "$aars/$name" && unzip -q -o "$file" -d "$aars/$name"
  for jar in "$aars/$name"/classes.jar "$aars/$name"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$target/classes"
  done
done
rm -rf "$res" "$gen" && mkdir -p "$res" "$gen"
dirs=() packages=(com.telrolin.common)
for aar in "$aars"/*/; do
  name=$(basename "$aar")
  [ -f "$aar/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  # support-compat is there for ARouter's classes only; its res/ repeats androidx.core's
  [ -n "$pkg" ] && [ -d "$aar/res" ] && [[ $pkg != android.support.* ]] || continue
  cp -r "$aar/res" "$res/$name"
  find "$res/$name" -path '*/values*/*.xml' -exec sed -i -E \
    -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
    -e '/<attr [^>]*name="android:/ s# format="[^"]*"##' {} +
  find "$res/$name" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
  dirs+=(-S "$res/$name")
  packages+=("$pkg")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" -S "$base/stubs/res" "${dirs[@]}" \
  -A "$base/src/main/assets" -I "$framework" -J "$gen" --extra-packages "$extra" \
  -F "$target/resources.ap_"
mkdir -p "$target/test-classes/com/android/tools" "$target/classes/com/android/tools"
for out in test-classes classes; do
  cat > "$target/$out/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.caldania.zhushou
PROPS
done
