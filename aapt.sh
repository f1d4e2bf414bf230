#!/bin/sh
# Run by Maven (pom.xml, exec-maven-plugin) after it copied the AndroidX AARs to target/aar:
# their classes go into target/classes, and Debian's aapt merges their resources with
# src/main/res into target/app.ap_ and writes their R classes. The app's own R.java is
# hand-written; res/values/public.xml keeps its ids true.
set -e
cd "$(dirname "$0")"
T=target
rm -rf $T/ax $T/gen
mkdir -p $T/ax $T/gen $T/classes/com/android/tools
res=""; pkgs=""
for a in $T/aar/*.aar; do
  d=$T/ax/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d $T/classes
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)"
  if [ -d "$d/res" ]; then
    # aapt v1 knows no <id name=".."/> of aapt2, and framework-res (API 29) no android:lStar.
    find "$d/res" -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"/>|<item name="\1" type="id"/>|g' \
      -e 's|<attr name="android:lStar"/>|<attr name="android_lStar" format="float"/>|' {} +
    res="$res -S $d/res"
  fi
done
pkgs=${pkgs#:}
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
  -I /usr/share/android-framework-res/framework-res.apk -F $T/app.ap_ -m -J $T/gen \
  --custom-package "${pkgs%%:*}" --extra-packages "${pkgs#*:}"
javac -nowarn -d $T/classes $(find $T/gen -name '*.java')
# Robolectric reads the manifest and the compiled resources from here.
cat > $T/classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app.ap_
android_custom_package=com.zalvetec.app
END
