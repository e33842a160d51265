#!/bin/bash
# Unpacks the AARs that Maven copied to target/aars, puts their classes on the class path and
# compiles the app's res with theirs by Debian's aapt, which writes R for the app and each AAR.
# It also writes the file by which Robolectric finds the manifest, resources and assets.
set -euo pipefail
T=$PWD/target
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/generated-sources/r" "$T/classes" "$T/test-classes/com/android/tools"
res=() pkgs=()
for a in "$T"/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  case $d in */androidx.test.*) out=$T/test-classes ;; *) out=$T/classes ;; esac
  [[ -f $d/classes.jar ]] && unzip -qo "$d/classes.jar" -d "$out"
  if [[ -d $d/res ]]; then
    res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | cut -d'"' -f2)")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$(IFS=:; echo "${pkgs[*]}")"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$PWD/src/main/assets
android_custom_package=com.zenvatix.army.trucks.photo.frames.photo_frame
PROPS
