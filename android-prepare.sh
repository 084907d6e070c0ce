#!/bin/sh
# Usage: android-prepare.sh BASEDIR TARGETDIR CORDOVA_VERSION   (run by exec-maven-plugin, phase generate-sources)
set -eu
B=$1; T=$2; CV=$3
# 1. Cordova framework Java source and cordova.js from npm (never committed)
if [ ! -d "$T/cordova/package/framework/src" ]; then
  mkdir -p "$T/cordova"
  (cd "$T/cordova" && npm pack --silent "cordova-android@$CV" >/dev/null &&
   tar xzf "cordova-android-$CV.tgz" package/framework/src package/bin/templates/project/assets/www/cordova.js)
fi
# the app's assets plus Cordova's cordova.js, packed into the resource apk
rm -rf "$T/assets"; cp -r "$B/src/main/assets" "$T/assets"
cp "$T/cordova/package/bin/templates/project/assets/www/cordova.js" "$T/assets/www/"
# 2. AARs copied by maven-dependency-plugin: classes.jar (+ libs/*.jar) -> target/classes (main)
#    or target/test-classes (test); collect res dirs and library packages for aapt
RES="-S $B/src/main/res"; PKGS=""
for kind in main test; do
  out=$T/classes; [ $kind = test ] && out=$T/test-classes
  mkdir -p "$out"
  for aar in "$T"/aars/$kind/*.aar; do
    [ -e "$aar" ] || continue
    d=${aar%.aar}; rm -rf "$d"; unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qo "$j" -d "$out"; fi
    done
    if [ $kind = main ]; then
      if [ -d "$d/res" ]; then RES="$RES -S $d/res"; fi
      PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
  done
done
# 3. aapt: R.java for the app and for every library package (same ids), plus resources apk with assets
mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$B/src/main/AndroidManifest.xml" $RES -A "$T/assets" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "${PKGS#:}"
# 4. Robolectric (DefaultManifestFactory) reads this from the test class path
mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.mitavo.custapp
PROPS
