#!/bin/bash
# Unpacks the AARs (classes into the class path, res for aapt), then makes R and the resource table.
set -e
mkdir -p target/generated-sources/r target/test-classes/com/android/tools target/classes
res=""; pkgs=""
for a in target/aar/*.aar; do
  n=${a%.aar}
  unzip -qo "$a" -d "$n"
  case $n in *monitor*|*espresso-idling-resource*) d=target/test-classes;; *) d=target/classes;; esac
  [ -f "$n/classes.jar" ] && unzip -qo "$n/classes.jar" -d $d -x 'META-INF/*'
  case $n in *monitor*|*espresso-idling-resource*|*butterknife*) continue;; esac
  if [ -d "$n/res" ]; then
    res="$res -S $n/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$n/AndroidManifest.xml" | head -1)
    pkgs="$pkgs${pkgs:+:}$p"
  fi
done
aapt package -f -m --auto-add-overlay -J target/generated-sources/r -M src/main/AndroidManifest.xml \
  -S src/main/res $res ${pkgs:+--extra-packages $pkgs} -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -F target/resources.ap_
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.lanlaza.android.learn\n' \
  "$PWD/target/resources.ap_" "$PWD/src/main/AndroidManifest.xml" > target/test-classes/com/android/tools/test_config.properties
